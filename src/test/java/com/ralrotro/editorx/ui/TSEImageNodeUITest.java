/*
 * Gives a 40 by 40 node an image node UI whose image property names images/folder.gif. It draws
 * the node on a black 100 by 100 image whose centre pixel is world (0, 0). The image must cover
 * the centre while a pixel outside the node stays black. With an empty image property the UI falls
 * back to its fill colour.
 */
package com.ralrotro.editorx.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSProperty;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class TSEImageNodeUITest
{
    @Test
    void loadsTheFolderImageAndDrawsItInTheNode()
    {
        TSEGraphManager manager = new TSEGraphManager();
        TSENode node = (TSENode)manager.getMainDisplayGraph().addNode();
        node.setLocalSize(40, 40);
        TSEImageNodeUI ui = new TSEImageNodeUI();
        ui.setProperty(new TSProperty("image", "images/folder.gif"));
        // The image is loaded by the time setProperty returns, before the UI is attached to a
        // node.
        assertNotNull(ui.image.getImage());
        node.setUI(ui);

        BufferedImage device = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = device.createGraphics();
        g.setColor(Color.black);
        g.fillRect(0, 0, 100, 100);
        ui.draw(new TSEGraphics(g, new TSBaseTransform(-50, 50, 1, 1, 100, 100), null));

        // The blank folder image covers the node's fill; outside the node nothing is drawn.
        assertEquals(Color.white.getRGB(), device.getRGB(50, 50));
        // Device (50, 50) is world (0, 0); device (10, 10) is world (-40, 40).
        assertEquals(Color.black.getRGB(), device.getRGB(10, 10));

        // Without an image the node shows its fill.
        ui.setProperty(new TSProperty("image", ""));
        ui.draw(new TSEGraphics(g, new TSBaseTransform(-50, 50, 1, 1, 100, 100), null));
        // The second draw goes onto the same image, so the centre pixel now shows the fill where
        // the first draw left white.
        assertEquals(ui.getFillColor().getColor().getRGB(), device.getRGB(50, 50));
    }
}
