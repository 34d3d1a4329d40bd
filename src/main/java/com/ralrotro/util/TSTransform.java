/*
 * Declares the contract that every coordinate mapping of the toolkit fulfils: converting
 * coordinates and lengths in both directions, the four linear coefficients, and the world and
 * device areas involved. TSExpTransform implements it for nested graphs and throws from the two
 * bounds queries, so callers holding only a TSTransform cannot assume those calls succeed. Copies
 * come from clone, which TSExpTransform.compose relies on to derive a new transform without
 * touching its argument.
 */
package com.ralrotro.util;

import java.awt.Rectangle;

/**
 * The <code>TSTransform</code> class maps one coordinate space onto
 * another. On both axes the mapping has the form
 * <code>x' = x * getScaleX() + getOffsetX()</code> and
 * <code>y' = y * getScaleY() + getOffsetY()</code>.
 * For a world-to-device transform the device y axis points down while the
 * world y axis points up, so its y scale is negative.
 */
public abstract class TSTransform implements Cloneable
{
    /**
     * Returns the world area this transform shows.
     */
    public abstract TSConstRect getWorldBounds();


    /**
     * Returns the device area this transform draws on.
     */
    public abstract Rectangle getDeviceBounds();


    /**
     * Maps a world x coordinate to a device x coordinate.
     */
    public abstract int xToDevice(double x);


    /**
     * Maps a world y coordinate to a device y coordinate.
     */
    public abstract int yToDevice(double y);


    /**
     * Maps a world width to a device width.
     */
    public abstract int widthToDevice(double width);


    /**
     * Maps a world height to a device height.
     */
    public abstract int heightToDevice(double height);


    /**
     * Maps a device width to a world width.
     */
    public abstract double widthToWorld(int width);


    /**
     * Maps a device height to a world height.
     */
    public abstract double heightToWorld(int height);


    /**
     * Returns the factor that x coordinates are multiplied by.
     */
    public abstract double getScaleX();


    /**
     * Returns the factor that y coordinates are multiplied by. It is
     * negative for a world-to-device transform.
     */
    public abstract double getScaleY();


    /**
     * Returns the offset added to x coordinates after scaling.
     */
    public abstract double getOffsetX();


    /**
     * Returns the offset added to y coordinates after scaling.
     */
    public abstract double getOffsetY();


    /**
     * Returns a copy of this transform.
     */
    public Object clone()
    {
        try
        {
            // Object.clone copies every field value into a new instance of the runtime class, so
            // subclasses get a working copy without overriding it; fields that refer to objects
            // end up shared.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // This cannot happen because the class implements Cloneable, so the checked exception
            // is turned into an error instead of being declared.
            throw new InternalError(e.toString());
        }
    }
}
