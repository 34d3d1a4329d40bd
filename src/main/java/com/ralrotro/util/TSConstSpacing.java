/*
 * Computes a spacing that grows with the size it is applied to, from a fixed part plus a fraction
 * of that size, both set once at construction.
 */
package com.ralrotro.util;

/**
 * The <code>TSConstSpacing</code> class is an immutable spacing made of a
 * constant part and a part proportional to a size.
 */
public class TSConstSpacing
{
    /** The constant part, in world units. */
    protected double constant;

    /** The proportional part, as a fraction of the size. */
    protected double proportional;


    /**
     * Creates a spacing with the given parts.
     * @param constant the constant part, in world units.
     * @param proportional the proportional part, a fraction: 0.05 is five
     * percent of the size.
     */
    public TSConstSpacing(double constant, double proportional)
    {
        this.constant = constant;
        this.proportional = proportional;
    }


    /**
     * Returns the spacing for the given size: the constant part plus the
     * proportional part of the size.
     */
    public double getCombinedSpacing(double size)
    {
        // Example: constant 5 and proportional 0.05 give 5 + 0.05 * 200 = 15 for a size of 200.
        // Negative parts are not rejected, so the result can fall below the constant.
        return constant + proportional * size;
    }
}
