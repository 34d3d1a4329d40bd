/*
 * Holds the page size and four margins for image export on top of the shared multi-page settings,
 * and works out the drawable area from them. When no page size is given, setPageDimension sizes
 * the page to fit the chosen range (the graph frame, the window's world bounds or the selection
 * bounds) times the zoom factor, plus the margins. The imageable width, height and origin subtract
 * the margins and, when a caption is exported, the room its lines take. The base class divides
 * content size by these values to count page columns and rows.
 */
package com.ralrotro.editor.export;

import com.ralrotro.editor.TSEFont;
import com.ralrotro.editor.TSEGraphWindow;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Vector;

public class TSEImageExportSetup extends TSEMultiPageExportSetup {

    /**
     * Margins are in the same units as the page size. getImageableWidth subtracts left and right
     * from the page width, and getImageableHeight subtracts top and bottom from the page height.
     */
    double topMargin, bottomMargin, leftMargin, rightMargin;
    /**
     * Null only after copying from a setup whose size is null; getWidth, getHeight and the
     * imageable methods then throw NullPointerException.
     */
    Dimension pageDimension;
    
    /**
     * The base constructor checks the export feature and calls setDefaults, so a new setup starts
     * with a 612 by 792 page and zero margins.
     */
    public TSEImageExportSetup(TSEGraphWindow graphWindow) {
        super(graphWindow);
    }

    /**
     * graphWindow stays null here, so setPageDimension(null) with the default ENTIRE_GRAPH range
     * throws NullPointerException until setGraphWindow is called.
     */
    protected TSEImageExportSetup() {
    	
    }

    /**
     * The base copy runs before the type check, so a base-type source that is not an image setup
     * is partly copied before ClassCastException is thrown.
     */
    public void copy(Object source) {
        super.copy(source);
        if (!(source instanceof TSEImageExportSetup)) {
            throw new ClassCastException(source.getClass().getName());
        }
        TSEImageExportSetup imseToCopy = (TSEImageExportSetup)source;
        // The Dimension is copied, so the two setups never share one mutable page size. An unset
        // size stays unset.
        if (imseToCopy.getPageDimension() == null) {
            pageDimension = null;
        } else {
            setPageDimension(new Dimension(imseToCopy.getPageDimension()));
        }
        setTopMargin(imseToCopy.getTopMargin());
        setBottomMargin(imseToCopy.getBottomMargin());
        setLeftMargin(imseToCopy.getLeftMargin());
        setRightMargin(imseToCopy.getRightMargin());
    }

    /**
     * Caption position, border colour and crop-mark length are not set here, so a new object keeps
     * 0, null and 0.0 for them.
     */
    public void setDefaults() {
        setExportRange(ENTIRE_GRAPH);
        setExportScale(SCALE_BY_PAGES);
        setPageColumns(1);
        setPageRows(1);
        setCaptionExported(false);
        setBorderExported(false);
        setPageNumberExported(false);
        setCropMarkExported(false);
        setBackgroundExported(false);
        setGridExported(false);
        // At 72 units per inch this is 8.5 by 11 inches.
        setPageDimension(new Dimension(612, 792));  // same as letter size paper
        setTopMargin(0);
        setBottomMargin(0);
        setLeftMargin(0);
        setRightMargin(0);
        // An empty caption gives zero caption lines in getImageableHeight and getImageableY.
        setCaption(new Vector());
        setCaptionFont(new TSEFont(new Font("Dialog", Font.PLAIN, 12)));
    }

    public double getTopMargin() {
    	return topMargin;
    }
    
    public double getBottomMargin() {
    	return bottomMargin;
    }
    
    public double getLeftMargin() {
    	return leftMargin;
    }
    
    public double getRightMargin() {
    	return rightMargin;
    }
    
    public void setTopMargin(double topMargin) {
    	this.topMargin = topMargin;
    }
    
    public void setBottomMargin(double bottomMargin) {
    	this.bottomMargin = bottomMargin;
    }
    
    public void setLeftMargin(double leftMargin) {
    	this.leftMargin = leftMargin;
    }
    
    public void setRightMargin(double rightMargin) {
    	this.rightMargin = rightMargin;
    }
    
    public Dimension getPageDimension() {
    	return pageDimension;
    }
    
