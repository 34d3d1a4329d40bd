package com.ralrotro.editor;

import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSConstRect;

import java.awt.Shape;

/**
 * This class derives from <code>TSEGrid</code> to draw a line (graph paper-like)
 * grid in a window.
 *
 * @see TSEGrid
 *
 */
public class TSELineGrid extends TSEGrid {

	/**
	 * Index 0 is used for the finest subgrid and higher indices for coarser ones. selectColor
	 * ignores indices beyond the array.
	 */
	static final TSEColor[] COLORS = {
		new TSEColor(204, 255, 255),
		new TSEColor(153, 204, 204),
		new TSEColor(102, 153, 153)
	};

	/**
	 * Creates the line grid with default attributes.
	 */
	public TSELineGrid() {
		super();
		// set line grid defaults

		setCellsPerSubgrid(getDefaultCellsPerSubgrid());
		setDropoutThreshold(getDefaultDropoutThreshold());
		setSubgridCount(getDefaultSubgridCount());
		setColors(getDefaultColors());
	}

	/**
	 * Gets the number of cells per subgrid.
	 *
	 * @return The number of cells per subgrid.
	 */
	public int getCellsPerSubgrid() {
		return cellsPerSubgrid;
	}

	/**
	 * Sets the number of cells per subgrid.
	 *
	 * @param cells The number of cells per subgrid (must be greater than 1.)
	 */
	public void setCellsPerSubgrid(int cells) {
		// A value of 1 or less would keep the coarser subgrids from being any coarser.
		if (cells > 1) {
			cellsPerSubgrid = cells;
		}
	}

	/**
	 * Gets the default number of cells per subgrid.
	 *
	 * @return The default number of cells per subgrid.
	 */
	public int getDefaultCellsPerSubgrid() {
		return 5;
	}

	/**
	 * Gets the dropout threshold.
	 *
	 * @return The dropout threshold.
	 */
	public int getDropoutThreshold() {
		return dropoutThreshold;
	}

	/**
	 * Sets the dropout threshold.
	 *
	 * @param threshold The dropout threshold (must be greater than 0.)
	 */
	public void setDropoutThreshold(int threshold) {
		if (threshold > 0) {
			dropoutThreshold = threshold;
		}
	}

	/**
	 * Gets the default threshold value.
	 *
	 * @return The default threshold value.
	 */
	public int getDefaultDropoutThreshold() {
		return 8;
	}

	/**
	 * Gets the subgrid count.
	 *
	 * @return The subgrid count.
	 */
	public int getSubgridCount() {
		return subgridCount;
	}

	/**
	 * Sets the subgrid count.
	 *
	 * @param count The subgrid count (must be greater than 0.)
	 */
	public void setSubgridCount(int count) {
		if (count > 0) {
			subgridCount = count;
		}
	}

	/**
	 * Gets the default subgrid count.
	 *
	 * @return The default subgrid count.
	 */
	public int getDefaultSubgridCount() {
		return 3;
	}

	/**
	 * Sets the colors.
	 *
	 * @param colors The colors.
	 */
	public void setColors(TSEColor[] colors) {
		this.colors = colors;
	}

	/**
	 * Gets the colors.
	 *
	 * @return The colors.
	 */
	public TSEColor[] getColors() {
		return colors;
	}

	/**
	 * Gets the default colors.
	 *
	 * @return The default colors.
	 */
	public TSEColor[] getDefaultColors() {
		return COLORS;
	}

	/**
     * Draws a row in the grid.
	 *
	 * @param g Graphics
	 * @param x1 x1 L
	 * @param x2 x2 R
	 * @param y y U/D
	 * @param height Height of grid cell
	 * @param index Index
	 * @param level Grid level
	 */
	protected void drawRow(TSEGraphics g, int x1, int x2, int y, int height,
						   int index, int level) {
		// This applies only when draw did not have to coarsen the spacing. Once a cell is wide
		// enough for the next coarser subgrid to pass the threshold, the next color is used. With
		// threshold 8 and 5 cells, subgrid 0 switches above 40 px. The color stays set for the
		// later lines of this subgrid, which all have the same size.
		if (level == 0 &&
			height > getDropoutThreshold() * (int) Math.pow(getCellsPerSubgrid(), index+1)) {
			selectColor(g, ++index);
		}

		g.drawLine(x1, y, x2, y);
	}

	/**
     * Draws a column in the grid.
	 *
	 * @param g Graphics
	 * @param y1 y1 U
	 * @param y2 y2 D
	 * @param x L/R x
	 * @param width Device width of grid cell
	 * @param index Index
	 * @param level Grid level
	 */
	protected void drawColumn(TSEGraphics g, int y1, int y2, int x, int width,
							  int index, int level) {
		if (level == 0 &&
			width > getDropoutThreshold() * (int) Math.pow(getCellsPerSubgrid(), index+1)) {
			selectColor(g, ++index);
		}

		g.drawLine(x, y1, x, y2);
	}

	/**
     * Selects the color.
	 *
	 * @param g Graphics
	 * @param index The index of the color to select.
	 */
	protected void selectColor(TSEGraphics g, int index) {
		// A null array or an index out of range leaves the current color in place.
		if (colors != null && index < colors.length) {
			g.setColor(colors[index]);
		}
	}

