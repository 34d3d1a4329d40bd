/*
 * Maps the export range of a multi-page setup onto pages and draws each page on demand.
 * renderGraphics gets the range and a scale from the setup and centres the range in the combined
 * area of all pages. From the page's column and row it builds a world transform for that page's
 * cell. It then draws the graph, clipped to the imageable area, and the decorations on the whole
 * sheet. No page state is cached between calls, which is why one instance can serve every page.
 */
package com.ralrotro.editor.export;

import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.editor.ui.TSEGraphUI;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSConstRect;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * Renders the pages of a multi-page export. The export range is laid over a grid of page columns
 * and rows at the setup's scale, centred in it, and each page shows its own part of the graph,
 * drawn through the graph's UI. One instance serves every page of a print job or preview.
 * <p>
 * Page coordinates are points: the Graphics given to renderGraphics covers the whole sheet, with
 * its origin at the sheet's top left corner.
 */
public class TSEExportData {

    TSEMultiPageExportSetup exportSetup;

    /**
     * Creates the render data of the given setup. The setup is read again on every page, so
     * changes made to it show on the pages rendered after them.
     */
    public TSEExportData(TSEMultiPageExportSetup exportSetup) {
        this.exportSetup = exportSetup;
    }

    /**
     * Renders the given page of the setup into the graphics: background and grid when exported,
     * the graph, then the border, caption, page number and crop marks when exported.
     *
     * @param g the graphics of the whole sheet, in points.
     * @param pageIndex the page, counted from 0 row by row.
     * @return false when the setup has no such page, or nothing to export; nothing is drawn then.
     */
    public boolean renderGraphics(Graphics g, int pageIndex) {
        int columns = exportSetup.getPageColumns();
        int rows = exportSetup.getPageRows();
        // Pages outside the setup's column by row grid draw nothing. For example, with 2 columns
        // and 2 rows, page 4 is rejected.
        if ((pageIndex < 0) || (pageIndex >= columns * rows)) {
            return false;
        }

        TSConstRect range = getExportBounds();
        // A selection range with nothing selected is null, and an empty range leaves nothing to
        // scale.
        if ((range == null) || range.isEmpty()) {
            return false;
        }

        double x = exportSetup.getImageableX();
        double y = exportSetup.getImageableY();
        double width = exportSetup.getImageableWidth();
        double height = exportSetup.getImageableHeight();
        // Points per world unit; width / scale is how many world units one page covers across.
        double scale = getScale(range, columns, rows, width, height);

        // The range is centred in the area of all pages; each page shows its cell of that area.
        double left = range.getLeft() - (columns * width / scale - range.getWidth()) / 2;
        // The top is raised by half the extra height, and the rows below step down by subtracting,
        // so world y grows upward here.
        double top = range.getTop() + (rows * height / scale - range.getHeight()) / 2;
        int column = pageIndex % columns;
        int row = pageIndex / columns;

        // The first two values are the world left and top of this page's cell. The size is the
        // imageable area rounded up to whole units.
        TSBaseTransform transform = new TSBaseTransform(left + column * width / scale,
            top - row * height / scale,
            scale,
            scale,
            (int)Math.ceil(width),
            (int)Math.ceil(height));
        // These world bounds of the page limit the drawing to the objects that can show on it.
        TSConstRect pageBounds = transform.getWorldBounds();

        Graphics2D pageGraphics = (Graphics2D)g.create();
        // The clip is set in sheet coordinates before the translate, so it covers exactly the
        // imageable area.
        pageGraphics.clip(new Rectangle2D.Double(x, y, width, height));
        pageGraphics.translate(x, y);
        drawGraph(pageGraphics, transform, pageBounds);
        pageGraphics.dispose();

        // The decorations get their own unclipped copy, because the caption, page number and crop
        // marks lie outside the imageable area.
        Graphics2D g2 = (Graphics2D)g.create();
        drawDecorations(g2, pageIndex, x, y, width, height);
        g2.dispose();

        return true;
    }

    /**
     * Returns the world bounds of the export range: the graph's frame, the window's visible
     * world, or the selected objects; null when nothing is selected.
     */
    protected TSConstRect getExportBounds() {
        TSEGraphWindow graphWindow = exportSetup.getGraphWindow();
        int range = exportSetup.getExportRange();

        // Any range other than the window or the selection exports the whole graph frame.
        if (range == TSEMultiPageExportSetup.CURRENT_WINDOW) {
            return graphWindow.getTransform().getWorldBounds();
        }
        else if (range == TSEMultiPageExportSetup.CURRENT_SELECTION) {
            return graphWindow.getGraph().getSelectedObjectsBounds();
        }
        else {
            return graphWindow.getGraph().getFrameBounds();
        }
    }

