package com.ralrotro.editor.export;

import com.ralrotro.util.FeatureCheck;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Displays pages to show how a print job will print. This is really a JScrollPane with a
 * container component that contains all of the pages and is responsible for laying out the
 * pages properly. This component is also responsible for the scale of the print publishing 
 * results.
 */
public class TSEPrintPreviewPane extends JScrollPane {
    
    /**
     * Default pixel gap between pages, used by the one-argument constructor.
     */
    public static int GAP = 16;
    
    TSEPrintSetup printSetup;
    PagePreviewContainer previewContainer;
    double scale;
    
    /**
     * Constructs a print preview pane initialized with given print parameters.
     */
    public TSEPrintPreviewPane(TSEPrintSetup printSetup, int gap, double scale) {
        FeatureCheck.verify(FeatureCheck.PRINT_PREVIEW);
        this.printSetup = printSetup;
        this.scale = scale;
        // The grid is fixed from the setup's columns and rows now; later setup changes need
        // rebuildPreviewContainer.
        previewContainer = new PagePreviewContainer(this.printSetup.getPageColumns(), this.printSetup.getPageRows(), gap, true);
        init();
    }
    
    public TSEPrintPreviewPane(TSEPrintSetup printSetup) {
        this(printSetup, GAP, 1.0);
    }
    
    protected void init() {
        populatePreviewContainer();
        setViewportView(previewContainer);
        setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        getViewport().setBackingStoreEnabled(true);
    }
    
    /**
     * Creates a new instance of TSEExportData used to render the preview pages.
     * Subclasses may override this method to supply a specialized TSEExportData.
     * <p>
     * @return a new instance of TSEExportData.
     */
    protected TSEExportData newPrintData() {
        return new TSEExportData(printSetup);
    }
    
    
    void populatePreviewContainer() {
        int i = 0;
        // one PrintData to be used for all page components
        TSEExportData printData = newPrintData();
        // do-while adds at least one page, even when columns times rows is 0. Example: 2 columns
        // by 3 rows gives pages 0 to 5.
        do {
            // Page size is the setup's width and height, truncated to whole pixels.
            PagePreview page = new PagePreview(printData, i, (int)printSetup.getWidth(), (int)printSetup.getHeight(), scale);
            previewContainer.add(page);
            i++;
        } while (i <= (printSetup.getPageColumns()*printSetup.getPageRows() - 1));
    }
    
    /**
     * Completely rebuilds the preview container of the current page print setup. This is needed
     * whenever page print attributes are changed. This is an expensive operation and it is
     * better to use it sparingly.
     */
    public void rebuildPreviewContainer(boolean fitInViewport) {
        // The old gap carries over to the new container.
        int gap = previewContainer.getGap();
        previewContainer = new PagePreviewContainer(printSetup.getPageColumns(), printSetup.getPageRows(), gap, false);
        
        populatePreviewContainer();
        
        setViewportView(previewContainer);
        getViewport().setBackingStoreEnabled(true);
        // force update of the scroll pane
        validate();
        if (fitInViewport) {
            fitInViewport();
        }
    }
    
    /**
     * Adjusts the scale to make all pages visible within the viewport.
     */
    public void fitInViewport() {
        double ratio = getFitInScale();
        // A non-positive ratio leaves the scale unchanged.
        if (ratio > 0) {
            setScale(ratio);
        }
    }
    
    public double getFitInScale() {
        Component viewport = getViewport();
        int vw = viewport.getSize().width;
        int vh = viewport.getSize().height;
        return previewContainer.computeFitScale(vw, vh);
    }
    
    /**
     * Scales the preview with the specified scale.
     */
    public void setScale(double scale) {
        // Non-positive scales are ignored. A valid scale is stored even when there are no pages
        // yet.
        if (scale <= 0) {
            return;
        }
        this.scale = scale;
        Component[] pages = previewContainer.getComponents();
        if (pages.length<1) {
            return;
        }
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] == null || !(pages[i] instanceof PagePreview)) {
                continue;
            }
            ((PagePreview)pages[i]).setScale(this.scale);
        }
        previewContainer.doLayout();
        // The container's parent is the viewport, and its parent is this pane. Validating the pane
        // updates the scroll bars; the container must already be in the viewport.
        previewContainer.getParent().getParent().validate();
    }
    
    /**
     * Returns the current scale of the preview.
     */
    public double getScale() {
        return scale;
    }
    
    /**
     * Without reinitialize the new setup is only stored, and existing pages keep their old render
     * data.
     */
    public void setPrintSetup(TSEPrintSetup printSetup, boolean reinitialize, boolean fitInViewport) {
        this.printSetup = printSetup;
        if (reinitialize) {
            rebuildPreviewContainer(fitInViewport);
        }
    }
    
    public TSEPrintSetup getPrintSetup() {
        return printSetup;
    }
    
    /**
     * Change the space between pages.
     */
    public void setGap(int gap) {
        previewContainer.setGap(gap);
    }
    
    /**
     * Returns the gap used to separate pages.
     */
    public int getGap() {
        return previewContainer.getGap();
    }
    
    /**
     * Returns the scrollpane's viewport child component
     * that displays the preview.
     */
    public JPanel getPreviewContainer() {
        return previewContainer;
    }
    
}
