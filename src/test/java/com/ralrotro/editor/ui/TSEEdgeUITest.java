/*
 * Builds an edge from a node at (-30, 30) through a bend at (30, 30) to a node at (30, -30) and
 * gives it the default edge UI. It checks the UI's hit test against small boxes on and off the
 * path. It also draws into a white 100 by 100 image and expects black along the segments and in
 * the arrow head at the target, with white elsewhere.
 */
package com.ralrotro.editor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrotro.drawing.TSPNode;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSConstRect;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class TSEEdgeUITest
{
    @Test
    void drawsThePathThroughTheBendWithATargetArrowAndHitsOnlyItsSegments()
    {
        TSEGraphManager manager = new TSEGraphManager();
        TSEGraph graph = (TSEGraph)manager.getMainDisplayGraph();
        TSENode source = (TSENode)graph.addNode();
        source.setLocalCenter(-30, 30);
        TSENode target = (TSENode)graph.addNode();
        target.setLocalCenter(30, -30);
        TSEEdge edge = (TSEEdge)graph.addEdge(source, target);
        TSPNode bend = manager.newPathNode();
        // The bend is inserted first and then moved, so the path turns at (30, 30).
        edge.insert(bend, 0);
        bend.setLocalCenter(30, 30);
        TSEDefaultEdgeUI ui = new TSEDefaultEdgeUI();
        edge.setUI(ui);

        // The path runs right along y = 30 to the bend, then down along x = 30.
        assertTrue(ui.intersects(new TSConstRect(-2, 28, 2, 32)));
        assertTrue(ui.intersects(new TSConstRect(28, -2, 32, 2)));
        // The box around the origin lies on the straight line from source to target but on neither
        // segment, so a miss shows the hit test follows the bend, not the chord.
        assertFalse(ui.intersects(new TSConstRect(-2, -2, 2, 2)));

        BufferedImage device = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = device.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 100, 100);
        ui.draw(new TSEGraphics(g, new TSBaseTransform(-50, 50, 1, 1, 100, 100), null));

        // World (x, y) is device (x + 50, 50 - y). The target end is on the top of the target node,
        // device (80, 65); the filled arrow head reaches 10 pixels back from it.
        assertEquals(Color.black.getRGB(), device.getRGB(50, 20));
        // Device (79, 60) is world (29, -10), inside the arrow head, which spans device y 55 to 65
        // above the target end at (80, 65).
        assertEquals(Color.black.getRGB(), device.getRGB(79, 60));
        // Device (50, 50) is world (0, 0), on the chord but off the drawn path.
        assertEquals(Color.white.getRGB(), device.getRGB(50, 50));
        // No arrow at the source end, device (35, 20).
        assertEquals(Color.white.getRGB(), device.getRGB(39, 19));
    }
}
