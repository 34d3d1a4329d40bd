/*
 * Covers the editor object model through a manager whose main display graph gets two nodes before
 * each test: a at its default centre and b moved to x = 200. One test selects objects spread over
 * a child graph and an intergraph edge, then queries the selection through the manager and through
 * the owning graph. Another checks how label and node sizes follow their UI's tight size,
 * depending on the resizability flags. The last expands and collapses nested nodes with
 * TSENestingManager and checks the UI swap and the bounds that follow.
 */
package com.ralrotro.editor;

import com.ralrotro.editor.complexity.TSENestingManager;
import com.ralrotro.editor.ui.TSEChildGraphUI;
import com.ralrotro.editor.ui.TSEDefaultNodeLabelUI;
import com.ralrotro.editor.ui.TSEDefaultNodeUI;
import com.ralrotro.editor.ui.TSENodeUI;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The rules of the editor objects: selection and its queries, the sizes that
 * follow the UI, and the UI an expanded node gets.
 */
class TSEObjectModelTest
{
    TSEGraphManager manager;
    TSEGraph graph;
    TSENode a, b;

    @BeforeEach
    void setUp()
    {
        manager = new TSEGraphManager();
        graph = (TSEGraph) manager.getMainDisplayGraph();
        a = (TSENode) graph.addNode();
        b = (TSENode) graph.addNode();
        // Moving b away from a keeps the selection bounds in the first test down to b and its
        // label.
        b.setLocalCenter(200, 0);
    }

    @Test
    void selectionIsKeptByTheGraphsAndQueriedThroughTheManager()
    {
        TSEGraph child = (TSEGraph) manager.addGraph();
        a.setChildGraph(child);
        TSENode inner = (TSENode) child.addNode();
        // The edge's ends lie in different graphs, so it is added through the manager, and it
        // later shows up only when intergraph edges are included.
        TSEEdge intergraphEdge = (TSEEdge) manager.addEdge(inner, b);
        TSENodeLabel label = (TSENodeLabel) b.addLabel();

        // inside a collapsed node nothing can be selected
        inner.setSelected(true);
        // a is still collapsed here, so the call is ignored; expand must come first for the later
        // selections to hold.
        assertFalse(inner.isSelected());
        TSENestingManager.expand(a);
        inner.setSelected(true);
        intergraphEdge.setSelected(true);
        label.setSelected(true);
        b.setSelected(true);

        // b from the main display graph comes before inner from the child graph, and the result
        // must be a Vector.
        assertEquals(Arrays.asList(b, inner), manager.selectedNodes());
        assertTrue(manager.selectedNodes() instanceof java.util.Vector);
        // With false only edges inside a graph are counted, so the intergraph edge is left out;
        // passing true at the next line finds it.
        assertFalse(manager.hasSelectedEdges(false));
        assertEquals(Arrays.asList(intergraphEdge), manager.selectedEdges(true));
        assertEquals(Arrays.asList(label), manager.selectedNodeLabels());
        // Only b and its label count for the main display graph; inner and the intergraph edge are
        // not its own.
        assertEquals(2, graph.numberOfSelectedObjects());
        // The left side of the bounds is b's: centre 200 minus half of the default width 30 gives
        // 185.
        assertEquals(185.0, graph.getSelectedObjectsBounds().getLeft(), 1e-9);

        // a removed node leaves the selection with its labels
        graph.remove(b);
        // The intergraph edge ended at b, so after the removal no selected edge is left, not even
        // among intergraph edges.
        assertFalse(b.isSelected());
        assertFalse(label.isSelected());
        assertFalse(manager.hasSelectedNodeLabels());
        assertFalse(manager.hasSelectedEdges(true));

        // Each graph keeps its own selection, so both graphs must be cleared before the manager
        // reports nothing selected and the bounds become null.
        graph.deselectAll();
        child.deselectAll();
        assertFalse(manager.hasSelectedNodes());
        assertNull(graph.getSelectedObjectsBounds());
    }

    @Test
    void sizeFollowsTheUIUnlessLocked()
    {
        // a label is as small as its text, and follows a new text
        TSENodeLabel label = (TSENodeLabel) a.addLabel();
        // A fresh label's width is its UI's tight width, and it shrinks when the text gets
        // shorter.
        label.setTag("a rather long label text");
        double width = label.getLocalWidth();
        assertEquals(label.getNodeLabelUI().getTightWidth(), width, 1e-9);
        label.setTag("short");
        assertTrue(label.getLocalWidth() < width);

        // a locked label keeps its size while it gets another UI
        label.setResizability(label.getResizability() | TSESolidObject.RESIZABILITY_LOCKED);
        // The lock bit is ORed into the current flags so the other flags stay, and it keeps 77 x
        // 33 through the UI change below.
        label.setLocalSize(77, 33);
        label.setUI(new TSEDefaultNodeLabelUI());
        assertEquals(77.0, label.getLocalWidth());

        // a free node keeps its size; a tight one fits its text
        a.setTag("node text");
        // Without tight flags the new text and UI leave the node at its default width of 30;
        // resize() at the next step fits it only once both tight flags are set.
        a.setUI(new TSEDefaultNodeUI());
        assertEquals(30.0, a.getLocalWidth());
        a.setResizability(TSESolidObject.RESIZABILITY_TIGHT_WIDTH
            | TSESolidObject.RESIZABILITY_TIGHT_HEIGHT);
        a.resize();
        assertEquals(a.getNodeUI().getTightWidth(), a.getLocalWidth(), 1e-9);
        assertEquals(a.getTightHeight(), a.getLocalHeight(), 1e-9);
    }

    @Test
    void expandGivesAChildGraphUIThatHoldsTheTextBandOfAnExpandedNodeInsideIt()
    {
        // This UI is kept as the original UI when expansion puts a TSEChildGraphUI in its place.
        TSENodeUI former = new TSEDefaultNodeUI();
        a.setUI(former);
        TSEGraph child = (TSEGraph) manager.addGraph();
        a.setChildGraph(child);
        TSENode inner = (TSENode) child.addNode();
        inner.setTag("inner");
        TSEGraph grandchild = (TSEGraph) manager.addGraph();
        inner.setChildGraph(grandchild);
        grandchild.addNode();

        // Expanding inner as well enlarges the child graph's frame, and a's bounds must still
        // contain it.
        TSENestingManager.expand(a);
        assertTrue(a.getUI() instanceof TSEChildGraphUI);
        assertSame(former, a.getOriginalUI());
        TSENestingManager.expand(inner);
        assertTrue(a.getBounds().contains(child.getFrameBounds()));

        TSENestingManager.collapse(a);
        assertFalse(a.isExpanded());
        // Collapsing brings back the width of 30 that a had before it was expanded.
        assertEquals(30.0, a.getLocalWidth(), 1e-9);
    }
}
