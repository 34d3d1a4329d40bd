/*
 * Stores a node's geometry as a center and size in its graph's local coordinates. All local edges,
 * bounds and setters are derived from those four fields. The world versions pass through
 * toMainTransform: points and rectangles are mapped, and sizes are multiplied or divided by the
 * absolute scale factors. A node whose graph is not a TSDGraph uses the identity transform, so for
 * it world and local values match.
 */
package com.ralrotro.drawing;

import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.graph.TSNode;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSConstSize;
import com.ralrotro.util.TSExpTransform;
import com.ralrotro.util.TSPoint;
import com.ralrotro.util.TSRect;

import java.io.IOException;
import java.io.Writer;

/**
 * This class is a node with a geometry: a center and a size in the local
 * coordinates of its graph. The members whose names do not say "Local"
 * work in the coordinates of the main display graph (world coordinates).
 */
public class TSGNode extends TSNode implements TSSolidGeometricObject
{
    /**
     * The local center and size are the only stored geometry; every edge and bounds value is
     * computed from them on demand.
     */
    double localCenterX;
    double localCenterY;
    /**
     * A new node is 30 by 30, centered at the local origin.
     */
    double localWidth = 30.0;
    double localHeight = 30.0;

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

    /** @return the left side in local coordinates. */
    public double getLocalLeft()
    {
        return localCenterX - getLocalWidth() / 2.0;
    }

    /** @return the right side in local coordinates. */
    public double getLocalRight()
    {
        return localCenterX + getLocalWidth() / 2.0;
    }

    /** @return the top side in local coordinates. */
    public double getLocalTop()
    {
        // Top is center plus half the height, so local y grows upward. Example: center (10,5) with
        // size 30 by 30 gives top 20 and bottom -10.
        return localCenterY + getLocalHeight() / 2.0;
    }

    /** @return the bottom side in local coordinates. */
    public double getLocalBottom()
    {
        return localCenterY - getLocalHeight() / 2.0;
    }

    /** @return the bounds in local coordinates. */
    public TSConstRect getLocalBounds()
    {
        // Arguments go in left, bottom, right, top order. For the example, that is (-5, -10, 25,
        // 20).
        return new TSConstRect(getLocalLeft(), getLocalBottom(),
            getLocalRight(), getLocalTop());
    }

    /**
     * Moves the center of this node, in local coordinates.
     * @param x the new center x.
     * @param y the new center y.
     */
    public void setLocalCenter(double x, double y)
    {
        // No check is made, so the node may be placed anywhere, including NaN coordinates.
        localCenterX = x;
        localCenterY = y;
    }

    /**
     * Moves the center of this node, in local coordinates.
     * @param center the new center.
     */
    public void setLocalCenter(TSConstPoint center)
    {
        setLocalCenter(center.getX(), center.getY());
    }

    /**
     * Sets the size of this node in local coordinates. The center does not
     * move.
     * @param width the new width.
     * @param height the new height.
     */
    public void setLocalSize(double width, double height)
    {
        // The values are taken as given; a negative size makes left larger than right.
        localWidth = width;
        localHeight = height;
    }

    /**
     * Sets the size of this node in local coordinates. The center does not
     * move.
     * @param size the new size.
     */
    public void setLocalSize(TSConstSize size)
    {
        setLocalSize(size.getWidth(), size.getHeight());
    }

    /**
     * Sets the center and the size of this node to those of the given
     * local rectangle.
     * @param bounds the new bounds.
     */
    public void setLocalBounds(TSConstRect bounds)
    {
        // Derives width, height and center from the rectangle, so the node fills it exactly.
        setLocalSize(bounds.getWidth(), bounds.getHeight());
        setLocalCenter(bounds.getCenterX(), bounds.getCenterY());
    }

    // WORLD GEOMETRY-------------------------------------------------------

    /**
     * Returns the transform from the local coordinates of this node's graph
     * to the main display graph.
     */
    TSExpTransform toMainTransform()
    {
        TSGraph graph = getOwnerGraph();
        // A null or non-TSDGraph owner yields a fresh identity transform, so world and local
        // geometry match for such nodes.
        return graph instanceof TSDGraph
            ? ((TSDGraph) graph).getLocalToMainDisplayGraphTransform()
            : new TSExpTransform();
    }

    /** @return the center in world coordinates. */
    public TSConstPoint getCenter()
    {
        TSPoint point = new TSPoint(localCenterX, localCenterY);
        // transformPoint rewrites the point in place; the fresh TSPoint keeps the stored fields
        // untouched.
        toMainTransform().transformPoint(point);
        return point;
    }

    /** @return the x coordinate of the center in world coordinates. */
    public double getCenterX()
    {
        // Computes the full world center on each call; reading both coordinates computes it twice.
        return getCenter().getX();
    }

    /** @return the y coordinate of the center in world coordinates. */
    public double getCenterY()
    {
        return getCenter().getY();
    }

    /** @return the width in world coordinates. */
    public double getWidth()
    {
        // The absolute value keeps the width positive under a mirroring transform. Example: local
        // width 30 with scale -2 gives 60.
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

    /** @return the bounds in world coordinates. */
    public TSConstRect getBounds()
    {
        // Copies the local bounds so the in-place transformRect does not touch any other
        // rectangle.
        TSRect rect = new TSRect(getLocalBounds());
        toMainTransform().transformRect(rect, rect);
        return rect;
    }

    /**
     * Moves the center of this node to the given world point.
     * @param x the new center x.
     * @param y the new center y.
     */
    public void setCenter(double x, double y)
    {
        TSPoint point = new TSPoint(x, y);
        // Turns the world point into local coordinates with the inverse transform. Only the stored
        // center changes.
        toMainTransform().inverseTransformPoint(point);
        setLocalCenter(point.getX(), point.getY());
    }

    /**
     * Moves the center of this node to the given world point.
     * @param center the new center.
     */
    public void setCenter(TSConstPoint center)
    {
        setCenter(center.getX(), center.getY());
    }

    /**
     * Sets the size of this node in world coordinates.
     * @param size the new size.
     */
    public void setSize(TSConstSize size)
    {
        TSExpTransform transform = toMainTransform();
        // Dividing by the absolute scale undoes getWidth and getHeight. Example: world width 60
        // with scale 2 stores 30. A zero scale makes the double division give an infinite or NaN
        // size.
        setLocalSize(size.getWidth() / Math.abs(transform.getScaleX()),
            size.getHeight() / Math.abs(transform.getScaleY()));
    }

    /**
     * Copies the tag, the type and the geometry of the given node.
     * @param value the node to copy from.
     */
    public void copy(Object value)
    {
        super.copy(value);
        // The cast requires value to be a TSGNode. Only geometry is copied here; the superclass
        // copies the rest.
        TSGNode node = (TSGNode) value;
        localCenterX = node.localCenterX;
        localCenterY = node.localCenterY;
        localWidth = node.localWidth;
        localHeight = node.localHeight;
    }

    /**
     * Writes the attributes of this node: its type, its text, its local
     * center and its local size.
     * @param table the object table that gives the identifiers.
     * @param writer the writer.
     * @exception IOException if the writer fails.
     */
    public void internalWrite(TSGraphObjectTable table, Writer writer)
        throws IOException
    {
        super.internalWrite(table, writer);
        // Local, not world, values are written, so the output is independent of any enclosing
        // transform. Example: "center: 0.0 0.0".
        writer.write("center: " + localCenterX + " " + localCenterY + "\n");
        writer.write("size: " + localWidth + " " + localHeight + "\n");
    }
}
