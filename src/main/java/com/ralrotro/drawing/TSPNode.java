package com.ralrotro.drawing;

import com.ralrotro.graph.TSAbstractGraphObject;
import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSConstSize;
import com.ralrotro.util.TSExpTransform;
import com.ralrotro.util.TSPoint;
import com.ralrotro.util.TSRect;

import java.io.IOException;
import java.io.Writer;

/**
 * This class is a path node: a bend of a drawing edge. Its center is given
 * in the local coordinates of the transform graph of its edge.
 */
public class TSPNode extends TSAbstractGraphObject implements TSSolidGeometricObject
{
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

    /** @return the center in local coordinates. */
    public TSConstPoint getLocalCenter()
    {
        return new TSConstPoint(localCenterX, localCenterY);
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

    /** @return the bounds in local coordinates. */
    public TSConstRect getLocalBounds()
    {
        double w = getLocalWidth() / 2.0;
        double h = getLocalHeight() / 2.0;
        return new TSConstRect(localCenterX - w, localCenterY - h,
            localCenterX + w, localCenterY + h);
    }

    // WORLD GEOMETRY-------------------------------------------------------

    /**
     * Returns the transform from the local coordinates of the edge's
     * transform graph to the main display graph.
     */
    TSExpTransform toMainTransform()
    {
        return getOwner() instanceof TSDEdge
            ? ((TSDEdge) getOwner()).toMainTransform() : new TSExpTransform();
    }

    /** @return the center in world coordinates. */
    public TSConstPoint getCenter()
    {
        TSPoint point = new TSPoint(localCenterX, localCenterY);
        toMainTransform().transformPoint(point);
        return point;
    }

    /** @return the x coordinate of the center in world coordinates. */
    public double getCenterX()
    {
        return getCenter().getX();
    }

    /** @return the y coordinate of the center in world coordinates. */
    public double getCenterY()
    {
        return getCenter().getY();
    }

    /**
     * Moves the center of this path node to the given world point.
     * @param center the new center.
     */
    public void setCenter(TSConstPoint center)
    {
        TSPoint point = new TSPoint(center);
        toMainTransform().inverseTransformPoint(point);
        setLocalCenter(point.getX(), point.getY());
    }

    /** @return the width in world coordinates. */
    public double getWidth()
    {
        return getLocalWidth() * Math.abs(toMainTransform().getScaleX());
    }

    /** @return the height in world coordinates. */
    public double getHeight()
    {
        return getLocalHeight() * Math.abs(toMainTransform().getScaleY());
    }

    /** @return the size in world coordinates. */
    public TSConstSize getSize()
    {
        return new TSConstSize(getWidth(), getHeight());
    }

    /**
     * Sets the size of this path node in world coordinates.
     * @param size the new size.
     */
    public void setSize(TSConstSize size)
    {
        TSExpTransform transform = toMainTransform();
        localWidth = size.getWidth() / Math.abs(transform.getScaleX());
        localHeight = size.getHeight() / Math.abs(transform.getScaleY());
    }

    /** @return the bounds in world coordinates. */
    public TSConstRect getBounds()
    {
        TSRect rect = new TSRect(getLocalBounds());
        toMainTransform().transformRect(rect, rect);
        return rect;
    }

    /**
     * Copies the tag and the geometry of the given path node.
     * @param value the path node to copy from.
     */
    public void copy(Object value)
    {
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
        writer.write("center: " + localCenterX + " " + localCenterY + "\n");
    }
}
