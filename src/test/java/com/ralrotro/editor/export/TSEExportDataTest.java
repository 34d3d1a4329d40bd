/*
 * Renders pages of a print setup through TSEExportData onto letter-size images and checks pixels.
 * It covers where the fitted nodes land, where the background and border go, how a top caption
 * pushes the graph down, agreement between a print job's Printable and direct rendering, and the
 * operations that throw the licence exception. newSetup builds a 400 by 300 window with nodes at
 * (0, 0) and (300, -200) and is shared with other export tests. render paints the sheet white
 * first so unpainted areas read as white, and it reports through a one-element array whether the
 * page exists.
 */
package com.ralrotro.editor.export;

import static com.ralrotro.editor.TSEGraphWindowTest.FILL;
import static com.ralrotro.editor.TSEGraphWindowTest.addNode;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.editor.TSEColor;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.ui.TSEGraphUI;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSLicenseRuntimeException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.junit.jupiter.api.Test;

class TSEExportDataTest
{
    static TSEPrintSetup newSetup()
    {
        TSEGraphWindow window = new TSEGraphWindow();
        window.setSize(400, 300);
        window.doLayout();
        addNode(window.getGraph(), 0, 0);
        addNode(window.getGraph(), 300, -200);
        TSEPrintSetup setup = new TSEPrintSetup();
        setup.setGraphWindow(window);
        return setup;
    }