	/**
     * Draws a subgrid.
     * The bounds are transformed into device coordinates. The columns are
     * drawn if the device cell width reaches the dropout threshold, and the
     * rows if the device cell height does. Unless this is the last subgrid,
     * lines that fall on the next coarser subgrid are skipped.
	 *
	 * @param g Graphics
	 * @param bounds The bounds upon which to draw.
	 * @param xSpacing The X spacing.
	 * @param ySpacing The Y spacing.
	 * @param index The index of the subgrid to draw.
	 * @param level The level.
	 */
	protected void drawSubgrid(TSEGraphics g, TSConstRect bounds,
							   double xSpacing, double ySpacing,
							   int index, int level) {

		int height, leftX, rightX, topY, bottomY;
		int rowStart, rowEnd, colStart, colEnd;
		int deviceWidth;
        final TSBaseTransform transform = g.getTSTransform();

		// transform the bounds into device coordinates and extract the
		// boundary coordinates.

		leftX   = transform.xToDevice(bounds.getLeft());
		bottomY = transform.yToDevice(bounds.getBottom());
		rightX  = transform.xToDevice(bounds.getRight());
		topY    = transform.yToDevice(bounds.getTop());

		selectColor(g, index);

		// if the device cell width reaches the threshold, draw the columns

		if (transform.widthToDevice(xSpacing) >= getDropoutThreshold()) {
			// The cast truncates toward zero, so the first or last line may lie outside the
			// bounds. The clip set in draw hides it.
			colStart = (int) (bounds.getLeft()/xSpacing);
			colEnd   = (int) (bounds.getRight()/xSpacing);
			deviceWidth = transform.widthToDevice(xSpacing);

			// Every cellsPerSubgrid-th line belongs to the next coarser subgrid and is left for
			// it. The last subgrid draws all of its lines.
			if (index < getSubgridCount() - 1) {
				for (int i = colStart; i <= colEnd; i++) {
					// Java's % gives 0 for negative multiples too, such as -10 % 5, so the skip
					// works on both sides of the origin.
					if (i % getCellsPerSubgrid() != 0) {
						drawColumn(g, bottomY, topY,
								   transform.xToDevice(i*xSpacing),
								   deviceWidth, index, level);
					}
				}
			} else {
				for (int i = colStart; i <= colEnd; i++) {
					drawColumn(g, bottomY, topY,
							   transform.xToDevice(i*xSpacing),
							   deviceWidth, index, level);
				}
			}
		}

		// if the device cell height reaches the threshold, draw the rows

		if (transform.heightToDevice(ySpacing) >= getDropoutThreshold()) {
			rowStart = (int) (bounds.getBottom()/ySpacing);
			rowEnd   = (int) (bounds.getTop()/ySpacing);
			height   = transform.heightToDevice(ySpacing);

			if (index < getSubgridCount() - 1) {
				for (int j = rowStart; j <= rowEnd; j++) {
					if (j % getCellsPerSubgrid() != 0) {
						drawRow(g, leftX, rightX,
								transform.yToDevice(j*ySpacing), height,
								index, level);
					}
				}
			} else {
				for (int j = rowStart; j <= rowEnd; j++) {
					drawRow(g, leftX, rightX,
							transform.yToDevice(j*ySpacing), height,
							index, level);
				}
			}
		}
	}


	// draws grid
	public void draw(TSEGraphics g, TSConstRect bounds) {
		Shape oldClip = g.getClip();
		double xSpacing, ySpacing;
		int level = 0;

		// The clip limits lines to the bounds and is restored at the end.
		g.clipRect(bounds);
		xSpacing = getXSpacing();
		ySpacing = getYSpacing();

		// find the smallest level where both the grid spacings
		// are greater than or equal to the dropout threshold.

		if (getCellsPerSubgrid() > 1) {
			int dropoutThreshold = getDropoutThreshold();
			TSBaseTransform transform = g.getTSTransform();

			// Example: spacing 10 at 0.2 px per unit is 2 px, below the default threshold of 8.
			// After one step it is 50 units, or 10 px, at level 1, and the subgrids are then drawn
			// at 50, 250 and 1250.
			while ((transform.widthToDevice(xSpacing) < dropoutThreshold ||
					transform.heightToDevice(ySpacing) < dropoutThreshold)) {
				xSpacing *= getCellsPerSubgrid();
				ySpacing *= getCellsPerSubgrid();
				level++;
			}
		}

		// draw the grids

		for (int i = 0; i < getSubgridCount(); i++) {
			// Subgrids go from finest to coarsest, so the coarser lines are painted last.
			drawSubgrid(g, bounds, xSpacing, ySpacing, i, level);
			xSpacing *= getCellsPerSubgrid();
			ySpacing *= getCellsPerSubgrid();
		}

		g.setClip(oldClip);
	}

	// private member variables

	private int cellsPerSubgrid;
	private int dropoutThreshold;
	private int subgridCount;
	private TSEColor[] colors;

}
