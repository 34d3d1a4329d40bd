package com.ralrotro.editor.ui;

import com.ralrotro.drawing.TSLabel;
import com.ralrotro.editor.graphics.TSEGraphics;

/**
 * Default implementation of the node label UI class for drawing node labels.
 */
public class TSEDefaultNodeLabelUI extends TSENodeLabelUI
{

    /**
     * Draws the owner node label in the specified graphics context.
     *
     * @param g Graphics context to draw into.
     */
    public void draw(TSEGraphics g)
    {
        // The fill and the border both use the label's local bounds, so they cover the same
        // rectangle.
        TSLabel ownerLabel = getOwnerLabel();

        // Draw the node label, if it is not set to be transparent.
        if (!isTransparent())
        {
            g.setColor(getFillColor());
            // The fill goes first so the border and the text paint over it.
            g.fillRect(ownerLabel.getLocalBounds());
        }
        // Draw the label border for the node.
        if (isBorderDrawn())
        {
            g.setColor(getBorderColor());
            g.drawRect(ownerLabel.getLocalBounds());
        }
        // Draw the label text in the node.
        drawText(g);
    }
}