    /**
     * A non-null size is stored by reference. Null means the page is derived from the content, and
     * it is derived from the current range, scale and margins, so set those first.
     */
    public void setPageDimension(Dimension pageDimension) {
    	if(pageDimension != null) {
    		this.pageDimension = pageDimension;
    	} else {
    		// This changes the export scale as a side effect, so page columns and rows are then
    		// computed rather than taken from the stored values.
    		if (getExportScale() == SCALE_BY_PAGES) {
                setExportScale(ACTUAL_SIZE);
            }
            double zoomLevel = 1.;
            if (getExportScale() == ACTUAL_SIZE) {
                zoomLevel = 1.;
            }
            else if (getExportScale() == ZOOM_LEVEL) {
                zoomLevel = graphWindow.getZoomLevel();
            }
            
            // Example: a 1000 by 500 frame at zoom 1.5 with margins of 10 on every side gives
            // width 1500+20=1520 and height 750+20=770.
            if (getExportRange() == ENTIRE_GRAPH) { 
            	double height = (graphWindow.getGraph().getFrameBounds().getHeight() * zoomLevel) + getTopMargin() + getBottomMargin(); 
            	double width = (graphWindow.getGraph().getFrameBounds().getWidth() * zoomLevel) + getLeftMargin() + getRightMargin(); 
                // Math.ceil rounds up, so 100.2 becomes 101 and content is not cut short by
                // truncation.
                this.pageDimension = new Dimension((int)Math.ceil(width), (int)Math.ceil(height));
            }
            else if (getExportRange() == CURRENT_WINDOW) { 
            	double height = (graphWindow.getTransform().getWorldBounds().getHeight() * zoomLevel) + getTopMargin() + getBottomMargin(); 
            	double width = (graphWindow.getTransform().getWorldBounds().getWidth() * zoomLevel) + getLeftMargin() + getRightMargin(); 
            	this.pageDimension = new Dimension((int)Math.ceil(width), (int)Math.ceil(height));
            }
            else if (getExportRange() == CURRENT_SELECTION) {
            	// With no selection, or with a range that matches none of these, the previous page
            	// size is kept.
            	if(graphWindow.getGraph().getSelectedObjectsBounds() != null) {
            		double height = (graphWindow.getGraph().getSelectedObjectsBounds().getHeight() * zoomLevel) + getTopMargin() + getBottomMargin();
            		double width = (graphWindow.getGraph().getSelectedObjectsBounds().getWidth() * zoomLevel) + getLeftMargin() + getRightMargin(); 
                	this.pageDimension = new Dimension((int)Math.ceil(width), (int)Math.ceil(height));
            	}
            }
    	}
    }
    
    public double getWidth() {
    	return this.pageDimension.width;
    }
    
    public double getHeight() {
    	return this.pageDimension.height;
    }
    
    public double getImageableWidth() {
    	return (this.pageDimension.width - leftMargin - rightMargin); 
    }
    
    /**
     * Each caption line takes the font's metrics height, and 5 more units separate the caption.
     * Example: a line height of 15, 2 lines, a 792 page and zero margins gives 792-30-5=757.
     */
    public double getImageableHeight() {
        if (this.isCaptionExported()==true) {
            int lineHeight = (Toolkit.getDefaultToolkit().getFontMetrics(this.captionFont.getFont())).getHeight();
            int numLines = this.caption.size();
            return (pageDimension.height -topMargin -bottomMargin -numLines*lineHeight -5);
        }
        else {
            return (pageDimension.height -topMargin -bottomMargin);
        }
    }
    
    public double getImageableX() {
        return leftMargin;
    }
    
    /**
     * A top caption moves the origin down by font size per line plus 5, so 2 lines at size 12 give
     * topMargin+29. This uses the point size, while getImageableHeight uses the metrics height.
     */
    public double getImageableY() {
        if (this.isCaptionExported()==true) {
            if ( (this.getCaptionPosition() == TOP_LEFT) || (this.getCaptionPosition() == TOP_RIGHT) ) {
                int fontSize = this.captionFont.getFont().getSize();
                int numLines = this.caption.size();
                return (topMargin + numLines*fontSize +5);
            }
            else {
                return topMargin;
            }
        }
        else {
            return topMargin;
        }
    }
}
