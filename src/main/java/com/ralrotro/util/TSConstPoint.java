/*
 * A point in world coordinates whose fields are set only by its constructors. Equality compares
 * coordinates exactly, with no tolerance, and hashCode combines the two coordinate hashes.
 */
package com.ralrotro.util;

/**
 * The <code>TSConstPoint</code> class is an immutable point in world
 * coordinates. Two points are equal when both coordinates are equal.
 */
public class TSConstPoint
{
    /** The x coordinate. */
    protected double x;

    /** The y coordinate. */
    protected double y;


    /**
     * Creates a point at the origin.
     */
    public TSConstPoint()
    {
    }


    /**
     * Creates a point at the given coordinates.
     * @param x the x coordinate.
     * @param y the y coordinate.
     */
    public TSConstPoint(double x, double y)
    {
        this.x = x;
        this.y = y;
    }


    /**
     * Creates a copy of the given point.
     * @param point the point to copy.
     */
    public TSConstPoint(TSConstPoint point)
    {
        // A null point throws NullPointerException when its fields are read.
        this(point.x, point.y);
    }


    /**
     * Returns the x coordinate of this point.
     */
    public double getX()
    {
        return x;
    }


    /**
     * Returns the y coordinate of this point.
     */
    public double getY()
    {
        return y;
    }


    /**
     * Returns true when the given object is a point with the same
     * coordinates.
     */
    public boolean equals(Object object)
    {
        if (!(object instanceof TSConstPoint))
        {
            return false;
        }

        TSConstPoint point = (TSConstPoint) object;

        // Exact comparison: (0.1 + 0.2, 0) is not equal to (0.3, 0). Any TSConstPoint subclass
        // instance with the same coordinates also counts as equal.
        return x == point.x && y == point.y;
    }


    /**
     * Returns a hash code consistent with <code>equals</code>.
     */
    public int hashCode()
    {
        // The x hash is multiplied by 31 before adding the y hash, so (1, 2) and (2, 1) usually
        // hash differently.
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }


    /**
     * Returns the point as "(x, y)".
     */
    public String toString()
    {
        // Uses Java's double formatting, so (1.5, -2) prints as "(1.5, -2.0)".
        return "(" + x + ", " + y + ")";
    }
}
