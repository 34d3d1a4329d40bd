/*
 * Adds one setter to the immutable size, rewriting both fields at once.
 */
package com.ralrotro.util;

/**
 * The <code>TSSize</code> class is a width and height that can be changed.
 */
public class TSSize extends TSConstSize
{
    /**
     * Creates a size of zero width and height.
     */
    public TSSize()
    {
    }


    /**
     * Creates a size with the given width and height.
     */
    public TSSize(double width, double height)
    {
        super(width, height);
    }


    /**
     * Sets the width and the height.
     */
    public void setSize(double width, double height)
    {
        // No value is checked, so negative sizes are stored as given.
        this.width = width;
        this.height = height;
    }
}
