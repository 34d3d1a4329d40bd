package com.ralrotro.editorx;

import com.ralrotro.editor.TSEImage;

import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Extension of JLabel that represents an item of a palette that can
 * be selected and moved around.
 * 
 */
public class TSENodePaletteItem extends JLabel {
	private Image image;
	private String nodeType;
	private String toolTip;
	
	/**
	 * Constructs an image palette item from the given image file name.
	 * @param imageFilename the name of the image file.
	 * @param nodeType the node type of the palette item.
	 * @param toolTip the tool tip of the palette item.
	 */
	public TSENodePaletteItem(String imageFilename, String nodeType, String toolTip) {
		// If TSEImage.loadImage yields null, the item falls back to showing its tool tip as text.
		this(TSEImage.loadImage(imageFilename), nodeType, toolTip);
	}
	
  /**
   * Constructs an image palette item from the given image.
   * @param image the image of the palette item.
   * @param nodeType the node type of the palette item.
   * @param toolTip the tool tip of the palette item.
   */
	public TSENodePaletteItem(Image image, String nodeType, String toolTip) {
		this.image = image;
		this.nodeType = nodeType;
		this.toolTip = toolTip;
		
		// Without an image, the label shows the tool tip string instead of an icon.
		if (image != null)
			setIcon(new ImageIcon(image));
		else
			setText(toolTip);
	}
	
	/**
	 * The new label shares the same image and strings. It has none of the size, tool tip or drag
	 * settings the palette applied to the original.
	 */
	public TSENodePaletteItem copy() {
	  return new TSENodePaletteItem(image, nodeType, toolTip);
  }
	
	public String getNodeType() {
		return nodeType;
	}
	
  public String getToolTip() {
    return toolTip;
  }
  
  public Image getImage() {
    return image;
  }
     
  /**
   * Places the tool tip 10 pixels above the item's top-left corner.
   */
  public Point getToolTipLocation(MouseEvent evt) {
    return new Point(0, -10);
  }
}
