package com.ralrotro.editor.ui;

import com.ralrotro.editor.graphics.TSEGraphics;

/**
 * The edge ui class handles the drawing operations for an edge object. The USER 
 * INTERFACE class hierarchy is used to separate the drawing operations from the 
 * domain objects.
 * 
 * @tsapi public class TSEDefaultEdgeUI extends TSEEdgeUI
 */
public class TSEDefaultEdgeUI extends TSEEdgeUI
{

  
  /**
   * This method is an override of draw(graphics) and is used when drawing edges.
   * This method draws the edge's path in the highlighted color or the line color.
   *
   * @tsapi public void draw(TSEGraphics g)
   */
  public void draw(TSEGraphics g) {
	  // A highlighted edge uses the highlight color instead of its line color.
	  if(getOwnerEdge().isHighlighted()) {
		    g.setColor(getHighlightedColor());
	    } else {
        g.setColor( getLineColor() );
	    }
      drawPath(g);
  }
  
  
  /**
   * This method draws the outline of the edge's path.
   * 
   * @tsapi public void drawOutline(TSEGraphics g) 
   */
  public void drawOutline(TSEGraphics g) {
    drawPathOutline(g);
  }
  
  
  /**
   * This method draws a selected edge.
   * 
   * @tsapi public void drawSelected(TSEGraphics g) 
   */
  public void drawSelected(TSEGraphics g) {
    // The selected color takes precedence over highlighting.
    g.setColor( getSelectedColor() );
    drawPath(g);
  }
  
  
  /**
   * This method draws the outline of a selected edge's path.
   * <p>
   * The default implementation simply draws the outline in the selected color.
   * 
   * @tsapi public void drawSelectedOutline(TSEGraphics g) 
   */
  public void drawSelectedOutline(TSEGraphics g) {
    // drawOutline sets no color itself, so the selected color must be set first.
    g.setColor( getSelectedColor() );
    drawOutline(g);
  }
  
  
}
