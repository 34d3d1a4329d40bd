/*
 * Abstract base for export and print settings: range, scale mode, page grid, caption, border, page
 * numbers, crop marks, background and grid flags. Subclasses supply page geometry through the
 * abstract margin, size and imageable-area methods. getPageColumns and getPageRows combine that
 * geometry with graph bounds read from the graph window to count the pages an export spans. clone
 * makes a shallow copy and then calls copy, which gives the clone its own caption font and caption
 * Vector. The constructors call the abstract setDefaults, so a subclass's setDefaults runs before
 * that subclass's constructor body.
 */
package com.ralrotro.editor.export;

import com.ralrotro.editor.TSEFont;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.FeatureCheck;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

public abstract class TSEMultiPageExportSetup implements Cloneable {
    
    /**
     * Export ranges. These values, the scale modes and the caption positions use 1 to 10 with no
     * overlap.
     */
    public final static int ENTIRE_GRAPH = 1;
    public final static int CURRENT_WINDOW = 2;
    public final static int CURRENT_SELECTION = 3;
    
    public final static int SCALE_BY_PAGES = 4;
    public final static int ACTUAL_SIZE = 5;
    public final static int ZOOM_LEVEL = 6;
    
    public final static int TOP_LEFT = 7;
    public final static int TOP_RIGHT = 8;
    public final static int BOTTOM_LEFT = 9;
    public final static int BOTTOM_RIGHT = 10;    

    /**
     * Values outside the constants are stored, but they fall through every branch of page
     * counting, which then returns 1.
     */
    int exportRange;
    int exportScale;
    
    /**
     * Read only in SCALE_BY_PAGES mode; otherwise getPageColumns and getPageRows compute the
     * counts.
     */
    int pageColumns;
    int pageRows;

    boolean captionExported;
    int captionPosition;
    TSEFont captionFont;
    
    boolean borderExported;
    Color borderColor;
    
    boolean pageNumberExported;
    
    boolean cropMarkExported;
    double  cropMarkLength;
    
    boolean backgroundExported;
    boolean gridExported;
    
    /**
     * Caption lines; copy casts each element to String, so any other element type throws
     * ClassCastException there.
     */
    Vector caption;
    /**
     * Shared by reference with copies. Page counting needs it for the zoom level and bounds unless
     * the scale is SCALE_BY_PAGES.
     */
    TSEGraphWindow graphWindow;

    /**
     * The window is assigned before setDefaults, so subclass defaults can already reach it.
     */
    public TSEMultiPageExportSetup(TSEGraphWindow graphWindow) {
        FeatureCheck.verify(FeatureCheck.EXPORT);
        
        this.graphWindow = graphWindow;
        setDefaults();
    }
    
    /**
     * Skips the export feature check and leaves the graph window null.
     */
    protected TSEMultiPageExportSetup() {
    	setDefaults();
    }

    public TSEGraphWindow getGraphWindow() {
        return graphWindow;
    }
    
    public void setGraphWindow(TSEGraphWindow graphWindow) {
        this.graphWindow = graphWindow;
    }
    
    /**
     * Object.clone copies every field shallowly, including page columns and rows. copy then
     * replaces the font and caption with new instances, and a subclass's own copy also runs
     * because copy is virtual.
     */
    public Object clone() {
        try {
            TSEMultiPageExportSetup clone = (TSEMultiPageExportSetup)super.clone();
    	    clone.copy(this);
    	    return clone;
    	} catch (java.lang.CloneNotSupportedException e) {
            // Not to be thrown - internal error
    	    throw new java.lang.InternalError(e.getMessage());
        }
    }
    
    /**
     * Copies data from the given source into this object.
     */
    
