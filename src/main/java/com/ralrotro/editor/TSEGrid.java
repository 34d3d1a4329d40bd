package com.ralrotro.editor;

import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSPoint;

/**
 * This class draws a grid in a window and finds the grid coordinates
 * nearest to given coordinates.
 *
 * @see TSELineGrid
 */
public abstract class TSEGrid {

	/**
	 * Default spacing in world units for both axes. The constructor applies it through the
	 * overridable default getters.
	 */
	static final double SPACING_X = 10;
	static final double SPACING_Y = 10;

	public TSEGrid() {

		// set background grid

		setXSpacing(getDefaultXSpacing());
		// These setters ignore values that are not positive. If a subclass default is zero or
		// negative, the spacing keeps the field's initial value of 0.
		setYSpacing(getDefaultYSpacing());
	}

	/**
	 * Returns the nearest grid intersection point(x-y) to the point specified
	 * using x-y coordinates.
	 *
	 * @param point The TSConstPoint for which the nearest grid
	 * intersection point is found.
	 * @return the nearest grid point to the TSConstPoint specified.
	 */
	public TSConstPoint getNearestGridPoint(TSConstPoint point) {
		return new TSPoint(getNearestGridX(point.getX()), getNearestGridY(point.getY()));
	}

	/**
	 * Returns the x nearest grid intersection coordinate to the point specified
	 * using x-y coordinates.
	 *
	 * @param x The x coordinate of the point for which the nearest grid
	 * x coordinate is found.
	 * @return the nearest x grid coordinate to the x coordinate specified.
	 */
	public double getNearestGridX(double x) {
		// Rounds to the nearest multiple, with halves going toward positive infinity. With spacing
		// 10, 14 gives 10, 15 gives 20 and -15 gives -10.
		return Math.round(x / xSpacing) * xSpacing;
	}

	/**
	 * Returns the y nearest grid intersection coordinate to the point specified
	 * using x-y coordinates.
	 *
	 * @param y The y coordinate of the point for which the nearest grid
	 * y coordinate is found.
	 * @return the nearest y grid coordinate to the y coordinate specified.
	 */
	public double getNearestGridY(double y) {
		return Math.round(y / ySpacing) * ySpacing;
	}

	/**
	 * Returns the leftmost grid intersection coordinate to the x coordinate
     * specified.
	 *
	 * @param x The x coordinate of the point for which the leftmost grid
	 * x coordinate is found.
	 * @return the leftmost grid coordinate to the x coordinate specified.
	 */
	public double getLeftNearestGridX(double x) {
		// Floor always moves toward negative infinity. With spacing 10, -3 gives -10, not 0.
		return Math.floor(x / xSpacing) * xSpacing;
	}

	/**
	 * Returns the rightmost grid intersection coordinate to the x coordinate
     * specified.
	 *
	 * @param x The x coordinate of the point for which the rightmost grid
	 * x coordinate is found.
	 * @return the rightmost grid coordinate to the x coordinate specified.
	 */
	public double getRightNearestGridX(double x) {
		return Math.ceil(x / xSpacing) * xSpacing;
	}

	/**
	 * Returns the upper grid intersection coordinate to the y coordinate
     * specified.
	 *
	 * @param y The y coordinate of the point for which the upper grid
	 * y coordinate is found.
	 * @return the uppermost grid coordinate to the y coordinate specified.
	 */
	public double getUpperNearestGridY(double y) {
		// "Upper" here means the larger y. With spacing 10, 3 gives 10 and -3 gives 0.
		return Math.ceil(y / ySpacing) * ySpacing;
	}

	/**
	 * Returns the lower grid intersection coordinate to the y coordinate
     * specified.
	 *
	 * @param y The y coordinate of the point for which the lower grid
	 * y coordinate is found.
	 * @return the lowermost grid coordinate to the y coordinate specified.
	 */
	public double getLowerNearestGridY(double y) {
		// With spacing 10, 3 gives 0 and -3 gives -10.
		return Math.floor(y / ySpacing) * ySpacing;
	}

	/**
	 * Sets the x grid spacing
	 *
	 * @param spacing the x spacing for this grid
	 */
	public void setXSpacing(double spacing) {
		// Zero and negative values are ignored without notice, which keeps the divisions above
		// from dividing by zero once a spacing is set.
		if (spacing > 0) {
			xSpacing = spacing;
		}
	}

	/**
	 * Returns the x grid spacing
	 *
	 * @return The x grid spacing for this grid
	 */
	public double getXSpacing() {
		return xSpacing;
	}

	/**
	 * Returns the default x grid spacing
	 *
	 * @return The default x grid spacing for this grid
	 */
	public double getDefaultXSpacing() {
		return SPACING_X;
	}

	/**
	 * Sets the y grid spacing
	 *
	 * @param spacing the y spacing for this grid.
	 */
	public void setYSpacing(double spacing) {
		if (spacing > 0) {
			ySpacing = spacing;
		}
	}

	/**
	 * Gets the y grid spacing
	 *
	 * @return The y grid spacing for this grid.
	 */
	public double getYSpacing() {
		return ySpacing;
	}

	/**
	 * Returns the default y grid spacing
	 *
	 * @return The default y grid spacing for this grid
	 */
	public double getDefaultYSpacing() {
		return SPACING_Y;
	}

	/**
	 * Draws the grid.
	 *
	 * @param g The graphics in which to draw.
	 * @param bounds The bounds of the area in which to draw.
	 */
	public abstract void draw(TSEGraphics g, TSConstRect bounds);

	// member variables

	protected double xSpacing;
	protected double ySpacing;

}
