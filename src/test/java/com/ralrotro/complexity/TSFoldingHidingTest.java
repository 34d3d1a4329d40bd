/*
 * Exercises the editor's complexity managers on a chain a - b - c that is built fresh before each
 * test. It covers hiding and unhiding nodes with their edges, expanding nested child graphs, and
 * folding or hiding inside an expanded node. The hiding manager reports what a call touched
 * through result node and edge lists, which the tests read right after each call. The size checks
 * rest on nesting margins of 20 on every side.
 */
package com.ralrotro.complexity;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.complexity.TSEFoldingManager;
import com.ralrotro.editor.complexity.TSEHidingManager;
import com.ralrotro.editor.ui.TSENodeUI;
import com.ralrotro.graph.TSEdge;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Hiding, nesting, and folding inside an expanded node, on an editor
 * graph: a chain a - b - c.
 */
class TSFoldingHidingTest
{
    TSEGraphManager manager;
    TSDGraph graph;
    TSDNode a, b, c;
    TSEdge ab, bc;

    @BeforeEach
    void setUp()
    {
        manager = new TSEGraphManager();
        graph = manager.getMainDisplayGraph();
        a = node(0, 0);
        b = node(100, 0);
        c = node(200, 0);
        ab = graph.addEdge(a, b);
        bc = graph.addEdge(b, c);
    }

    /**
     * Every node starts at 40 by 20, the size the collapse test expects back after an expand.
     */
    TSDNode node(double x, double y)
    {
        TSDNode node = (TSDNode) graph.addNode();
        node.setLocalCenter(x, y);
        node.setLocalSize(40, 20);
        return node;
    }

    @Test
    void hideNodeTakesItsEdgesAndUnhideBringsThemBack()
    {
        // hasManager returns the same instance that getManager gave, so every call below works on
        // one hiding state.
        TSHidingManager hiding = TSEHidingManager.getManager(manager);
        assertSame(hiding, TSHidingManager.hasManager(manager));

        // Hiding b alone takes ab and bc with it, leaving a and c with no edges between them.
        hiding.hide(graph, Arrays.asList(b), new ArrayList());
        assertEquals(Arrays.asList(b), hiding.getResultNodeList());
        assertTrue(hiding.getResultEdgeList().containsAll(Arrays.asList(ab, bc)));
        assertTrue(TSHidingManager.isHidden(b));
        assertEquals(Arrays.asList(a, c), graph.nodes());
        assertTrue(graph.edges().isEmpty());
        // a and c now report b as a hidden neighbour, and a's UI shows the hide mark for it.
        assertTrue(hiding.hasHiddenNeighbors(a, 1L));
        assertTrue(hiding.hasHiddenIncidentEdges(c));
        // the neighbours of the hidden node carry the hide mark
        assertTrue(((TSENodeUI) ((TSENode) a).getUI())
            .hasHideMark());

        // the neighbours of a, as the select state collects them
        hiding.findHiddenNeighbors(a, 1L);
        // Gathering from a yields only b and ab, not bc, because bc does not touch a.
        hiding.findHiddenIncidentEdgeList(a);
        List nodes = hiding.getResultNodeList();
        List edges = hiding.getResultEdgeList();
        assertEquals(Arrays.asList(b), nodes);
        assertEquals(Arrays.asList(ab), edges);

        // Passing the gathered lists back restores what was found, and a loses its hide mark once
        // it has no hidden neighbours left.
        hiding.unhide(graph, nodes, edges, true);
        assertFalse(TSHidingManager.isHidden(b));
        assertTrue(graph.edges().containsAll(Arrays.asList(ab, bc)));
        assertFalse(hiding.hasHiddenNeighbors(a, 1L));
        assertFalse(((TSENodeUI) ((TSENode) a).getUI())
            .hasHideMark());

        // an edge whose node stays hidden stays hidden
        hiding.hide(graph, Arrays.asList(c), new ArrayList());
        // bc is asked to come back while its end c is still hidden, so nothing is restored and the
        // result edge list is empty.
        hiding.unhide(graph, new ArrayList(), Arrays.asList(bc), false);
        assertTrue(hiding.getResultEdgeList().isEmpty());
        // getHiddenObjects lists what remains hidden in graph: c, and the edge bc that could not
        // come back.
        hiding.getHiddenObjects(graph);
        assertEquals(Arrays.asList(c), hiding.getResultNodeList());
        assertEquals(Arrays.asList(bc), hiding.getResultEdgeList());
    }

