package com.ralrotro.editor.ui;

import com.ralrotro.drawing.TSGeometricObject;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.graph.TSAbstractGraphObject;

/**
 * Default implementation of the node UI class for drawing nodes.
 */
public class TSEDefaultNodeUI extends TSENodeUI
{
    /**
     * Draws the owner node in the specified graphics context.
     *
     * @param g Graphics context to draw into.
     */
    public void draw(TSEGraphics g)
    {
        // A UI with no owner node draws nothing.
        if (getOwnerNode() != null)
        {
            TSGeometricObject ownerNode =
                getOwnerNode();

            if (!isTransparent())
            {
                g.setColor(getFillColor());
                // The order is fill, border, text, marks, then the badge, so each later layer
                // paints over the earlier ones.
                g.fillRect(ownerNode.getLocalBounds());
            }

            // Draw the node's border.
            if (isBorderDrawn())
            {
                g.setColor(getBorderColor());
                g.drawRect(ownerNode.getLocalBounds());
            }

            // Draw the node's text.
            if (((TSAbstractGraphObject)getOwner()).getText() != null)
            {
                // A node without text skips text drawing entirely.
                drawText(g);
            }

            // Draw the node's child graph mark.
            if (getOwnerNode().getChildGraph() != null)
            {
                // The mark is shown only for nodes that own a child graph.
                drawChildGraphMark(g);
            }

            // Draw the node's hide mark.
            if (hasHideMark())
            {
                // drawConstraintBadge is called for every node; it decides whether a badge
                // applies.
                drawHideMark(g);
            }

            // Draw the node's constraint badge(if it has one).
            drawConstraintBadge(g);
        }
    }
}
