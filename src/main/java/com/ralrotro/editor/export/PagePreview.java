/*
 * Draws one preview page: a white sheet the size of the page times the scale, the page content
 * from the shared export data, and a gray outline. The preferred size follows the scale, which is
 * how a container such as PagePreviewContainer learns the page size.
 */
package com.ralrotro.editor.export;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * One page of a print preview: a white sheet with the page drawn on it through TSEExportData,
 * shown at a scale.
 */
public class PagePreview extends JComponent {

    TSEExportData exportData;
    int pageIndex;

    /**
     * The page size in points, at scale 1.
     */
    int pageWidth;
    int pageHeight;

    /**
     * Pixels per point, used for both the preferred size and the drawing.
     */
    double scale;

    /**
     * Creates the preview of the given page of the render data.
     *
     * @param exportData the render data shared by all pages of the preview.
     * @param pageIndex the page, counted from 0 row by row.
     * @param width the page width in points.
     * @param height the page height in points.
     * @param scale the pixels per point of the preview.
     */
    public PagePreview(TSEExportData exportData, int pageIndex, int width, int height, double scale) {
        this.exportData = exportData;
        this.pageIndex = pageIndex;
        this.pageWidth = width;
        this.pageHeight = height;
        this.scale = scale;
    }

    /**
     * Changes the scale; the container lays the pages out again.
     */
    public void setScale(double scale) {
        this.scale = scale;
        // The preferred size depends on the scale, so the container has to lay the pages out
        // again.
        revalidate();
        repaint();
    }

    public Dimension getPreferredSize() {
        // The size is rounded up so the whole page fits. For example, 612 points at scale 0.3 is
        // 183.6, which gives 184 pixels.
        return new Dimension((int)Math.ceil(pageWidth * scale), (int)Math.ceil(pageHeight * scale));
    }

    /**
     * Paints the sheet and its outline, then the page at the scale.
     */
    protected void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(Color.white);
        g.fillRect(0, 0, w, h);

        Graphics2D pageGraphics = (Graphics2D)g.create();
        // The clip is set before scaling, so it is in pixels and keeps the page inside the
        // component.
        pageGraphics.clipRect(0, 0, w, h);
        pageGraphics.scale(scale, scale);
        // The return value is ignored, so a page the setup does not have shows as a blank sheet.
        exportData.renderGraphics(pageGraphics, pageIndex);
        // The scaled copy is disposed, so the outline below is drawn in unscaled pixels.
        pageGraphics.dispose();

        g.setColor(Color.gray);
        // The outline is one pixel smaller, so its right and bottom edges stay inside the
        // component.
        g.drawRect(0, 0, w - 1, h - 1);
    }
}