    @Test
    void expandSizesNodeToChildGraphAndAnExpandInsideGrowsItAndCollapseGivesSizeBack()
    {
        TSDGraph child = (TSDGraph) manager.addGraph();
        a.setChildGraph(child);
        TSDNode inner = (TSDNode) child.addNode();
        inner.setLocalCenter(500, 500);
        inner.setLocalSize(100, 60);
        TSDGraph grandchild = (TSDGraph) manager.addGraph();
        inner.setChildGraph(grandchild);
        ((TSDNode) grandchild.addNode()).setLocalSize(200, 100);

        // Expanding a nests child inside graph and sizes a from child's contents: inner's 100 by
        // 60, plus 20 on each side, gives 140 by 100.
        TSNestingManager.expand(a, new TSExpandedNodeExtension(a, manager));
        assertTrue(a.isExpanded());
        assertTrue(TSNestingManager.isNested(child));
        assertEquals(Arrays.asList(child),
            TSNestingManager.getNestedGraphsWithin(graph));
        // the child's bounds and the default constant margins of 20
        assertEquals(140.0, a.getLocalWidth(), 1e-9);
        assertEquals(100.0, a.getLocalHeight(), 1e-9);
        // a keeps its centre while it grows, so its x stays at 0 even though inner sits at 500.
        assertEquals(0.0, a.getLocalCenterX(), 1e-9);

        // inner takes 240 x 140, and a that with the margins of 20 around it
        TSNestingManager.expand(inner, new TSExpandedNodeExtension(inner, manager));
        assertEquals(280.0, a.getLocalWidth(), 1e-9);
        assertEquals(180.0, a.getLocalHeight(), 1e-9);
        // Collapsing inner takes it back to 100 by 60, so a shrinks back to 140 by 100.
        TSNestingManager.collapse(inner);
        assertEquals(140.0, a.getLocalWidth(), 1e-9);
        assertEquals(100.0, a.getLocalHeight(), 1e-9);

        TSNestingManager.collapse(a);
        assertFalse(a.isExpanded());
        assertNull(TSNestingManager.getNestingTreeEdge(a));
        // Collapse gives a back the 40 by 20 it had before the expand, not a size derived from its
        // child.
        assertEquals(40.0, a.getLocalWidth(), 1e-9);
        assertEquals(20.0, a.getLocalHeight(), 1e-9);
    }

    @Test
    void foldingAndHidingInsideAnExpandedNodeResizeIt()
    {
        TSDGraph child = (TSDGraph) manager.addGraph();
        a.setChildGraph(child);
        TSDNode left = (TSDNode) child.addNode();
        TSDNode right = (TSDNode) child.addNode();
        right.setLocalCenter(300, 0);
        TSNestingManager.expand(a, new TSExpandedNodeExtension(a, manager));
        // 370 is the width of child's two nodes, from left to right at x 300, plus the two margins
        // of 20.
        assertEquals(370.0, a.getLocalWidth(), 1e-9);

        TSFoldingManager folding = TSEFoldingManager.getManager(manager);
        TSDNode folder = folding.fold(null, new ArrayList(Arrays.asList(left, right)), true);
        // Folding both nodes into one folder leaves a exactly the folder's width plus 40.
        assertEquals(folder.getLocalWidth() + 40, a.getLocalWidth(), 1e-9);
        folding.unfold(folder, true);
        assertEquals(370.0, a.getLocalWidth(), 1e-9);

        TSHidingManager hiding = TSEHidingManager.getManager(manager);
        hiding.hide(child, Arrays.asList(right), new ArrayList());
        // Hiding right leaves only left, so a shrinks to left's width plus 40, which is 70;
        // unhiding right brings back the 370.
        assertEquals(70.0, a.getLocalWidth(), 1e-9);
        hiding.unhide(child, Arrays.asList(right), new ArrayList(), true);
        assertEquals(370.0, a.getLocalWidth(), 1e-9);
    }
}
