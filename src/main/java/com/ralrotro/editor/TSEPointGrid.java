/*
 * Draws the canvas background as points at several levels of coarseness. draw first finds the
 * finest spacing whose device size reaches the dropout threshold, multiplying the grid spacing by
 * cellsPerSubgrid as often as needed. It then draws subgridCount levels, each cellsPerSubgrid
 * times coarser than the last. Each level except the last leaves out points that a coarser level
 * draws. Marks grow with the level, from a single pixel to crosses of 5 and 9 pixels, each in its
 * level's color. While drawing, the clip is narrowed to the invalid rectangle and restored
 * afterwards.
 */
package com.ralrotro.editor;

import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSConstRect;

import java.awt.Shape;

/**
 * A point grid pattern for drawing the background of the canvas.
 */
public class TSEPointGrid extends TSEGrid {
    /**
     * One color per level index. Indices past the end of the array leave the graphics color
     * unchanged, and setColors keeps the exact array it is given.
     */
    static final TSEColor[] COLORS = {
        new TSEColor(153, 153, 153),
        new TSEColor(102, 204, 204),
        new TSEColor(0, 153, 153)
    };

    private int cellsPerSubgrid;
    private int dropoutThreshold;
    private int subgridCount;
    private TSEColor[] colors;
    
    /**
     * Initializes the object.
     */
    public TSEPointGrid() {
        // The defaults go through the setters, which ignore values out of range: cellsPerSubgrid
        // must be above 1, and the threshold and count must be above 0.
        setCellsPerSubgrid(getDefaultCellsPerSubgrid());       
        setDropoutThreshold(getDefaultDropoutThreshold());
        setSubgridCount(getDefaultSubgridCount());
        setColors(getDefaultColors());
    }
    
    /**
     * Returns the number of cells in the specified grid.
     * @return the number of cells.
     */
    public int getCellsPerSubgrid() {
        return cellsPerSubgrid; 
    }
    
    /**
     * Sets the number of cells in the specified grid.
     * @param value the number of cells.
     */
    public void setCellsPerSubgrid(int value) {
        // Values of 1 or less are ignored and the previous value is kept; draw's coarsening loop
        // also runs only when the value is above 1.
        if (value > 1) {
            cellsPerSubgrid = value; 
        }
    }
    
    /**
     * Returns the default number of cells in the specified grid.
     * @return the default number of cells.
     */
    public int getDefaultCellsPerSubgrid() {
        return 5; 
    }
    
    /**
     * Returns the dropout threshold.
     * @return the dropout threshold.
     */
    public int getDropoutThreshold() {
        return dropoutThreshold;
    }
    
    /**
     * Sets the dropout threshold.
     * @param value the dropout threshold.
     */
    public void setDropoutThreshold(int value) {
        // The threshold is in device pixels: a level is drawn only when its cell is at least this
        // wide and high on screen.
        if (value > 0) {
            dropoutThreshold = value; 
        }
    }
    
    /**
     * Returns the default dropout threshold.
     * @return the default dropout threshold.
     */
    public int getDefaultDropoutThreshold() {
        return 8;
    }
    
    /**
     * Returns the number of subgrids.
     * @return the number of subgrids.
     */
    public int getSubgridCount() {
        return subgridCount;
    }
    
    /**
     * Sets the number of subgrids.
     * @param value the number of subgrids.
     */
    public void setSubgridCount(int value) {
        if (value > 0) {
            subgridCount = value; 
        }
    }
    
    /**
     * Returns the default number of subgrids.
     * @return the default number of subgrids.
     */
    public int getDefaultSubgridCount() {
        // This is tied to the length of the arrays in .getColors()
        // and .getDefaultColors()
        return 3; 
    }
    
    /**
     * Specifies the array of colors to use for the specified grid.
     * @param value an array to use.
     */
    public void setColors(TSEColor[] value) {
        colors = value;
    }
    
