/*
 * Loads a 40 by 20 SVG resource and draws it scaled into an 80 by 40 box at (10, 5) on a 100 by 50
 * canvas that starts black. It checks pixel colours with and without a clip, and that a missing
 * resource loads as null. Batik is set up once for the class, and only while userAgent is still
 * null.
 */
package com.ralrotro.editorx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TSESVGImageTest
{
    @BeforeAll
    static void initBatik()
    {
        if (TSESVGImage.userAgent == null)
        {
            TSESVGImage.initBatik();
        }
    }

    static BufferedImage draw(TSESVGImage image, Rectangle clip)
    {
        BufferedImage canvas = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = canvas.createGraphics();
        image.draw(g, 10, 5, 80, 40, clip);
        g.dispose();
        return canvas;
    }

    static int rgb(BufferedImage canvas, int x, int y)
    {
        // The mask drops the alpha byte, so pixels compare as 0xRRGGBB.
        return canvas.getRGB(x, y) & 0xffffff;
    }

    @Test
    void anSVGFileLoadsAndDrawsScaledIntoItsBounds()
    {
        TSESVGImage image = TSESVGImage.loadImage(TSESVGImageTest.class, "flag.svg");
        assertEquals(40, image.getWidth());
        assertEquals(20, image.getHeight());
        assertEquals("flag.svg", image.getResource());

        // Drawn twice as large at (10, 5): red on the left half, blue on the right.
        BufferedImage canvas = draw(image, null);
        // At scale 2 the box spans x 10 to 90 and y 5 to 45, so x 12 and 48 fall in the left half
        // (10 to 50), and 52 and 88 in the right half.
        assertEquals(0xff0000, rgb(canvas, 12, 7));
        assertEquals(0xff0000, rgb(canvas, 48, 43));
        assertEquals(0x0000ff, rgb(canvas, 52, 7));
        assertEquals(0x0000ff, rgb(canvas, 88, 43));
        // x 8 and 92 lie outside the box, so the canvas stays black there.
        assertEquals(0, rgb(canvas, 8, 20));
        assertEquals(0, rgb(canvas, 92, 20));

        // A clip that cuts off the left part draws the rest in place.
        canvas = draw(new TSESVGImage(image), new Rectangle(40, 0, 100, 50));
        // The clip starts at x 40, so x 30 stays black, while 45 and 60 show the same colours as
        // in the unclipped drawing of the copy.
        assertEquals(0, rgb(canvas, 30, 20));
        assertEquals(0xff0000, rgb(canvas, 45, 20));
        assertEquals(0x0000ff, rgb(canvas, 60, 20));
    }

    @Test
    void aMissingFileLoadsAsNull()
    {
        assertNull(TSESVGImage.loadImage(TSESVGImageTest.class, "no-such-file.svg"));
    }
}
