/*
 * Lays preview pages out row by row on a grid whose cells all have the size of the largest page.
 * The panel has no layout manager, so doLayout places the pages and getPreferredSize reports the
 * size of the grid. computeFitScale works out, from the pages' point sizes, a scale at which the
 * whole grid fits a viewport. The caller then applies that scale to each page.
 */
package com.ralrotro.editor.export;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * The panel that holds the pages of a print preview. The pages are laid out row by row in a grid
 * of the given columns and rows, with a gap around and between them.
 */
public class PagePreviewContainer extends JPanel {

    int columns;
    int rows;
    int gap;

    /**
     * Creates an empty container for a grid of pages.
     *
     * @param columns the page columns; fewer than 1 lays the pages out in one column.
     * @param rows the page rows.
     * @param gap the pixel gap around and between the pages.
     * @param isDoubleBuffered true for a double-buffered panel.
     */
    public PagePreviewContainer(int columns, int rows, int gap, boolean isDoubleBuffered) {
        // A null layout manager leaves placement to doLayout below.
        super(null, isDoubleBuffered);
        // Both counts are at least 1, which keeps the division and modulo in doLayout and
        // getRowCount from using 0.
        this.columns = Math.max(1, columns);
        this.rows = Math.max(1, rows);
        this.gap = gap;
        setBackground(Color.gray);
    }

    public int getGap() {
        return gap;
    }

    /**
     * Changes the gap and lays the pages out again.
     */
    public void setGap(int gap) {
        this.gap = gap;
        revalidate();
        repaint();
    }

    /**
     * Returns the size of one page cell: the largest preferred size of the pages.
     */
    Dimension getCellSize() {
        // With no pages the cell is 0 by 0, and the grid is then only its gaps.
        Dimension cell = new Dimension(0, 0);
        Component[] pages = getComponents();
        for (int i = 0; i < pages.length; i++) {
            Dimension d = pages[i].getPreferredSize();
            cell.width = Math.max(cell.width, d.width);
            cell.height = Math.max(cell.height, d.height);
        }
        return cell;
    }

    /**
     * Returns the number of rows the pages take; more pages than the grid holds add rows.
     */
    int getRowCount() {
        // The division rounds up. With 5 pages in 2 columns, (5 + 1) / 2 gives 3 rows, more than a
        // rows value of 2.
        return Math.max(rows, (getComponentCount() + columns - 1) / columns);
    }

    public Dimension getPreferredSize() {
        Dimension cell = getCellSize();
        // There is one gap per cell plus one at the edge. With gap 10, 2 columns and cells 306
        // wide, the width is 10 + 2 * 316 = 642.
        return new Dimension(gap + columns * (cell.width + gap),
            gap + getRowCount() * (cell.height + gap));
    }

    /**
     * Places page i in column i modulo the columns and row i divided by the columns.
     */
    public void doLayout() {
        Dimension cell = getCellSize();
        Component[] pages = getComponents();
        for (int i = 0; i < pages.length; i++) {
            Dimension d = pages[i].getPreferredSize();
            // A page keeps its own preferred size, so a page smaller than the cell sits at the
            // cell's top left corner.
            pages[i].setBounds(gap + (i % columns) * (cell.width + gap),
                gap + (i / columns) * (cell.height + gap),
                d.width,
                d.height);
        }
    }

    /**
     * Returns the scale at which all pages fit in a viewport of the given size, or 0 when there
     * are no pages or the gaps alone fill the viewport.
     */
    public double computeFitScale(int viewportWidth, int viewportHeight) {
        int pageWidth = 0;
        int pageHeight = 0;
        Component[] pages = getComponents();
        for (int i = 0; i < pages.length; i++) {
            // Only PagePreview components count, since only they have a size in points.
            if (pages[i] instanceof PagePreview) {
                pageWidth = Math.max(pageWidth, ((PagePreview)pages[i]).pageWidth);
                pageHeight = Math.max(pageHeight, ((PagePreview)pages[i]).pageHeight);
            }
        }
        // The gaps do not scale, so they are taken off the viewport first: columns + 1 gaps
        // across, and rows + 1 gaps down.
        double width = viewportWidth - gap * (columns + 1);
        double height = viewportHeight - gap * (getRowCount() + 1);
        if ((pageWidth <= 0) || (pageHeight <= 0) || (width <= 0) || (height <= 0)) {
            return 0;
        }
        // The scaled sizes are rounded up, so the fit is taken a little smaller.
        return Math.min((width - columns) / (columns * pageWidth),
            (height - getRowCount()) / (getRowCount() * pageHeight));
    }
}