    public void copy(Object source) {
        // A null source throws NullPointerException, not ClassCastException. Page columns and rows
        // are left as they are in this object.
        if (!(source instanceof TSEMultiPageExportSetup))
            throw new ClassCastException(source.getClass().getName());
        
        TSEMultiPageExportSetup pseToCopy = (TSEMultiPageExportSetup)source;
        // The window, and below it the border Color, are shared rather than duplicated.
        setGraphWindow(pseToCopy.getGraphWindow());
        setExportRange(pseToCopy.getExportRange());
        setExportScale(pseToCopy.getExportScale());
        setCaptionExported(pseToCopy.isCaptionExported());
        setCaptionFont(new TSEFont(pseToCopy.getCaptionFont()));
     
        // A fresh Vector, so editing the copy's caption list does not change the source; the
        // String elements themselves are shared.
        Vector strings = new Vector();
        Enumeration elements = pseToCopy.getCaption().elements(); 
        while(elements.hasMoreElements()){
            strings.addElement((String)elements.nextElement());
        }
        setCaption(strings);
        
        setCaptionPosition(pseToCopy.getCaptionPosition());
        setBorderExported(pseToCopy.isBorderExported());
        setBorderColor(pseToCopy.getBorderColor());
        setPageNumberExported(pseToCopy.isPageNumberExported());
        setCropMarkExported(pseToCopy.isCropMarkExported());
        setCropMarkLength(pseToCopy.getCropMarkLength());
        setBackgroundExported(pseToCopy.isBackgroundExported());
        setGridExported(pseToCopy.isGridExported());
    }

    /**
     * Called from both constructors before any subclass fields are assigned by its own
     * constructor.
     */
    public abstract void setDefaults();

    public void setExportRange(int exportRange) {
        this.exportRange = exportRange;
    }

    public int getExportRange() {
        return exportRange;
    }
    
    public void setExportScale(int exportScale) {
        this.exportScale = exportScale;
    }
    
    public int getExportScale() {
        return exportScale;
    }
    
    /**
     * Example: a 2000-wide frame at zoom 1 on a 612-wide imageable area gives ceil(3.27)=4
     * columns. ZOOM_LEVEL multiplies the content width by the window's current zoom first.
     */
    public int getPageColumns() {
        int columns = 1;
        if (getExportScale() == SCALE_BY_PAGES) {
            columns = pageColumns;
        }
        else {
            double zoomLevel = 1.;
            if (getExportScale() == ACTUAL_SIZE) {
                zoomLevel = 1.;
            }
            else if (getExportScale() == ZOOM_LEVEL) {
                zoomLevel = graphWindow.getZoomLevel();
            }
            
            if (getExportRange() == ENTIRE_GRAPH) { 
                // If the imageable width is 0, the division gives infinity, and the int cast turns
                // it into Integer.MAX_VALUE.
                columns = (int) Math.ceil((graphWindow.getGraph().getFrameBounds().getWidth() * zoomLevel) / getImageableWidth());
            }
            else if (getExportRange() == CURRENT_WINDOW) { 
                columns = (int) Math.ceil((graphWindow.getTransform().getWorldBounds().getWidth() * zoomLevel) / getImageableWidth());
            }
            else if (getExportRange() == CURRENT_SELECTION) {
                TSConstRect bounds = graphWindow.getGraph().getSelectedObjectsBounds();
                // No selection gives 0 columns, so the page product used for printing and preview
                // becomes 0.
                columns = (bounds != null) ? (int)Math.ceil((bounds.getWidth() * zoomLevel) / getImageableWidth()) : 0;
            }
        }
        // The multi-page feature is checked on every call that yields more than one page, computed
        // counts included.
        if (columns>1) {
            FeatureCheck.verify(FeatureCheck.MULTI_PAGE);
        }
        
        return columns;
    }
    
