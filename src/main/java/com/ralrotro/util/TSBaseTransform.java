/*
 * Converts between world and device coordinates from four numbers: the world top-left point and
 * the pixels per world unit along each axis. The device size only matters for the two bounds
 * methods. Every mapping derives from the same pair of formulas, so the setters take effect at
 * once without any cached state. Device values are rounded with Math.round, while world values
 * come from plain double division.
 */
package com.ralrotro.util;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * The <code>TSBaseTransform</code> class maps world coordinates onto the
 * device, for example the pixels of a graph window. The world point at the
 * top left of the device area is (worldLeft, worldTop); scaleX and scaleY
 * are the device pixels per world unit, that is the zoom level. The device
 * y axis points down, the world y axis up.
 */
public class TSBaseTransform extends TSTransform
{
    /** The world x coordinate shown at the left of the device area. */
    protected double worldLeft;

    /** The world y coordinate shown at the top of the device area. */
    protected double worldTop;

    /** Device pixels per world unit along x. */
    protected double scaleX;

    /** Device pixels per world unit along y. */
    protected double scaleY;

    /** The width of the device area, in pixels. */
    protected int deviceWidth;

    /** The height of the device area, in pixels. */
    protected int deviceHeight;


    /**
     * Creates a transform at scale 1 whose world origin is at the top left
     * of an empty device area.
     */
    public TSBaseTransform()
    {
        // With a device size of 0 by 0, getWorldBounds is a zero-area rectangle at the world
        // origin until setDeviceSize is called.
        this(0, 0, 1, 1, 0, 0);
    }


    /**
     * Creates a transform.
     * @param worldLeft the world x coordinate at the left of the device area.
     * @param worldTop the world y coordinate at the top of the device area.
     * @param scaleX device pixels per world unit along x.
     * @param scaleY device pixels per world unit along y.
     * @param deviceWidth the width of the device area.
     * @param deviceHeight the height of the device area.
     */
    public TSBaseTransform(double worldLeft,
        double worldTop,
        double scaleX,
        double scaleY,
        int deviceWidth,
        int deviceHeight)
    {
        this.worldLeft = worldLeft;
        this.worldTop = worldTop;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.deviceWidth = deviceWidth;
        this.deviceHeight = deviceHeight;
    }


    /**
     * Sets the device pixels per world unit along each axis. The world
     * point at the top left of the device area stays where it is.
     */
    public void setScale(double scaleX, double scaleY)
    {
        // Zooming keeps the top-left world point fixed; to zoom about another point,
        // setWorldTopLeft must also be called.
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }


    /**
     * Sets the world point shown at the top left of the device area, which
     * scrolls the view.
     */
    public void setWorldTopLeft(double left, double top)
    {
        worldLeft = left;
        worldTop = top;
    }


    /**
     * Sets the size of the device area.
     */
    public void setDeviceSize(int width, int height)
    {
        deviceWidth = width;
        deviceHeight = height;
    }


    /**
     * Returns the device pixels per world unit along x.
     */
    public double getScaleX()
    {
        return scaleX;
    }


    /**
     * Returns the factor that world y coordinates are multiplied by to
     * give device y coordinates: the negated device pixels per world unit,
     * because the device y axis points down.
     */
    public double getScaleY()
    {
        // With getOffsetY, this gives deviceY = worldY * getScaleY() + getOffsetY(), the unrounded
        // form of yToDevice; the x pair works the same way with positive scale.
        return -scaleY;
    }


    /**
     * Returns the device x coordinate of world x 0.
     */
    public double getOffsetX()
    {
        // The unrounded value of xToDevice(0): with worldLeft 100 and scaleX 2 it is -200.
        return -worldLeft * scaleX;
    }


    /**
     * Returns the device y coordinate of world y 0.
     */
    public double getOffsetY()
    {
        return worldTop * scaleY;
    }


