/*
 * Keeps a connector's position as offsets from its owner node's center, part proportional to the
 * node's size and part constant. Its local center is recomputed from the node on every call rather
 * than stored, so it follows the node when the node moves or is resized. Setting offsets or moving
 * the center marks the position as specified. copy carries the offsets, and internalWrite writes
 * them as one line of four numbers that TSDGMFReader.applyAttributes reads back through
 * setOffsets. The owner must be a TSGNode whenever geometry or a transform is asked for, since
 * those methods cast it.
 */
package com.ralrotro.drawing;

import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.util.TSExpTransform;

import java.io.IOException;
import java.io.Writer;

/**
 * This class is a connector: a port on a node where edges can end. Its
 * center is placed relative to the center of its node, by a proportional
 * offset (a fraction of the node's width and height) plus a constant
 * offset, so that it follows the node when the node moves or is resized.
 */
public class TSConnector extends TSSolidGraphObject
{
    /**
     * The proportional offsets are multiplied by the node's local width and height; the constant
     * offsets are added unchanged, in local units.
     */
    double proportionalXOffset;
    double proportionalYOffset;
    double constantXOffset;
    double constantYOffset;
    /**
     * Default size of a new connector, 5 by 5; it does not depend on the node's size.
     */
    double localWidth = 5.0;
    double localHeight = 5.0;
    boolean visible = true;
    /**
     * Becomes true through setOffsets and setLocalCenter and is carried over by copy; it stays
     * false for a connector whose position was never given.
     */
    boolean specified;

    /** @return <code>true</code> if this connector is not hidden. */
    public boolean isVisible()
    {
        return visible;
    }

    /** @param visible <code>false</code> to hide this connector. */
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /**
     * Determines whether the position of this connector has been given
     * explicitly, through its offsets.
     * @return <code>true</code> if the position is specified.
     */
    public boolean isSpecified()
    {
        return specified;
    }

    /**
     * Sets the offsets of this connector from the center of its node.
     * @param proportionalX the x offset as a fraction of the node width.
     * @param proportionalY the y offset as a fraction of the node height.
     * @param constantX the constant x offset.
     * @param constantY the constant y offset.
     */
    public void setOffsets(double proportionalX, double proportionalY,
        double constantX, double constantY)
    {
        proportionalXOffset = proportionalX;
        proportionalYOffset = proportionalY;
        constantXOffset = constantX;
        constantYOffset = constantY;
        specified = true;
    }

    // LOCAL GEOMETRY-------------------------------------------------------

    /** @return the x coordinate of the center in the local coordinates of the node's graph. */
    public double getLocalCenterX()
    {
        // Center x is the node's center x, plus the proportional offset times the node's width,
        // plus the constant offset. For a node centered at 100 and 40 wide, offsets 0.5 and 2 give
        // 100 + 20 + 2 = 122, just right of the node's right side.
        TSGNode node = (TSGNode) getOwner();
        return node.getLocalCenterX() + proportionalXOffset * node.getLocalWidth()
            + constantXOffset;
    }

    /** @return the y coordinate of the center in the local coordinates of the node's graph. */
    public double getLocalCenterY()
    {
        TSGNode node = (TSGNode) getOwner();
        return node.getLocalCenterY() + proportionalYOffset * node.getLocalHeight()
            + constantYOffset;
    }

    /**
     * Moves the center of this connector, in local coordinates, by
     * changing its constant offset.
     * @param x the new center x.
     * @param y the new center y.
     */
    public void setLocalCenter(double x, double y)
    {
        // Only the constant part absorbs the move, so the proportional part still follows later
        // resizes. A connector at 122 moved to 130 gets a constant x offset of 2 + 8 = 10. Each
        // line reads the current center before changing its own offset, and x and y are
        // independent.
        constantXOffset += x - getLocalCenterX();
        constantYOffset += y - getLocalCenterY();
        specified = true;
    }

    /** @return the width in local coordinates. */
    public double getLocalWidth()
    {
        return localWidth;
    }

    /** @return the height in local coordinates. */
    public double getLocalHeight()
    {
        return localHeight;
    }

    /**
     * Sets the size of this connector in local coordinates.
     * @param width the new width.
     * @param height the new height.
     */
    public void setLocalSize(double width, double height)
    {
        localWidth = width;
        localHeight = height;
    }

    // WORLD GEOMETRY-------------------------------------------------------

    TSExpTransform toMainTransform()
    {
        // The connector has no transform of its own; it uses its node's, so its world position
        // follows the node's graph.
        return ((TSGNode) getOwner()).toMainTransform();
    }

    /**
     * Copies the tag, the offsets, the size and the visibility of the given
     * connector.
     * @param value the connector to copy from.
     */
    public void copy(Object value)
    {
        super.copy(value);
        // The value must be a TSConnector or this cast throws, after the superclass copy has
        // already run.
        TSConnector connector = (TSConnector) value;
        proportionalXOffset = connector.proportionalXOffset;
        proportionalYOffset = connector.proportionalYOffset;
        constantXOffset = connector.constantXOffset;
        constantYOffset = connector.constantYOffset;
        localWidth = connector.localWidth;
        localHeight = connector.localHeight;
        visible = connector.visible;
        specified = connector.specified;
    }

    /**
     * Disposes of this connector, discarding it from its node.
     */
    public void dispose()
    {
        // The connector is discarded from its node only when that node is a TSDNode, and always
        // before the superclass disposal runs.
        if (isOwned() && getOwner() instanceof TSDNode)
        {
            ((TSDNode) getOwner()).discard(this);
        }
        super.dispose();
    }

    /**
     * Writes the attributes of this connector: its text and its offsets.
     * @param table the object table that gives the identifiers.
     * @param writer the writer.
     * @exception IOException if the writer fails.
     */
    public void internalWrite(TSGraphObjectTable table, Writer writer)
        throws IOException
    {
        super.internalWrite(table, writer);
        // Only the offsets are written here, proportional x and y first and then constant x and y;
        // size and visibility are not part of this line.
        writer.write("offset: " + proportionalXOffset + " " + proportionalYOffset
            + " " + constantXOffset + " " + constantYOffset + "\n");
    }
}
