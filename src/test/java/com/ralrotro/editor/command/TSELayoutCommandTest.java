/*
 * Hands layouts to a window as TSELayoutCommand objects, each naming a style and a TSLayoutServer
 * type, and checks the shape every style gives a small tree of four 40 x 30 nodes. geometry()
 * turns node centres, bends and label centres into strings, so a whole drawing can be compared
 * with one assertEquals, which is how undo is shown to restore the starting positions. Field
 * initialisers build the window and the tree for each test instance, and the nodes are created
 * before the edges that join them. One-shot styles must move only what they name and must leave
 * the graph's stored layout style alone.
 */
package com.ralrotro.editor.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.drawing.TSLabel;
import com.ralrotro.drawing.TSPNode;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.layout.TSLayoutServer;
import com.ralrotro.util.TSConstPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class TSELayoutCommandTest
{
    TSEGraphWindow window = new TSEGraphWindow();
    TSDGraph graph = (TSDGraph) window.getGraph();

    /** A tree a -> b, a -> c, b -> d, its nodes piled up on one line. */
    TSDNode a = addNode(0), b = addNode(10), c = addNode(20), d = addNode(30);
    TSDEdge ab = addEdge(a, b), ac = addEdge(a, c), bd = addEdge(b, d);

    /**
     * Every node is 40 x 30 and sits on y = 0, so before any layout the four nodes overlap one
     * another.
     */
    TSDNode addNode(double x)
    {
        // The cast to TSGraph reaches addNode on the graph.
        TSDNode node = (TSDNode) ((TSGraph) graph).addNode();
        node.setLocalSize(40, 30);
        node.setLocalCenter(x, 0);
        return node;
    }

    TSDEdge addEdge(TSDNode source, TSDNode target)
    {
        return (TSDEdge) ((TSGraph) graph).addEdge(source, target);
    }

    void layout(String style, String serverType)
    {
        // The server type picks the engine: "glt" for most styles, "java" for grid; with "None" no
        // node moves.
        window.transmit(new TSELayoutCommand(window, style, new TSLayoutServer(serverType)));
    }

    /** The centres of the nodes, the bends of the edges and the centres of all labels. */
    List<String> geometry()
    {
        // Order matters: each node's centre is followed by its labels, then come each edge's bends
        // and labels, so index 0 is a's centre and index 1 is a's label when it has one.
        List<String> geometry = new ArrayList<>();

        for (Object node : graph.nodes())
        {
            geometry.add(point(((TSDNode) node).getLocalCenter()));

            for (Object label : ((TSDNode) node).labels())
            {
                geometry.add(point(((TSLabel) label).getLocalCenter()));
            }
        }

        for (Object edge : graph.edges())
        {
            for (Iterator i = ((TSDEdge) edge).bendIterator(); i.hasNext(); )
            {
                TSPNode bend = (TSPNode) i.next();
                // Bends use the same "x,y" text as point(), so all entries compare alike.
                geometry.add(bend.getLocalCenterX() + "," + bend.getLocalCenterY());
            }

            for (Object label : ((TSDEdge) edge).labels())
            {
                geometry.add(point(((TSLabel) label).getLocalCenter()));
            }
        }

        return geometry;
    }

    static String point(TSConstPoint point)
    {
        return point.getX() + "," + point.getY();
    }

    static boolean overlap(TSDNode first, TSDNode second)
    {
        // Two 40 x 30 boxes overlap when their centres are closer than a full width and a full
        // height; centres 39 apart on the same row still overlap.
        return Math.abs(first.getLocalCenterX() - second.getLocalCenterX()) < 40 &&
            Math.abs(first.getLocalCenterY() - second.getLocalCenterY()) < 30;
    }

    void assertNoOverlap()
    {
        TSDNode[] nodes = {a, b, c, d};

        for (int i = 0; i < nodes.length; i++)
        {
            for (int j = i + 1; j < nodes.length; j++)
            {
                // The message names the two indices into {a, b, c, d}.
                assertFalse(overlap(nodes[i], nodes[j]), i + " overlaps " + j);
            }
        }
    }

    /** The points an edge runs through: source centre, bends, target centre. */
    static List<TSConstPoint> path(TSDEdge edge)
    {
        List<TSConstPoint> path = new ArrayList<>();
        path.add(((TSDNode) edge.getSourceNode()).getLocalCenter());

        for (Iterator i = edge.bendIterator(); i.hasNext(); )
        {
            TSPNode bend = (TSPNode) i.next();
            path.add(new TSConstPoint(bend.getLocalCenterX(), bend.getLocalCenterY()));
        }

        path.add(((TSDNode) edge.getTargetNode()).getLocalCenter());
        return path;
    }

    @Test
    void eachStyleMovesTheNodesByItsRuleAndUndoRestoresThem()
    {
        // Taken once: every layout below is undone before the next one runs, so each style starts
        // from the piled-up line.
        List<String> before = geometry();

        for (String style : Arrays.asList("hierarchical", "hierarchical.incremental", "tree"))
        {
            layout(style, "glt");
            // Levels from top to bottom: a, then b and c, then d.
            assertTrue(a.getLocalCenterY() > b.getLocalCenterY(), style);
            // A larger y is higher here, so a lies above b and c, and those lie above d.
            assertEquals(b.getLocalCenterY(), c.getLocalCenterY(), 0.001, style);
            assertTrue(b.getLocalCenterY() > d.getLocalCenterY(), style);
            assertNoOverlap();
            window.undo();
            assertEquals(before, geometry(), style);
        }

        layout("orthogonal", "glt");
        assertNoOverlap();

        for (TSDEdge edge : Arrays.asList(ab, ac, bd))
        {
            List<TSConstPoint> path = path(edge);

            for (int i = 1; i < path.size(); i++)
            {
                // A segment is orthogonal when the two points that bound it share x or y exactly,
                // from the source centre through each bend to the target centre.
                assertTrue(path.get(i - 1).getX() == path.get(i).getX() ||
                    path.get(i - 1).getY() == path.get(i).getY(), "segment not orthogonal");
            }
        }

        window.undo();
        assertEquals(before, geometry());

        layout("symmetric", "glt");
        assertNoOverlap();
        window.undo();
        assertEquals(before, geometry());

        layout("grid", "java");
        // Four nodes, aspect ratio 1: two columns, two rows, filled row by row.
        assertEquals(a.getLocalCenterY(), b.getLocalCenterY());
        assertEquals(c.getLocalCenterY(), d.getLocalCenterY());
        assertEquals(a.getLocalCenterX(), c.getLocalCenterX());
        // Columns lie 60 apart and rows 50 apart, which is 20 more than the node width of 40 and
        // the node height of 30.
        assertEquals(60, b.getLocalCenterX() - a.getLocalCenterX(), 0.001);
        assertEquals(50, a.getLocalCenterY() - c.getLocalCenterY(), 0.001);
        window.undo();
        assertEquals(before, geometry());

        // Recorded before the random layout so the test can show that the style stored on the
        // graph is not replaced.
        String style = graph.getLayoutStyle();
        layout("random", "glt");
        // Random placement is not fixed, so the test only requires that something moved.
        assertNotEquals(before, geometry());
        assertEquals(style, graph.getLayoutStyle(), "random is a one-shot style");
        window.undo();
        assertEquals(before, geometry());
    }

    @Test
    void oneShotStylesMoveOnlyWhatTheyName()
    {
        ((TSLabel) a.addLabel()).setLocalSize(20, 10);
        ((TSLabel) ab.addLabel()).setLocalSize(20, 10);
        // Gives ab a single bend at (100, 100); the edge label is placed relative to it below.
        ab.reroute(Arrays.asList(new TSConstPoint(100, 100)));
        // A stored style of tree lets the route.edges step show that one-shot styles keep it.
        graph.setLayoutStyle("tree");
        List<String> before = geometry();

        layout("node.label", "glt");
        // The node label sits under its node.
        TSLabel label = (TSLabel) a.labels().get(0);
        assertEquals(a.getLocalCenterX(), label.getLocalCenterX(), 0.001);
        // Node centre minus 15 (half of 30) minus 5 (half the label's height of 10) puts the
        // label's top against the node's bottom.
        assertEquals(a.getLocalCenterY() - 15 - 5, label.getLocalCenterY(), 0.001);
        assertEquals(before.get(0), geometry().get(0));
        // Only index 1, a's label, may change: a's centre and everything after it keep their
        // positions.
        assertEquals(before.subList(2, before.size()), geometry().subList(2, before.size()));
        window.undo();

        layout("edge.label", "glt");
        // The edge label sits above the middle of the segment from the bend to b.
        label = (TSLabel) ab.labels().get(0);
        // From the bend (100, 100) to b's centre (10, 0) the middle is (55, 50), and the label's
        // centre is 5 higher, half its height.
        assertEquals((100 + 10) / 2.0, label.getLocalCenterX(), 0.001);
        assertEquals(100 / 2.0 + 5, label.getLocalCenterY(), 0.001);
        window.undo();

        layout("route.edges", "glt");
        // Routing edges leaves a's centre where it was, and the stored style stays tree.
        assertEquals(point(a.getLocalCenter()), before.get(0));
        assertEquals("tree", graph.getLayoutStyle());
        window.undo();
        assertEquals(before, geometry());

        layout("hierarchical", "None");
        // With server type "None" nothing moves, yet the style is still recorded as hierarchical.
        assertEquals(before, geometry());
        assertEquals("hierarchical", graph.getLayoutStyle());
    }
}