    /** A white letter sheet with the given page rendered on it. */
    static BufferedImage render(TSEExportData data, int pageIndex, boolean[] exists)
    {
        BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 612, 792);
        // renderGraphics returns whether the page index exists; the one-element array passes that
        // flag back to the caller along with the image.
        exists[0] = data.renderGraphics(g, pageIndex);
        g.dispose();
        return image;
    }

    static int rgb(BufferedImage image, double x, double y)
    {
        // Rounds graph-derived coordinates to the nearest pixel and masks off the alpha byte so
        // colours compare as plain RGB.
        return image.getRGB((int) Math.round(x), (int) Math.round(y)) & 0xffffff;
    }

    @Test
    void rendersPageZeroWithTheGraphFittedAndCentred()
    {
        TSEPrintSetup setup = newSetup();
        setup.setBorderExported(true);
        setup.setBorderColor(Color.blue);
        setup.setBackgroundExported(true);
        ((TSEGraphUI) setup.getGraphWindow().getGraph().getUI())
            .setBackgroundColor(new TSEColor(Color.yellow));
        TSEExportData data = new TSEExportData(setup);
        boolean[] exists = new boolean[1];

        BufferedImage page = render(data, 0, exists);
        assertTrue(exists[0]);

        // One inch margins leave 468 by 648 points; the frame fills the width and is centred.
        TSConstRect frame = ((TSDGraph) setup.getGraphWindow().getGraph()).getFrameBounds();
        // The smaller of the two ratios keeps the whole frame on the page, and the left and top
        // offsets split the leftover space evenly on both sides.
        double scale = Math.min(468 / frame.getWidth(), 648 / frame.getHeight());
        double left = 72 + (468 - frame.getWidth() * scale) / 2;
        double top = 72 + (648 - frame.getHeight() * scale) / 2;
        double[][] centres = {{0, 0}, {300, -200}};
        for (double[] c : centres)
        {
            // Graph y grows upward while image y grows downward, hence the frame top minus the
            // node's y.
            assertEquals(FILL.getRGB() & 0xffffff, rgb(page,
                left + (c[0] - frame.getLeft()) * scale, top + (frame.getTop() - c[1]) * scale));
        }
        // The background fills the imageable area and no more; the border frames the imageable area.
        assertEquals(0xffffff, rgb(page, 30, 300));
        assertEquals(Color.yellow.getRGB() & 0xffffff, rgb(page, 80, 80));
        assertEquals(Color.blue.getRGB() & 0xffffff, rgb(page, 72, 300));
    }

    @Test
    void aPrintJobPrintsTheSetupsPagesThroughTheExportData()
    {
        TSEPrintSetup setup = newSetup();
        TSEPrint print = new TSEPrint(null, setup);
        // _Print2D is an inner class, so it is created through the TSEPrint instance.
        TSEPrint._Print2D printable = print.new _Print2D(new PageFormat());
        assertEquals(1, printable.getNumberOfPages());

        BufferedImage sheet = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        // The setup fits on one page, so page index 1 gets NO_SUCH_PAGE.
        assertEquals(Printable.PAGE_EXISTS, printable.print(sheet.createGraphics(), null, 0));
        assertEquals(Printable.NO_SUCH_PAGE, printable.print(sheet.createGraphics(), null, 1));
        boolean[] exists = new boolean[1];
        BufferedImage rendered = render(new TSEExportData(setup), 0, exists);
        int fill = FILL.getRGB() & 0xffffff;
        int nodes = 0;
        for (int y = 0; y < 792; y++)
        {
            for (int x = 0; x < 612; x++)
            {
                nodes += rgb(sheet, x, y) == fill ? 1 : 0;
                // Each pixel must agree on showing the fill or not between the printed sheet and a
                // direct render, so the printable draws the same page that TSEExportData renders.
                assertEquals(rgb(rendered, x, y) == fill, rgb(sheet, x, y) == fill);
            }
        }
        assertTrue(nodes > 1000);
    }

    /** The topmost row of the given column that shows a node's fill. */
    static int topRow(BufferedImage image, int x)
    {
        // Scans from the top down and returns -1 when the column shows no fill at all.
        for (int y = 0; y < image.getHeight(); y++)
        {
            if (rgb(image, x, y) == (FILL.getRGB() & 0xffffff))
            {
                return y;
            }
        }
        return -1;
    }

    @Test
    void aTopCaptionIsDrawnAboveTheGraphAndMovesItDown()
    {
        TSEPrintSetup setup = newSetup();
        setup.setExportScale(TSEMultiPageExportSetup.ACTUAL_SIZE);
        TSEExportData data = new TSEExportData(setup);
        boolean[] exists = new boolean[1];
        TSConstRect frame = ((TSDGraph) setup.getGraphWindow().getGraph()).getFrameBounds();
        // At actual size the frame's centre lies at the centre of the imageable area.
        int x = (int) Math.round(72 + 234 - (frame.getLeft() + frame.getRight()) / 2);
        int plain = topRow(render(data, 0, exists), x);
        assertTrue(plain > 72);

        setup.setCaptionExported(true);
        setup.getCaption().add("A caption line");
        setup.getCaption().add("and a second");
        // A top caption moves the imageable area's top down; the graph's centre moves from 72 +
        // 324, the middle of the 648-point height, to the new middle, and the shift is the
        // difference.
        double shift = setup.getImageableY() + setup.getImageableHeight() / 2 - (72 + 324);
        assertTrue(shift > 5);
        BufferedImage page = render(data, 0, exists);
        // A tolerance of 1 absorbs pixel rounding.
        assertEquals(plain + shift, topRow(page, x), 1);

        boolean text = false;
        // Looks for black caption text in the band between the top margin and the lowered
        // imageable top.
        for (int y = 72; y < setup.getImageableY(); y++)
        {
            for (int cx = 72; cx < 160; cx++)
            {
                text |= rgb(page, cx, y) == 0;
            }
        }
        assertTrue(text);
    }

    @Test
    void thePreviewTheImageExportAndMultiplePagesRefuseUnderTheLicence()
    {
        TSEPrintSetup setup = newSetup();
        // The preview pane, the image export setup and asking for more than one page column each
        // throw TSLicenseRuntimeException.
        assertThrows(TSLicenseRuntimeException.class, () -> new TSEPrintPreviewPane(setup));
        assertThrows(TSLicenseRuntimeException.class,
            () -> new TSEImageExportSetup(setup.getGraphWindow()));
        assertThrows(TSLicenseRuntimeException.class, () -> setup.setPageColumns(2));
        // A node at x 2000 makes the graph wider than one page at actual size, so even reading the
        // column count throws.
        addNode(setup.getGraphWindow().getGraph(), 2000, 0);
        setup.setExportScale(TSEMultiPageExportSetup.ACTUAL_SIZE);
        assertThrows(TSLicenseRuntimeException.class, () -> setup.getPageColumns());
    }
}
