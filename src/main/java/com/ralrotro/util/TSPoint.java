/*
 * Adds setters to the immutable point base class, writing its coordinate fields directly. A point
 * handed out as a TSConstPoint can therefore still change while its holder keeps the TSPoint
 * reference.
 */
package com.ralrotro.util;

/**
 * The <code>TSPoint</code> class is a point whose coordinates can be
 * changed.
 */
public class TSPoint extends TSConstPoint
{
    /**
     * Creates a point at the origin.
     */
    public TSPoint()
    {
    }


    /**
     * Creates a point at the given coordinates.
     * @param x the x coordinate.
     * @param y the y coordinate.
     */
    public TSPoint(double x, double y)
    {
        super(x, y);
    }


    /**
     * Creates a copy of the given point.
     * @param point the point to copy.
     */
    public TSPoint(TSConstPoint point)
    {
        super(point);
    }


    /**
     * Sets the x coordinate of this point.
     */
    public void setX(double x)
    {
        this.x = x;
    }


    /**
     * Sets the y coordinate of this point.
     */
    public void setY(double y)
    {
        this.y = y;
    }


    /**
     * Moves this point to the given coordinates.
     */
    public void setLocation(double x, double y)
    {
        this.x = x;
        this.y = y;
    }


    /**
     * Moves this point to the location of the given point.
     */
    public void setLocation(TSConstPoint point)
    {
        // Both coordinates are read before either is written, so passing this point itself leaves
        // it unchanged.
        setLocation(point.getX(), point.getY());
    }
}