    /**
     * Returns a list of all the colors to use for the specified grid.
     * @return a list consisting of colors.
     */
    public TSEColor[] getColors() {
        return colors;
    }
    
    /**
     * Returns the default array of colors to use for the specified grid.
     * @return an array consisting of the default colors.
     */
    public TSEColor[] getDefaultColors() {
        return COLORS;
    }

    /**
     * This method draws a single grid point.
     * @param dc the graphics rendered used for displaying the grid.
     * @param x the X-coordinate of the grid.
     * @param y the Y-coordinate of the grid.
     * @param width the width of the grid.
     * @param height the height of the grid.
     * @param quadIndex the index of the quad of the tile.
     * @param subgridsDropped the number subgrids that are dropped when drawing
     *        the tile.
     */
    protected void drawTile(TSEGraphics dc,
                            int x, int y,
                            int width, int height,
                            int quadIndex, int subgridsDropped) {
        
        dc.getTSTransform();

        // Promotion is tried only when no levels were dropped. The threshold is dropout times
        // cellsPerSubgrid to the power quadIndex+1; with the defaults this gives 8*5=40 for level
        // 0 and 8*25=200 for level 1. All tiles of one subgrid have the same size, so either all
        // of them are promoted or none are.
        if (subgridsDropped == 0) {
            // See if the next grid is big enough.
            int nextThreshold = getDropoutThreshold();

            for (int index = 0; index < (quadIndex+1); index++) {
                nextThreshold *= getCellsPerSubgrid();
            }

            if (width > nextThreshold && height > nextThreshold) {
                // Next subgrid is viable.
                quadIndex++;
                selectColor(dc, quadIndex);
            }
        }

        // Level 0 draws one pixel, level 1 a cross reaching 2 pixels each way, and higher levels a
        // cross reaching 4 pixels each way.
        if (quadIndex == 0) {
            dc.drawLine(x, y, x, y);
        }
        else if (quadIndex == 1) {
            dc.drawLine(x - 2, y, x + 2, y);
            dc.drawLine(x, y - 2, x, y + 2);
        }
        else {
            dc.drawLine(x - 4, y, x + 4, y);
            dc.drawLine(x, y - 4, x, y + 4);
        }
    }

    /**
     * This method selects a color for the graphics in the specified grid.
     * @param dc the graphics renderer used for displaying the grid.
     * @param quadIndex the index of the quad of the tile.
     */
    protected void selectColor(TSEGraphics dc, int quadIndex) {
        // A null or short color array leaves whatever color the graphics already has.
        if (colors != null &&
            quadIndex < colors.length) {
            dc.setColor(colors[quadIndex]);
        }
    } // selectColor(int)

