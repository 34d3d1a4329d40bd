package com.ralrotro.editor.ui;

import com.ralrotro.drawing.TSPNode;
import com.ralrotro.editor.TSEColor;
import com.ralrotro.editor.graphics.TSEGraphics;

/**
 * Default user interface object for path nodes, drawn as ovals.
 */
public class TSEDefaultPNodeUI extends TSEPNodeUI
{

    /**
     * Draws an outline of the owner TSEPNode, drawing with the "selected" color.
     *
     * @param g Graphics context to draw into.
     */
    public void drawSelectedOutline(TSEGraphics g)
    {
        // drawOutline does not set a color, so it draws in whatever color the context holds.
        // Setting the selected color first is what makes this outline look selected.
        g.setColor(getSelectedColor());
        drawOutline(g);
    }

    /**
     * Draws an outline of the owner node.
     *
     * @param g Graphics context to draw into.
     */
    public void drawOutline(TSEGraphics g)
    {
        // This uses the color currently set on g.
        g.drawOval(getOwnerPathNode().getLocalBounds());
    }

    /**
     * Draw the owner node in "selected" mode.
     *
     * @param g Graphics context to draw into.
     */
    public void drawSelected(TSEGraphics g)
    {
        TSPNode ownerNode =
            getOwnerPathNode();

        // Fill and border both use the selected color, so the border does not stand out from the
        // fill. The color is set even when neither is drawn.
        g.setColor(getSelectedColor());

        if (!isTransparent())
        {
            g.fillOval(ownerNode.getLocalBounds());
        }

        if (isBorderDrawn())
        {
            g.drawOval(ownerNode.getLocalBounds());
        }
    }

    /**
     * Draws the owner node.
     *
     * @param g Graphics context to draw into.
     */
    public void draw(TSEGraphics g)
    {
        TSPNode ownerNode =
            getOwnerPathNode();

        if (!isTransparent())
        {
            g.setColor(getFillColor());
            g.fillOval(ownerNode.getLocalBounds());
        }

        // Draw the node's border.
        if (isBorderDrawn())
        {
            g.setColor(getBorderColor());
            g.drawOval(ownerNode.getLocalBounds());
        }
    }

    /**
     * Returns the default fill color of the node.
     */
    public TSEColor getDefaultFillColor()
    {
        // By default a path node is a black filled oval with no border. No text is drawn by this
        // UI.
        return TSEColor.black;
    }

    /**
     * Returns whether or not the border of the node should be drawn by
     * default.
     *
     * @return <code>true</code> if the border should be drawn by
     *         default; <code>false</code> if it should not be drawn by default.
     */
    public boolean isBorderDrawnByDefault()
    {
        return false;
    }
}
