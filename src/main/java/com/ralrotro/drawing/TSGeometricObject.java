package com.ralrotro.drawing;

import com.ralrotro.util.TSConstRect;

/**
 * An object that has a place and an extent in a drawing.
 */
public interface TSGeometricObject
{
    /**
     * Returns the width of this object in world coordinates.
     * @return the width.
     */
    public double getWidth();

    /**
     * Returns the height of this object in world coordinates.
     * @return the height.
     */
    public double getHeight();

    /**
     * Returns the bounds of this object in the local coordinates of the
     * graph it belongs to.
     * @return the local bounds.
     */
    public TSConstRect getLocalBounds();

    /**
     * Returns the bounds of this object in world coordinates.
     * @return the bounds.
     */
    public TSConstRect getBounds();
}
