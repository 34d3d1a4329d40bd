package com.ralrotro.drawing;

import com.ralrotro.util.TSConstSize;

/**
 * A geometric object with a center and a size that can be changed.
 */
public interface TSSolidGeometricObject extends TSGeometricObject
{
    /**
     * Returns the size of this object in world coordinates.
     * @return the size.
     */
    public TSConstSize getSize();

    /**
     * Sets the size of this object in world coordinates. The center does
     * not move.
     * @param size the new size.
     */
    public void setSize(TSConstSize size);

    /**
     * Returns the x coordinate of the center in world coordinates.
     * @return the center x.
     */
    public double getCenterX();

    /**
     * Returns the y coordinate of the center in world coordinates.
     * @return the center y.
     */
    public double getCenterY();
}
