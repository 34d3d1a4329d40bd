/*
 * Checks the page preview components: a single preview drawn at a scale, and a container that lays
 * previews out in a grid and computes a scale that fits them into a viewport. The export data
 * comes from the shared setup in TSEExportDataTest, a window holding two nodes.
 */
package com.ralrotro.editor.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrotro.editor.TSEGraphWindowTest;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class PagePreviewContainerTest
{
    @Test
    void aPreviewPageShowsItsPageAtItsScale()
    {
        TSEPrintSetup setup = TSEExportDataTest.newSetup();
        TSEExportData data = new TSEExportData(setup);
        // A letter page of 612 by 792 points at scale 0.5 gives a preferred size of 306 by 396.
        PagePreview preview = new PagePreview(data, 0, 612, 792, 0.5);
        assertEquals(new Dimension(306, 396), preview.getPreferredSize());
        preview.setSize(preview.getPreferredSize());

        // A reference sheet rendered at full size, compared pixel by pixel with the half-size
        // preview.
        BufferedImage sheet = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        data.renderGraphics(sheet.createGraphics(), 0);
        BufferedImage image = new BufferedImage(306, 396, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        preview.paint(g);
        g.dispose();

        // Every node pixel of the sheet shows at half its coordinates.
        int fill = TSEGraphWindowTest.FILL.getRGB() & 0xffffff;
        int nodes = 0;
        for (int y = 4; y < 788; y += 4)
        {
            for (int x = 4; x < 608; x += 4)
            {
                // A sample counts as node interior only when the pixels 4 points up-left and 4
                // points down-right both show the fill, so points near a node's outline are
                // skipped.
                if ((sheet.getRGB(x - 4, y - 4) & 0xffffff) == fill
                    && (sheet.getRGB(x + 4, y + 4) & 0xffffff) == fill)
                {
                    nodes++;
                    // For example, a fill pixel at sheet point (200, 300) must show at (100, 150)
                    // in the preview.
                    assertEquals(fill, image.getRGB(x / 2, y / 2) & 0xffffff);
                }
            }
        }
        // Requires many matches so the loop cannot pass with nothing drawn; point (10, 10) lies in
        // the margin and must be white.
        assertTrue(nodes > 50);
        assertEquals(Color.white.getRGB() & 0xffffff, image.getRGB(10, 10) & 0xffffff);
    }

    @Test
    void theContainerLaysOutItsGridAndFitsItInTheViewport()
    {
        TSEExportData data = new TSEExportData(TSEExportDataTest.newSetup());
        // With 10 points around and between the pages and two pages per row, component 1 lands at
        // x 10 + 612 + 10 = 632, and component 2 starts a second row at y 10 + 792 + 10 = 812.
        PagePreviewContainer container = new PagePreviewContainer(2, 2, 10, true);
        for (int i = 0; i < 3; i++)
        {
            container.add(new PagePreview(data, i, 612, 792, 1.0));
        }
        container.doLayout();
        assertEquals(new Rectangle(632, 10, 612, 792), container.getComponent(1).getBounds());
        assertEquals(new Rectangle(10, 812, 612, 792), container.getComponent(2).getBounds());
        // Width 10 + 612 + 10 + 612 + 10 = 1254 and height 10 + 792 + 10 + 792 + 10 = 1614.
        assertEquals(new Dimension(1254, 1614), container.getPreferredSize());

        // The fit scale is applied to every preview; the regrown grid must fit inside 500 by 900
        // and come within 10 points of one of the two bounds.
        double scale = container.computeFitScale(500, 900);
        for (int i = 0; i < 3; i++)
        {
            ((PagePreview) container.getComponent(i)).setScale(scale);
        }
        Dimension fitted = container.getPreferredSize();
        assertTrue(fitted.width <= 500 && fitted.height <= 900, fitted.toString());
        assertTrue(fitted.width > 490 || fitted.height > 890, fitted.toString());

        // A width of 20 is less than the 30 points taken by the three gaps across a row, and the
        // fit scale comes out as 0.
        assertEquals(0, container.computeFitScale(20, 900), 0);
    }
}
