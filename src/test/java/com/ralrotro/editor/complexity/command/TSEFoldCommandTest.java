/*
 * Exercises folding, unfolding, hiding and unhiding on a three-node chain that is rebuilt before
 * each test. The tests drive these actions through the folding and hiding managers obtained from
 * the window's graph manager, then walk the window's undo and redo stack. After each step they
 * check the graph's nodes, edges, selection and meta edges, so the order of calls matters: undo
 * and redo act on the commands the window has carried out.
 */
package com.ralrotro.editor.complexity.command;

import com.ralrotro.editor.TSEColor;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.command.TSESetPropertyCommand;
import com.ralrotro.editor.complexity.TSEFoldingManager;
import com.ralrotro.editor.complexity.TSEHidingManager;
import com.ralrotro.editor.ui.TSENodeUI;
import com.ralrotro.editorx.ui.TSEImageNodeUI;
import com.ralrotro.util.TSProperty;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Folding and hiding the selection of a window's graph through the editor's
 * folding and hiding managers, whose commands go through the window, with
 * undo and redo: a chain a - b - c.
 */
class TSEFoldCommandTest
{
    TSEGraphWindow window;
    TSEGraphManager manager;
    TSEGraph graph;
    TSENode a, b, c;
    TSEEdge ab, bc;

    @BeforeEach
    void setUp()
    {
        // Nodes sit at x 0, 100 and 200 on one row, so folding a and b places the folder at their
        // mean x, 50, as asserted below.
        window = new TSEGraphWindow();
        manager = window.getGraphManager();
        graph = window.getGraph();
        a = node(0);
        b = node(100);
        c = node(200);
        ab = (TSEEdge) graph.addEdge(a, b);
        bc = (TSEEdge) graph.addEdge(b, c);
    }

    TSENode node(double x)
    {
        TSENode node = (TSENode) graph.addNode();
        node.setLocalCenter(x, 0);
        return node;
    }

    /**
     * Compares lists without regard to order, and duplicates collapse, so the assertions check
     * membership only.
     */
    static HashSet set(List list)
    {
        return new HashSet(list);
    }

    @Test
    void foldSelectedUnfoldAndTheirUndo() throws Throwable
    {
        // After the undo below, both edges ab and bc are expected to be selected along with a and
        // b, so the fold must restore the whole selection it replaced.
        window.selectGroup(Arrays.asList(a, b), false);
        TSEFoldingManager folding = (TSEFoldingManager) TSEFoldingManager.getManager(manager);
        folding.foldSelected();

        // Only two nodes remain, the new folder holding a and b, and c; the folder becomes the
        // only selected node.
        assertEquals(2, graph.numberOfNodes());
        TSENode folder = (TSENode) graph.selectedNodes().get(0);
        assertEquals(1, graph.selectedNodes().size());
        assertTrue(folder.isFolderNode());
        assertTrue(((TSENodeUI) folder.getUI()) instanceof TSEImageNodeUI);
        assertFalse(c.isFolderNode());
        assertEquals(set(Arrays.asList(a, b)), set(folder.getChildGraph().nodes()));
        assertEquals(Arrays.asList(ab), folder.getChildGraph().edges());
        // A centre of 50 is the mean of a at x 0 and b at x 100.
        assertEquals(50.0, folder.getLocalCenterX(), 1e-9);
        // the edge to c crosses into the folder: a meta edge shows it
        assertTrue(manager.intergraphEdges().contains(bc));
        assertSame(folder, manager.getMetaEdge(bc).getSourceNode());

        // Undo takes the folder out of the graph, so it is no longer owned, brings back a, b and c
        // with the earlier selection, and drops the meta edge of bc.
        window.undo();
        assertEquals(set(Arrays.asList(a, b, c)), set(graph.nodes()));
        assertFalse(folder.isOwned());
        assertEquals(set(Arrays.asList(a, b)), set(graph.selectedNodes()));
        assertTrue(ab.isSelected() && bc.isSelected());
        assertNull(manager.getMetaEdge(bc));

        // Redo puts back the same folder object, not a new one, at the same centre of 50.
        window.redo();
        assertEquals(set(Arrays.asList(folder, c)), set(graph.nodes()));
        assertEquals(50.0, folder.getLocalCenterX(), 1e-9);
        assertTrue(folder.isSelected());

        folding.unfoldSelected();
        // Kept so the result list after undoing the unfold can be compared with it.
        List unfolded = folding.getResultNodeList();
        assertFalse(folder.isOwned());
        assertEquals(set(Arrays.asList(a, b, c)), set(graph.nodes()));
        assertTrue(graph.edges().containsAll(Arrays.asList(ab, bc)));
        assertFalse(manager.intergraphEdges().contains(bc));
        // undo of an unfold: the folder goes back and takes the same nodes
        window.undo();
        assertEquals(set(Arrays.asList(folder, c)), set(graph.nodes()));
        assertEquals(set(Arrays.asList(a, b)), set(folder.getChildGraph().nodes()));
        // Undoing the unfold folds a and b again, and the manager then holds a different result
        // list object.
        assertNotSame(unfolded, folding.getResultNodeList());
        assertTrue(folder.isSelected());
    }

    @Test
    void foldOrUnfoldWithNothingToDoChangesNothing() throws Throwable
    {
        // With nothing selected, a fold command leaves all three nodes in place.
        new TSEFoldCommand(graph, false).execute();
        assertEquals(3, graph.numberOfNodes());
        // a graph without folders: the unfold has no child commands
        ((TSEFoldingManager) TSEFoldingManager.getManager(manager)).unfoldAll();
        assertEquals(set(Arrays.asList(a, b, c)), set(graph.nodes()));
    }

    @Test
    void hideSelectedUnhideAllAndTheirUndo() throws Throwable
    {
        // a command of another kind before the hide stays done when the hide is undone
        window.transmit(new TSESetPropertyCommand((TSENodeUI) a.getUI(),
            new TSProperty("fillColor", new TSEColor(255, 0, 0))));
        // Only b is selected, so hiding it also removes both edges, since each edge touches b.
        window.selectObject(b, false);
        TSEHidingManager hiding = (TSEHidingManager) TSEHidingManager.getManager(manager);
        hiding.hideSelected();

        // a and c remain with no edges between them; b is marked hidden and has left the
        // selection.
        assertEquals(set(Arrays.asList(a, c)), set(graph.nodes()));
        assertEquals(0, graph.numberOfEdges());
        assertTrue(TSEHidingManager.isHidden(b));
        assertFalse(b.isSelected());
        // the neighbours show that something next to them is hidden
        assertTrue(((TSENodeUI) a.getUI()).hasHideMark());

        // Undo restores b, both edges and b's selection, while the red fill from the earlier
        // command stays, so undo reverts only the hide.
        window.undo();
        assertEquals(3, graph.numberOfNodes());
        assertEquals(2, graph.numberOfEdges());
        assertTrue(b.isSelected());
        assertEquals(new TSEColor(255, 0, 0), ((TSENodeUI) a.getUI()).getFillColor());
        assertFalse(((TSENodeUI) a.getUI()).hasHideMark());

        // Redo hides b again; unhideAll then restores all three nodes and both edges, and undoing
        // that unhide leaves b out of the graph once more.
        window.redo();
        assertFalse(b.isOwned());
        hiding.unhideAll();
        assertEquals(3, graph.numberOfNodes());
        assertEquals(2, graph.numberOfEdges());
        window.undo();
        assertFalse(b.isOwned());
    }
}