    /**
     * Maps a world x coordinate to a device x coordinate.
     */
    public int xToDevice(double x)
    {
        // Example with worldLeft 100 and scaleX 2: world x 110 gives round(10 * 2) = 20.
        return (int) Math.round((x - worldLeft) * scaleX);
    }


    /**
     * Maps a world y coordinate to a device y coordinate.
     */
    public int yToDevice(double y)
    {
        // World y is subtracted from worldTop because the axes point opposite ways: with worldTop
        // 50 and scaleY 2, world y 40 gives 20, and lower world y gives larger device y.
        return (int) Math.round((worldTop - y) * scaleY);
    }


    /**
     * Maps a world width to a device width.
     */
    public int widthToDevice(double width)
    {
        return (int) Math.round(width * scaleX);
    }


    /**
     * Maps a world height to a device height.
     */
    public int heightToDevice(double height)
    {
        // Lengths use the positive scale on both axes, so a positive world height stays positive.
        return (int) Math.round(height * scaleY);
    }


    /**
     * Maps a device x coordinate to a world x coordinate.
     */
    public double xToWorld(int x)
    {
        // The inverse of xToDevice before rounding: device x 20 with worldLeft 100 and scaleX 2
        // gives 110. These are double divisions, so a scale of 0 gives infinite or NaN results
        // rather than an exception.
        return worldLeft + x / scaleX;
    }


    /**
     * Maps a device y coordinate to a world y coordinate.
     */
    public double yToWorld(int y)
    {
        // Device y 20 with worldTop 50 and scaleY 2 gives 40.
        return worldTop - y / scaleY;
    }


    /**
     * Maps a device width to a world width.
     */
    public double widthToWorld(int width)
    {
        return width / scaleX;
    }


    /**
     * Maps a device height to a world height.
     */
    public double heightToWorld(int height)
    {
        return height / scaleY;
    }


    /**
     * Maps a world point to a device point.
     */
    public Point pointToDevice(TSConstPoint point)
    {
        // Each coordinate is rounded on its own, so mapping back with pointToWorld can differ by
        // up to half a device pixel per axis.
        return new Point(xToDevice(point.getX()), yToDevice(point.getY()));
    }


    /**
     * Maps a device point to a world point.
     */
    public TSConstPoint pointToWorld(Point point)
    {
        return pointToWorld(point.x, point.y);
    }


    /**
     * Maps the device point (x, y) to a world point.
     */
    public TSConstPoint pointToWorld(int x, int y)
    {
        return new TSConstPoint(xToWorld(x), yToWorld(y));
    }


    /**
     * Maps a world rectangle to the device rectangle that covers it. Its
     * top left corner is the device point of the world rectangle's left
     * and top.
     */
    public Rectangle boundsToDevice(TSConstRect bounds)
    {
        int x = xToDevice(bounds.getLeft());
        int y = yToDevice(bounds.getTop());

        // The size is the difference of the rounded ends, not a rounded length, so the right and
        // bottom edges land exactly on xToDevice(right) and yToDevice(bottom). Example with
        // worldTop 50 and scaleY 2: top 40 maps to 20 and bottom 30 to 40, giving height 20.
        return new Rectangle(x,
            y,
            xToDevice(bounds.getRight()) - x,
            yToDevice(bounds.getBottom()) - y);
    }



    /**
     * Returns the world area the device area shows.
     */
    public TSConstRect getWorldBounds()
    {
        // The device size is converted to world units and added to the left edge and taken from
        // the top edge. Example: a 200 by 100 device at scale 2 with top left (100, 50) shows x
        // from 100 to 200 and y from 0 to 50.
        return new TSConstRect(worldLeft,
            worldTop - deviceHeight / scaleY,
            worldLeft + deviceWidth / scaleX,
            worldTop);
    }


    /**
     * Returns the device area, with its top left corner at (0, 0).
     */
    public Rectangle getDeviceBounds()
    {
        // Unlike getWorldBounds, this does not depend on the scale or the scroll position.
        return new Rectangle(0, 0, deviceWidth, deviceHeight);
    }
}
