/*
 * Wraps a rectangle as a node outline and answers the two questions asked of an outline, whether
 * it contains a point and where a segment first crosses it, by delegating to that rectangle.
 */
package com.ralrotro.util;

/**
 * The <code>TSShape</code> class is the outline of a node, in the
 * coordinates of the graph that owns the node.
 */
public class TSShape
{
    /** The bounds the outline follows. */
    protected TSConstRect bounds;


    /**
     * Creates the rectangular outline of the given bounds.
     */
    public TSShape(TSConstRect bounds)
    {
        // Copying the argument means later changes to a TSRect passed in do not move this outline.
        this.bounds = new TSConstRect(bounds);
    }


    /**
     * Returns true when the given point lies inside this outline or on it.
     */
    public boolean contains(TSPoint point)
    {
        return bounds.contains(point);
    }


    /**
     * Returns the point where the segment from (x1, y1) to (x2, y2) first
     * crosses this outline, or null when it does not cross it.
     */
    public TSConstPoint intersection(double x1, double y1, double x2, double y2)
    {
        // Returns null both when the segment misses the outline and when it lies wholly inside it.
        return bounds.intersection(x1, y1, x2, y2);
    }
}
