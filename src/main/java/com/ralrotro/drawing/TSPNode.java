/*
 * Represents a bend of a drawing edge, a solid object with its own local center and size. Its
 * world position comes from TSSolidGraphObject through the owning edge's main transform. It is
 * viewable only while owned by a viewable TSDEdge. It is removed from that edge on dispose, and it
 * writes only its text and center.
 */
package com.ralrotro.drawing;

import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.util.TSExpTransform;

import java.io.IOException;
import java.io.Writer;

/**
 * This class is a path node: a bend of a drawing edge. Its center is given
 * in the local coordinates of the transform graph of its edge.
 */
public class TSPNode extends TSSolidGraphObject
{
    /**
     * These are in the local coordinates of the owning edge's transform graph. They start at zero
     * because the constructor sets nothing.
     */
    double localCenterX;
    double localCenterY;
    double localWidth;
    double localHeight;

    /**
     * Constructs a path node with no owner.
     */
    public TSPNode()
    {
    }

    /**
     * Determines whether this path node can be seen: its edge can be seen.
     * @return <code>true</code> if this path node is viewable.
     */
    public boolean isViewable()
    {
        // A bend owned by anything other than a TSDEdge is never viewable.
        return isOwned() && getOwner() instanceof TSDEdge
            && ((TSDEdge) getOwner()).isViewable();
    }

    // LOCAL GEOMETRY-------------------------------------------------------

    /** @return the x coordinate of the center in local coordinates. */
    public double getLocalCenterX()
    {
        return localCenterX;
    }

    /** @return the y coordinate of the center in local coordinates. */
    public double getLocalCenterY()
    {
        return localCenterY;
    }

    /** @param x the new center x in local coordinates. */
    public void setLocalCenterX(double x)
    {
        localCenterX = x;
    }

    /** @param y the new center y in local coordinates. */
    public void setLocalCenterY(double y)
    {
        localCenterY = y;
    }

    /**
     * Moves the center of this path node, in local coordinates.
     * @param x the new center x.
     * @param y the new center y.
     */
    public void setLocalCenter(double x, double y)
    {
        // Both setters are called, so a subclass that overrides either of them still sees the
        // change.
        setLocalCenterX(x);
        setLocalCenterY(y);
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
     * Sets the size of this path node in local coordinates.
     * @param width the new width.
     * @param height the new height.
     */
    void setLocalSize(double width, double height)
    {
        // This is package-private, so code outside the package sets the size only through setSize
        // in world coordinates.
        localWidth = width;
        localHeight = height;
    }

    // WORLD GEOMETRY-------------------------------------------------------

    /**
     * Returns the transform from the local coordinates of the edge's
     * transform graph to the main display graph.
     */
    TSExpTransform toMainTransform()
    {
        // Without an edge owner a new default TSExpTransform is returned, so the world-geometry
        // methods still run on a detached bend.
        return getOwner() instanceof TSDEdge
            ? ((TSDEdge) getOwner()).toMainTransform() : new TSExpTransform();
    }

    /**
     * Copies the tag and the geometry of the given path node.
     * @param value the path node to copy from.
     */
    public void copy(Object value)
    {
        // The geometry fields are read directly from the source, which has to be a TSPNode or the
        // cast fails.
        super.copy(value);
        TSPNode node = (TSPNode) value;
        localCenterX = node.localCenterX;
        localCenterY = node.localCenterY;
        localWidth = node.localWidth;
        localHeight = node.localHeight;
    }

    /**
     * Disposes of this path node, discarding it from its edge.
     */
    public void dispose()
    {
        // The bend is discarded from its edge before the inherited disposal runs, and only when it
        // is owned by a TSDEdge.
        if (isOwned() && getOwner() instanceof TSDEdge)
        {
            ((TSDEdge) getOwner()).discard(this);
        }
        super.dispose();
    }

    /**
     * Writes the attributes of this path node: its text and its local
     * center.
     * @param table the object table that gives the identifiers.
     * @param writer the writer.
     * @exception IOException if the writer fails.
     */
    public void internalWrite(TSGraphObjectTable table, Writer writer)
        throws IOException
    {
        super.internalWrite(table, writer);
        // Only the center is written, not the width or height. A center of (10.5, -3) is written
        // as "center: 10.5 -3.0".
        writer.write("center: " + localCenterX + " " + localCenterY + "\n");
    }
}