    /**
     * Returns the points per world unit: the largest scale at which the range fits in the pages
     * when scaling by pages, 1 at actual size and the window's zoom level at zoom level.
     */
    double getScale(TSConstRect range, int columns, int rows, double width, double height) {
        double scale;

        if (exportSetup.getExportScale() == TSEMultiPageExportSetup.SCALE_BY_PAGES) {
            // This is the largest scale at which both dimensions fit. For a 1000 by 400 range on 2
            // columns and 1 row of 500 by 700 points, it is min(1000 / 1000, 700 / 400) = 1.
            scale = Math.min(columns * width / range.getWidth(), rows * height / range.getHeight());
        }
        else if (exportSetup.getExportScale() == TSEMultiPageExportSetup.ZOOM_LEVEL) {
            scale = exportSetup.getGraphWindow().getZoomLevel();
        }
        else {
            scale = 1.;
        }

        // A range of no width and no height fits at any scale.
        if (Double.isInfinite(scale) || Double.isNaN(scale) || (scale <= 0)) {
            scale = 1.;
        }

        return scale;
    }

    /**
     * Draws the part of the graph inside pageBounds, with the graph's background and the window's
     * grid when the setup exports them, as the graph window draws them. The graphics has its
     * origin at the page's imageable top left corner and is clipped to the imageable area.
     */
    protected void drawGraph(Graphics2D g, TSBaseTransform transform, TSConstRect pageBounds) {
        TSEGraphWindow graphWindow = exportSetup.getGraphWindow();
        TSEGraphics graphics = new TSEGraphics(g, transform, graphWindow);
        TSEGraphUI graphUI = (TSEGraphUI)graphWindow.getGraph().getUI();

        if (exportSetup.isBackgroundExported()) {
            // The background goes first, then the grid, then the graph, so each later layer is
            // drawn over the earlier ones.
            graphUI.drawBackground(graphics, pageBounds);
        }

        if (exportSetup.isGridExported() && graphWindow.hasGrid()) {
            graphWindow.getGrid().draw(graphics, pageBounds);
        }

        graphUI.drawAll(graphics, pageBounds);
    }

    /**
     * Draws the border around the imageable area, the caption, the page number and the crop
     * marks, as the setup exports them. The graphics covers the whole sheet.
     */
    protected void drawDecorations(Graphics2D g, int pageIndex,
                                   double x, double y, double width, double height) {
        if (exportSetup.isBorderExported()) {
            g.setColor(exportSetup.getBorderColor());
            g.draw(new Rectangle2D.Double(x, y, width, height));
        }

        // The font and metrics are set even without a caption, because the page number uses them
        // as well.
        g.setColor(Color.black);
        g.setFont(exportSetup.getCaptionFont().getFont());
        FontMetrics metrics = g.getFontMetrics();

        if (exportSetup.isCaptionExported()) {
            Vector caption = exportSetup.getCaption();
            int position = exportSetup.getCaptionPosition();
            boolean top = (position == TSEMultiPageExportSetup.TOP_LEFT) ||
                (position == TSEMultiPageExportSetup.TOP_RIGHT);
            boolean right = (position == TSEMultiPageExportSetup.TOP_RIGHT) ||
                (position == TSEMultiPageExportSetup.BOTTOM_RIGHT);

            // The setups reserve the font size a line above the area, and 5 more points plus the
            // line height a line below it.
            for (int i = 0; i < caption.size(); i++) {
                String line = (String)caption.elementAt(i);
                // A right-side line ends at the right edge of the imageable area.
                double lineX = right ? x + width - metrics.stringWidth(line) : x;
                // A top line's baseline is at the top margin plus (i + 1) font sizes. Bottom lines
                // start 5 points below the area and step by the line height.
                double lineY = top ?
                    exportSetup.getTopMargin() + (i + 1) * g.getFont().getSize() :
                    y + height + 5 + i * metrics.getHeight() + metrics.getAscent();
                g.drawString(line, (float)lineX, (float)lineY);
            }
        }

        if (exportSetup.isPageNumberExported()) {
            String number = Integer.toString(pageIndex + 1);
            // centred in the bottom margin, and never below the sheet
            double numberY = Math.min(exportSetup.getHeight() - exportSetup.getBottomMargin() / 2 +
                (metrics.getAscent() - metrics.getDescent()) / 2.,
                exportSetup.getHeight() - metrics.getDescent());
            g.drawString(number,
                (float)((exportSetup.getWidth() - metrics.stringWidth(number)) / 2),
                (float)numberY);
        }

        if (exportSetup.isCropMarkExported()) {
            // Each corner of the imageable area gets two marks that continue its edges outward.
            double length = exportSetup.getCropMarkLength();
            double[] xs = {x, x + width};
            double[] ys = {y, y + height};
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 2; j++) {
                    // The signs point outward: i or j equal to 0 is the left or top edge, which
                    // goes negative.
                    double dx = (i == 0) ? -length : length;
                    double dy = (j == 0) ? -length : length;
                    g.draw(new Line2D.Double(xs[i], ys[j], xs[i] + dx, ys[j]));
                    g.draw(new Line2D.Double(xs[i], ys[j], xs[i], ys[j] + dy));
                }
            }
        }
    }
}
