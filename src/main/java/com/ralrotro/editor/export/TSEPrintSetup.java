/*
 * Holds the settings for printing a graph across pages, and takes the page size, orientation and
 * imageable rectangle from a java.awt.print PageFormat measured in points. setDefaults fills in
 * every setting, including a fresh PageFormat. The four margin getters work out each side from
 * that PageFormat's imageable rectangle. The imageable getters also leave room for caption lines
 * when a caption is exported. copy takes another print setup's values and gives this setup its own
 * clone of the PageFormat.
 */
package com.ralrotro.editor.export;

import com.ralrotro.editor.TSEFont;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.print.PageFormat;
import java.util.Vector;

/**
 * Print page setup: the page size, orientation and margins come from a PageFormat, in points.
 * The printable area is the page minus the margins, and minus any caption lines.
 */
public class TSEPrintSetup extends TSEMultiPageExportSetup {

    /**
     * Set by setDefaults, which runs inside the superclass constructor, so it has no initialiser.
     */
    PageFormat pageFormat;

    /**
     * Creates a print setup with default values. The graph window is null until setGraphWindow.
     */
    public TSEPrintSetup() {
        super();
    }

    /**
     * Copies data from the given source into this object. The page format is cloned, so the two
     * setups never share one.
     */
    public void copy(Object source) {
        super.copy(source);
        if (!(source instanceof TSEPrintSetup)) {
            throw new ClassCastException(source.getClass().getName());
        }
        // Cloning means that a later change to margins or orientation on one setup never shows up
        // in the other.
        setPageFormat((PageFormat)((TSEPrintSetup)source).getPageFormat().clone());
    }

    /**
     * Resets every setting to its starting value: the whole graph on a single page, scaled by
     * pages, with no caption, border, page numbers, crop marks, background or grid.
     */
    public void setDefaults() {
        setExportRange(ENTIRE_GRAPH);
        setExportScale(SCALE_BY_PAGES);
        setPageColumns(1);
        setPageRows(1);
        setCaptionExported(false);
        // Each call makes a new empty caption vector, so setups never share one list of caption
        // lines.
        setCaption(new Vector());
        setCaptionFont(new TSEFont(new Font("Dialog", Font.PLAIN, 12)));
        setCaptionPosition(TOP_LEFT);
        setBorderExported(false);
        setBorderColor(Color.black);
        setPageNumberExported(false);
        setCropMarkExported(false);
        setCropMarkLength(18);  // a quarter of an inch
        setBackgroundExported(false);
        setGridExported(false);
        setPageFormat(new PageFormat());  // letter size paper with one inch margins
    }

    public PageFormat getPageFormat() {
        return pageFormat;
    }

    public void setPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

    public double getTopMargin() {
        return pageFormat.getImageableY();
    }

    public double getBottomMargin() {
        // The bottom margin is whatever lies below the imageable area. For example, a 792 point
        // high page with Y 72 and imageable height 648 gives 792 - 648 - 72 = 72.
        return pageFormat.getHeight() - pageFormat.getImageableHeight() - pageFormat.getImageableY();
    }

    public double getLeftMargin() {
        return pageFormat.getImageableX();
    }

    public double getRightMargin() {
        // Works like the bottom margin: a 612 point wide page with X 72 and imageable width 468
        // gives 612 - 468 - 72 = 72.
        return pageFormat.getWidth() - pageFormat.getImageableWidth() - pageFormat.getImageableX();
    }

    /**
     * The page width in points, as the orientation turns it.
     */
    public double getWidth() {
        return pageFormat.getWidth();
    }

    public double getHeight() {
        return pageFormat.getHeight();
    }

    public double getImageableWidth() {
        return pageFormat.getImageableWidth();
    }

    /**
     * An exported caption takes its lines times the font's line height, plus 5, from the height,
     * as in TSEImageExportSetup.
     */
    public double getImageableHeight() {
        if (isCaptionExported()) {
            // FontMetrics height includes the font's leading, so it is usually a little larger
            // than the point size that getImageableY uses.
            int lineHeight = (Toolkit.getDefaultToolkit().getFontMetrics(captionFont.getFont())).getHeight();
            // The caption is taken off for every caption position. For example, 2 lines with a
            // line height of 15 on a 648 point area leave 648 - 30 - 5 = 613.
            return pageFormat.getImageableHeight() - caption.size()*lineHeight - 5;
        }
        else {
            return pageFormat.getImageableHeight();
        }
    }

    public double getImageableX() {
        return pageFormat.getImageableX();
    }

    /**
     * Only a top caption moves the area down, by its lines times the font size plus 5.
     */
    public double getImageableY() {
        if (isCaptionExported() &&
            ((getCaptionPosition() == TOP_LEFT) || (getCaptionPosition() == TOP_RIGHT))) {
            // For example, 2 caption lines in a 12 point font with Y 72 give 72 + 24 + 5 = 101. A
            // bottom caption leaves Y as it is.
            return pageFormat.getImageableY() + caption.size()*captionFont.getFont().getSize() + 5;
        }
        else {
            return pageFormat.getImageableY();
        }
    }
}