    /**
     * Mirrors getPageColumns with heights. For image setups the imageable height already excludes
     * caption space, so a 1600-high frame over 757 gives 3 rows.
     */
    public int getPageRows() {
        int rows = 1;
        if (getExportScale() == SCALE_BY_PAGES) {
            rows = pageRows;
        }
        else {
            double zoomLevel = 1.;
            if (getExportScale() == ACTUAL_SIZE) {
                zoomLevel = 1.;
            }
            else if (getExportScale() == ZOOM_LEVEL) {
                zoomLevel = graphWindow.getZoomLevel();
            }
            
            if (getExportRange() == ENTIRE_GRAPH) { 
                rows = (int) Math.ceil((graphWindow.getGraph().getFrameBounds().getHeight() * zoomLevel) / getImageableHeight());
            }
            else if (getExportRange() == CURRENT_WINDOW) { 
                rows = (int) Math.ceil((graphWindow.getTransform().getWorldBounds().getHeight() * zoomLevel) / getImageableHeight());
            }
            else if (getExportRange() == CURRENT_SELECTION) {
                TSConstRect bounds = graphWindow.getGraph().getSelectedObjectsBounds();
                rows = (bounds != null) ? (int)Math.ceil((bounds.getHeight() * zoomLevel) / getImageableHeight()) : 0;
            }
        }
        if (rows>1) {
            FeatureCheck.verify(FeatureCheck.MULTI_PAGE);
        }
        
        return rows;
    }

    /**
     * The feature check happens before the value is stored. Zero and negative values are stored
     * without any check.
     */
    public void setPageColumns(int pageColumns) {
        if (pageColumns>1) {
            FeatureCheck.verify(FeatureCheck.MULTI_PAGE);
        }
        
        this.pageColumns = pageColumns;
    }
    
    public void setPageRows(int pageRows) {
        if (pageRows>1) {
            FeatureCheck.verify(FeatureCheck.MULTI_PAGE);
        }

        this.pageRows = pageRows;
    }

    /**
     * Returns the live Vector, so changes to it affect this setup.
     */
    public Vector getCaption() {
        return this.caption;
    }

    public void setCaption(Vector caption) {
        this.caption = caption;
    }

    public void setCaptionPosition(int captionPosition) {
        this.captionPosition = captionPosition;
    }

    public int getCaptionPosition() {
        return this.captionPosition;
    }
    
    public TSEFont getCaptionFont() {
        return this.captionFont;
    }
    
    public void setCaptionFont(TSEFont captionFont) {
        this.captionFont = captionFont;
    }
    
    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }
    
    public Color getBorderColor() {
        return borderColor;
    }

    public void setCropMarkLength(double cropMarkLength) {
        this.cropMarkLength = cropMarkLength;
    }
    
    public double getCropMarkLength() {
        return this.cropMarkLength;
    }
    
    /**
     * The imageable width and height are divisors in the page counts, so subclasses decide the
     * page grid through them.
     */
    public abstract double getTopMargin();

    public abstract double getBottomMargin();

    public abstract double getLeftMargin();
    
    public abstract double getRightMargin();
    
    public abstract double getWidth();
    
    public abstract double getHeight();
    
    public abstract double getImageableWidth();
    
    public abstract double getImageableHeight();
    
    public abstract double getImageableX();
    
    public abstract double getImageableY();

    /**
     * Read by subclasses when reserving caption space in the imageable height and origin.
     */
    public void setCaptionExported(boolean captionExported) {
        this.captionExported = captionExported;
    }
    
    public boolean isCaptionExported() {
        return captionExported;
    }

    public void setBorderExported(boolean borderExported) {
        this.borderExported = borderExported;
    }
    
    public boolean isBorderExported() {
        return borderExported;
    }

    public void setPageNumberExported(boolean pageNumberExported) {
        this.pageNumberExported = pageNumberExported;
    }
    
    public boolean isPageNumberExported() {
        return pageNumberExported;
    }
    
    public void setCropMarkExported(boolean cropMarkExported) {
        this.cropMarkExported = cropMarkExported;
    }
    
    public boolean isCropMarkExported() {
        return this.cropMarkExported;
    }

    public void setBackgroundExported(boolean backgroundExported) {
        this.backgroundExported = backgroundExported;
    }
    
    public boolean isBackgroundExported() {
        return this.backgroundExported;
    }

    public void setGridExported(boolean gridExported) {
        this.gridExported = gridExported;
    }
    
    public boolean isGridExported() {
        return this.gridExported;
    }
}
