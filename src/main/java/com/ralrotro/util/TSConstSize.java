/*
 * Holds a width and a height that this class never changes after construction; the protected
 * fields let the mutable subclass set them.
 */
package com.ralrotro.util;

/**
 * The <code>TSConstSize</code> class is an immutable width and height.
 */
public class TSConstSize
{
    /** The width. */
    protected double width;

    /** The height. */
    protected double height;


    /**
     * Creates a size of zero width and height.
     */
    public TSConstSize()
    {
    }


    /**
     * Creates a size with the given width and height.
     */
    public TSConstSize(double width, double height)
    {
        // Negative values are stored as given, since nothing here clamps them.
        this.width = width;
        this.height = height;
    }


    /**
     * Returns the width.
     */
    public double getWidth()
    {
        return width;
    }


    /**
     * Returns the height.
     */
    public double getHeight()
    {
        return height;
    }
}
