/*
 * Supplies the world geometry shared by labels, connectors and bends. Subclasses keep a center and
 * size in local coordinates and supply the transform to the main display graph. Every world getter
 * builds a new value from the local one through that transform, and every world setter goes
 * through the inverse transform or the scale, so the local values are the only stored state. The
 * transform is fetched again on each call, so results follow changes to the owner's graph.
 */
package com.ralrotro.drawing;

import com.ralrotro.graph.TSAbstractGraphObject;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSConstSize;
import com.ralrotro.util.TSExpTransform;
import com.ralrotro.util.TSPoint;
import com.ralrotro.util.TSRect;

/**
 * This class is the common part of the small solid objects that belong to
 * a node or an edge: labels, connectors and path nodes. Each places its
 * center and size in the local coordinates of the graph in which its owner
 * is drawn; this class maps them to world coordinates.
 */
public abstract class TSSolidGraphObject extends TSAbstractGraphObject
    implements TSSolidGeometricObject
{
    /** @return the x coordinate of the center in local coordinates. */
    public abstract double getLocalCenterX();

    /** @return the y coordinate of the center in local coordinates. */
    public abstract double getLocalCenterY();

    /**
     * Moves the center of this object in local coordinates.
     * @param x the new center x.
     * @param y the new center y.
     */
    public abstract void setLocalCenter(double x, double y);

    /** @return the width in local coordinates. */
    public abstract double getLocalWidth();

    /** @return the height in local coordinates. */
    public abstract double getLocalHeight();

    /**
     * Sets the size of this object in local coordinates.
     * @param width the new width.
     * @param height the new height.
     */
    abstract void setLocalSize(double width, double height);

    /**
     * Returns the transform from local coordinates to the main display
     * graph.
     */
    abstract TSExpTransform toMainTransform();

    // LOCAL GEOMETRY-------------------------------------------------------

    /** @return the center in local coordinates. */
    public TSConstPoint getLocalCenter()
    {
        // A new point is built on every call, so callers may keep it.
        return new TSConstPoint(getLocalCenterX(), getLocalCenterY());
    }

    /** @return the bounds in local coordinates. */
    public TSConstRect getLocalBounds()
    {
        TSConstPoint center = getLocalCenter();
        double w = getLocalWidth() / 2.0;
        double h = getLocalHeight() / 2.0;
        // With center (10, 20), width 6 and height 4, the bounds are (7, 18) to (13, 22).
        return new TSConstRect(center.getX() - w, center.getY() - h,
            center.getX() + w, center.getY() + h);
    }

    // WORLD GEOMETRY-------------------------------------------------------

    /** @return the center in world coordinates. */
    public TSConstPoint getCenter()
    {
        // The local center goes into a mutable copy, which the transform moves in place.
        TSPoint point = new TSPoint(getLocalCenter());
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
     * Moves the center of this object to the given world point.
     * @param center the new center.
     */
    public void setCenter(TSConstPoint center)
    {
        TSPoint point = new TSPoint(center);
        // Undoing the main transform turns the world point into the local point that is stored.
        toMainTransform().inverseTransformPoint(point);
        setLocalCenter(point.getX(), point.getY());
    }

    /** @return the width in world coordinates. */
    public double getWidth()
    {
        // The absolute scale keeps a mirrored axis from giving a negative size. A local width of 5
        // under scale -2 gives 10.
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
     * Sets the size of this object in world coordinates.
     * @param size the new size.
     */
    public void setSize(TSConstSize size)
    {
        TSExpTransform transform = toMainTransform();
        // This is the reverse of getWidth and getHeight. The world size is divided by the absolute
        // scale, and the center is left alone.
        setLocalSize(size.getWidth() / Math.abs(transform.getScaleX()),
            size.getHeight() / Math.abs(transform.getScaleY()));
    }

    /** @return the bounds in world coordinates. */
    public TSConstRect getBounds()
    {
        TSRect rect = new TSRect(getLocalBounds());
        // The rectangle is both source and target, so it is transformed in place.
        toMainTransform().transformRect(rect, rect);
        return rect;
    }
}