    /**
     * This method draws a rectangular subgrid.
     * @param dc the graphics renderer used for displaying the grid.
     * @param invalidRect The rectangle that needs to be drawn.
     * @param subgridWidth The width of the subgrid.
     * @param subgridHeight The height of the subgrid.
     * @param quadIndex The quadrant of the subgrid.
     * @param subgridsDropped The number of subgrids dropped.
     */
    protected void drawSubgrid(TSEGraphics dc, TSConstRect invalidRect,
                               double subgridWidth, double subgridHeight,
                               int quadIndex, int subgridsDropped) {

        // Draw rectangle in grid.

        selectColor(dc, quadIndex);
        
        TSBaseTransform base = dc.getTSTransform();

        int dropThreshold = getDropoutThreshold();
        // A level whose device cell is smaller than the threshold in either direction is skipped
        // entirely.
        if (base.widthToDevice(subgridWidth) < dropThreshold ||
            base.heightToDevice(subgridHeight) < dropThreshold) {
            return;
        }
        
        // The range adds one cell on each side of the invalid rectangle and assumes the bottom is
        // at most the top. For example, with left=12, right=47 and width 10, columns run from 0 up
        // to 4 (column2=5 is exclusive).
        int column1 = (int)(invalidRect.getLeft() / subgridWidth) - 1;
        int row1 = (int)(invalidRect.getBottom() / subgridHeight) - 1;
        int column2 = (int)(invalidRect.getRight() / subgridWidth) + 1;
        int row2 = (int)(invalidRect.getTop() / subgridHeight) + 1;

        int deviceWidth = base.widthToDevice(subgridWidth);
        int deviceHeight = base.heightToDevice(subgridHeight);

        // On every level except the last, a point whose row and column are both multiples of
        // cellsPerSubgrid is skipped; with 5 cells, the point at column 10, row 5 is left to the
        // next level.
        if (quadIndex < getSubgridCount() - 1) {
            // Skip the points of the next, coarser subgrid.
            for (int column = column1; column < column2; column++) {
                // Cache the X device coordinate value.
                int deviceX = base.xToDevice(column * subgridWidth);
                for (int row = row1; row < row2; row++) {
                    if (row % getCellsPerSubgrid() == 0 &&
                        column % getCellsPerSubgrid() == 0) {
                        // Drawn by the next subgrid.
                    }
                    else {
                        int deviceY = base.yToDevice(row * subgridHeight);
                        drawTile(dc, deviceX, deviceY,
                                 deviceWidth, deviceHeight,
                                 quadIndex, subgridsDropped);
                    }
                }
            }
        }
        else {
            // Do all.
            for (int column = column1; column < column2; column++) {
                // Cache the X device coordinate value.
                int deviceX = base.xToDevice(column * subgridWidth);
                for (int row = row1; row < row2; row++) {
                    int deviceY = base.yToDevice(row * subgridHeight);
                    drawTile(dc, deviceX, deviceY,
                             deviceWidth, deviceHeight,
                             quadIndex, subgridsDropped);
                }
            }
        }
    } // drawSubgrid(TSEGraphics, TSConstRect, double, double, int, int)

    /**
     * This method draws the grid within the specified rectangle.
     * @param dc the graphics rendered used for displaying the grid.
     * @param invalidRect a rectangle that specifies the area of the grid that
     *        was modified and needs to be redrawn.
     */
    public void draw(TSEGraphics dc, TSConstRect invalidRect) {
        // Save and set the clipping rectangle.
        // The portion of the graph that needs to be repainted.
        Shape oldClip = dc.getClip();

        // Drawing is limited to the invalid rectangle; the saved clip is put back at the end.
        dc.clipRect(invalidRect);
        
        double subgridWidth = getXSpacing();
        double subgridHeight = getYSpacing();

        // find the initial grid.
        int subgridsDropped = 0;
        // Coarsens until a cell reaches the threshold. For example, with spacing 10 showing as 2
        // pixels and a threshold of 8, one step gives 50 units at 10 pixels, so drawing starts
        // there with subgridsDropped=1.
        if (getCellsPerSubgrid() > 1) {
            int dropoutThreshold = getDropoutThreshold();
            TSBaseTransform base = dc.getTSTransform();
            while (true) {
                if (base.widthToDevice(subgridWidth) >= dropoutThreshold &&
                    base.heightToDevice(subgridHeight) >= dropoutThreshold) {
                    break;
                }
                subgridWidth *= getCellsPerSubgrid();
                subgridHeight *= getCellsPerSubgrid();
                subgridsDropped++;
            }
        }

        // Draw grid.

        for (int index = 0; index < getSubgridCount(); index++) {
            // Each pass draws one level, then multiplies the spacing so the next pass draws the
            // coarser level whose points this pass skipped.
            drawSubgrid(dc, invalidRect,
                        subgridWidth, subgridHeight,
                        index, subgridsDropped);
            subgridWidth *= getCellsPerSubgrid();
            subgridHeight *= getCellsPerSubgrid();
        }

        // Restore the clipping rectangle.
        dc.setClip(oldClip);
    } // draw(TSEGraphics, TSConstRect)
}
