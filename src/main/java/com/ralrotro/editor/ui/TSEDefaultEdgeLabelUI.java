package com.ralrotro.editor.ui;

import com.ralrotro.drawing.TSLabel;
import com.ralrotro.editor.graphics.TSEGraphics;

/**
 * The default label UI class handles the drawing operations for a label object.
 * The USER INTERFACE class hierarchy is used to separate the drawing operations
 * from the domain objects. The label class represents text that is drawn on
 * edges, nodes, and ports.
 * <p>
 * This class draws the label's fill, its border and its text.
 * 
 * @tsapi public class TSEDefaultEdgeLabelUI extends TSEEdgeLabelUI
 */
public class TSEDefaultEdgeLabelUI extends TSEEdgeLabelUI {

  /**
   * Draws the object to a graphics object.
   * 
   * @tsapi public void draw(TSEGraphics g)
   */
  public void draw(TSEGraphics g) {
    TSLabel label = getOwnerLabel();

    // Order is fill, then border, then text, so the text is never covered by the fill.
    if (!isTransparent()) {
      g.setColor(getFillColor());
      g.fillRect(label.getLocalBounds());
    }
    if (isBorderDrawn()) {
      g.setColor(getBorderColor());
      g.drawRect(label.getLocalBounds());
    }

    drawText(g);

  }
}
