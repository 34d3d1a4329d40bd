package com.ralrotro.editor.ui;

import com.ralrotro.drawing.TSConnector;
import com.ralrotro.editor.TSEColor;
import com.ralrotro.editor.graphics.TSEGraphics;

/**
 * The default connector UI class handles the drawing operations for a connector 
 * object. The USER INTERFACE class hierarchy is used to separate the drawing 
 * operations from the domain objects.
 * <p>
 * In short, a connector UI is responsible for drawing a connector object,
 * which this class draws as an oval.
 * 
 * @tsapi public class TSEDefaultConnectorUI extends TSEConnectorUI
 */
public class TSEDefaultConnectorUI extends TSEConnectorUI
{
  /**
   * This method is an override of the object ui variety and is used when 
   * drawing the selected outline.
   * 
   * @tsapi public void drawSelectedOutline(TSEGraphics g)
   */
  public void drawSelectedOutline(TSEGraphics g) {
    //use the selected color
    g.setColor( getSelectedColor() );
    //draw the outline
    drawOutline(g);
  }
  
  
  /**
   * This method will draw the outline of an object using the object's geometry.
   * 
   * @tsapi public void drawOutline(TSEGraphics g) 
   */
  public void drawOutline(TSEGraphics g)
  {
    // The oval is drawn within the connector's local bounds. The color is whatever the caller set.
    g.drawOval(getOwnerConnector().getLocalBounds());
  }

  
  /**
   * This method draws the connector filled with the selected color and
   * with its border.
   * 
   * @tsapi public void drawSelected(TSEGraphics g)
   */
  public void drawSelected(TSEGraphics g) {
    TSConnector connector = getOwnerConnector();
    // The fill uses the selected color instead of the fill color.
    g.setColor( getSelectedColor() );
    // A transparent connector gets no fill, so only the border (if drawn) marks it.
    if(!isTransparent()) g.fillOval(connector.getLocalBounds());
    // The border color is set even when no border is drawn.
    g.setColor( getBorderColor() );
    if(isBorderDrawn()) g.drawOval(connector.getLocalBounds());
  }
  
  
  /**
   * This method is an override of draw(graphics) and is used when drawing connectors.
   * <p>
   * This method fills the connector's oval unless it is transparent and draws
   * its border if the border is drawn.
   * 
   * @tsapi public void draw(TSEGraphics g)
   */
  public void draw(TSEGraphics g) {
    TSConnector connector = getOwnerConnector();
    // Fill comes before border so the border stays visible on top of the fill.
    if(!isTransparent()) {
      g.setColor( getFillColor() );
      g.fillOval(connector.getLocalBounds());
    }
    if(isBorderDrawn()) {
      g.setColor(getBorderColor());
      g.drawOval(connector.getLocalBounds());
    }
  }
  
  
  /**
   * This method returns the default fill color.
   * 
   * @tsapi public TSEColor getDefaultFillColor()
   */
  public TSEColor getDefaultFillColor() {
    return TSEColor.cyan;
  }

}
