/*
 * Prints a setup's pages through the Java 2D print API. printInJDK12 builds a PageFormat from the
 * setup's paper size and orientation, with the imageable area widened to the whole sheet. An inner
 * object serves the job as both Printable and Pageable. The page count is the setup's columns
 * times its rows, and every page is drawn by one TSEExportData created on the first print call and
 * then reused.
 */
package com.ralrotro.editor.export;

import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.util.TSSystem;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Creates and handles Java print request and events.
 */
public class TSEPrint {
    Frame frame;
    TSEGraphWindow graphWindow;
    /**
     * Null until the first page prints, and never reset, so later execute calls on this object
     * reuse the data built at first print.
     */
    TSEExportData printData;
    
    TSEPrintSetup printSetup;
    
    public TSEPrint(Frame frame, TSEPrintSetup printSetup) {
        this.frame = frame;
        // The graph window is read from the setup once, at construction.
        graphWindow = printSetup.getGraphWindow();
        this.printSetup = printSetup;
    }

    /**
     * Creates a new instance of TSEExportData used to render the printed pages.
     * Subclasses may override this method to supply a specialized TSEExportData.
     * <p>
     * @return a new instance of TSEExportData.
     */
    protected TSEExportData newPrintData() {
        return new TSEExportData(printSetup);
    }

    
    
    /**
     * Executes the printing.
     */
    
    public void execute() {
        // Only Java 2 runtimes print; others just get a console message.
        if (TSSystem.isJava2()) {
            printInJDK12();
        }
        else {
            System.out.println("Printing in JDK1.1 not supported");
        }
    }
    
    
    public void printInJDK12() {
        PrinterJob printJob = null;
        
        try {
            // getPrinterJob can throw SecurityException under a security manager, and then nothing
            // prints.
            printJob = PrinterJob.getPrinterJob();
        } catch (SecurityException e) {
            System.err.println("Print Access Denied");
            return;
        }
        
        Paper paper = new Paper();
        PageFormat pageFormat = new PageFormat();
        
        paper.setSize(printSetup.getPageFormat().getPaper().getWidth(), printSetup.getPageFormat().getPaper().getHeight());
        // The new Paper's default imageable area is replaced by the full sheet at origin 0,0.
        paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
        
        pageFormat.setOrientation(printSetup.getPageFormat().getOrientation());
        pageFormat.setPaper(paper);
        
        _Print2D printObject = new _Print2D(pageFormat);
        
        // The job takes page count and formats from the Pageable set next, which replaces this
        // Printable setting.
        printJob.setPrintable(printObject, pageFormat);
        printJob.setPageable(printObject);
        
        try {
            // A cancelled dialog returns false, so print is skipped.
            if (printJob.printDialog()) {
                printJob.print();
            }
        } catch (PrinterException e) {
            System.err.println("Printer Exception Thrown");
        }
    }

    class _Print2D implements Printable, Pageable {
        
        PageFormat pageFormat;
        
        public _Print2D(PageFormat pageFormat) {
            this.pageFormat = pageFormat;
        }
        
        /**
         * The passed PageFormat is ignored. renderGraphics decides from pageIndex alone whether
         * the page exists.
         */
        public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
            if(printData == null) {
               printData = newPrintData();
            }
            if (printData.renderGraphics(g, pageIndex)) {            
              return Printable.PAGE_EXISTS;
            } else {
              return Printable.NO_SUCH_PAGE;
            }
        }
        
        /**
         * Zero when a selection range has no selection.
         */
        public int getNumberOfPages() {
            return printSetup.getPageColumns()*printSetup.getPageRows();
        }
        
        public PageFormat getPageFormat(int pageIndex) {
            return pageFormat;
        }

        
        
        
        /**
         * One object serves all pages, and the index passed to print picks the content.
         */
        public Printable getPrintable(int pageIndex) {
            return this;
        }
        
    }
    

}
