/*
 * Checks the clipboard control and three undoable diagram commands on drawing models built within
 * each test. Copy puts the selection into a separate clipboard graph manager of the same class as
 * the source. Paste and duplicate rebuild the selection and return the new objects through the
 * Vector arguments. The command tests run execute, undo and redo in sequence and check positions,
 * ownership and order after each step.
 */
package com.ralrotro.diagramming;

import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDGraphManager;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.drawing.TSLabel;
import com.ralrotro.drawing.TSPNode;
import com.ralrotro.diagramming.command.TSMoveGroupCommand;
import com.ralrotro.diagramming.command.TSReconnectEdgeCommand;
import com.ralrotro.diagramming.command.TSResizeGraphObjectCommand;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSENode;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import org.junit.jupiter.api.Test;

import java.awt.datatransfer.Clipboard;
import java.util.Arrays;
import java.util.Vector;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Copy, paste and duplicate of a selection that holds an edge, and the
 * group edit commands.
 */
class TSCutCopyPasteControlTest
{
    @Test
    void copyPasteAndDuplicateSelectionWithEdge() throws Throwable
    {
        TSEGraphManager manager = new TSEGraphManager();
        TSDGraph graph = manager.getMainDisplayGraph();
        TSENode a = (TSENode) graph.addNode();
        a.setLocalCenter(0, 0);
        TSENode b = (TSENode) graph.addNode();
        b.setLocalCenter(100, 0);
        TSDEdge edge = (TSDEdge) graph.addEdge(a, b);
        // The bend at (50, 30) and the label on a check that the path and labels travel with the
        // copied edge and node.
        TSPNode bend = manager.newPathNode();
        edge.insert(bend, 0);
        bend.setLocalCenter(50, 30);
        a.addLabel().setTag("label");

        TSCutCopyPasteControl control =
            new TSCutCopyPasteControl(new Clipboard("test"));
        // Only the first two Vectors are filled, with the nodes and the edge; the other two are
        // left empty.
        control.copy(manager, new Vector(Arrays.asList(a, b)),
            new Vector(Arrays.asList(edge)), new Vector(), new Vector());
        assertTrue(control.getClipboardGraphManager() instanceof TSEGraphManager);
        // The clipboard keeps its own TSEGraphManager, so the copy shares no manager with the
        // source.
        assertNotSame(manager, control.getClipboardGraphManager());

        TSDGraph target = (TSDGraph) new TSEGraphManager().getMainDisplayGraph();
        Vector nodes = new Vector();
        Vector edges = new Vector();
        // Pasting at (1000, 500) into a fresh manager's graph fills nodes and edges with the new
        // objects, in the order the target graph holds them.
        control.paste(target, 1000, 500, nodes, edges, new Vector(),
            new Vector());
        assertEquals(2, target.numberOfNodes());
        assertEquals(nodes, target.nodes());
        TSDEdge pasted = (TSDEdge) edges.get(0);
        assertEquals(target.edges(), edges);
        assertSame(nodes.get(0), pasted.getSourceNode());
        assertSame(nodes.get(1), pasted.getTargetNode());
        // Everything shifts by (950, 500): a at (0, 0) lands at (950, 500), which puts the point
        // (50, 0) of the selection on the paste point.
        assertEquals(new TSConstPoint(950, 500),
            ((TSDNode) nodes.get(0)).getLocalCenter());
        // The bend moves by the same (950, 500), from (50, 30) to (1000, 530), so the pasted path
        // keeps its shape.
        assertEquals(new TSConstPoint(1000, 530),
            ((TSPNode) pasted.bends().get(0)).getLocalCenter());
        TSENode first = (TSENode) nodes.get(0);
        assertEquals("label", ((TSLabel) first.labels().get(0)).getText());
        // the copy has a UI of its own
        assertSame(a.getUI().getClass(), first.getUI().getClass());
        assertNotSame(a.getUI(), first.getUI());

        Vector copies = new Vector();
        // Duplicate copies within the same graph, so graph ends with 4 nodes and 2 edges; copies
        // receives the new nodes.
        control.duplicate(manager, new Vector(Arrays.asList(a, b)),
            new Vector(Arrays.asList(edge)), new Vector(), new Vector(),
            copies, new Vector(), new Vector(), new Vector(),
            TSCutCopyPasteControl.shiftAmount);
        assertEquals(4, graph.numberOfNodes());
        assertEquals(2, graph.numberOfEdges());
        // The copy of a, which sits at (0, 0), lands at (20, -20) under shiftAmount.
        assertEquals(new TSConstPoint(20, -20),
            ((TSDNode) copies.get(0)).getLocalCenter());
    }

    @Test
    void moveGroupScalesAboutItsCenterAndUndoes() throws Throwable
    {
        TSDGraphManager manager = new TSDGraphManager();
        TSDNode a = (TSDNode) manager.getMainDisplayGraph().addNode();
        a.setLocalCenter(0, 0);
        TSDNode b = (TSDNode) manager.getMainDisplayGraph().addNode();
        b.setLocalCenter(100, 0);
        // The nodes are centred on x = 50, so a scale of (2, 1) about that centre and a move of
        // (10, 5) give a: 50 + 2 × (0 − 50) + 10 = −40 and b: 50 + 2 × 50 + 10 = 160, each with y
        // 0 + 5 = 5.
        TSMoveGroupCommand move = new TSMoveGroupCommand(Arrays.asList(a, b),
            null, null, null, null, new TSConstPoint(10, 5),
            new TSConstPoint(2, 1));
        move.execute();
        assertEquals(new TSConstPoint(-40, 5), a.getLocalCenter());
        assertEquals(new TSConstPoint(160, 5), b.getLocalCenter());
        // Undo puts a back at its start, and redo then reproduces b's moved position.
        move.undo();
        assertEquals(new TSConstPoint(0, 0), a.getLocalCenter());
        move.redo();
        assertEquals(new TSConstPoint(160, 5), b.getLocalCenter());
    }

    @Test
    void reconnectIntoAnotherGraphAndResizeUndo() throws Throwable
    {
        TSDGraphManager manager = new TSDGraphManager();
        TSDGraph graph = manager.getMainDisplayGraph();
        TSDNode a = (TSDNode) graph.addNode();
        TSDNode b = (TSDNode) graph.addNode();
        TSDGraph child = (TSDGraph) manager.addGraph();
        b.setChildGraph(child);
        TSDNode inner = (TSDNode) child.addNode();
        TSDEdge edge = (TSDEdge) graph.addEdge(a, b);
        TSDEdge other = (TSDEdge) graph.addEdge(b, a);

        // Retargets edge from b to inner, which lives in b's child graph, so edge becomes an
        // intergraph edge held by the manager. other, passed in the list, is taken out of its
        // graph by the same command.
        TSReconnectEdgeCommand reconnect = new TSReconnectEdgeCommand(graph,
            edge, inner, null, false, Arrays.asList(other), null);
        reconnect.execute();
        assertSame(inner, edge.getTargetNode());
        assertTrue(manager.intergraphEdges().contains(edge));
        assertFalse(other.isOwned());
        reconnect.undo();
        assertSame(b, edge.getTargetNode());
        // Undo restores the old target and puts both edges back in graph in their first order,
        // edge before other.
        assertEquals(Arrays.asList(edge, other), graph.edges());

        a.setLocalBounds(new TSConstRect(0, 0, 40, 20));
        // Bounds (0, 0, 40, 20) become (-10, -10, 90, 50), whose centre is ((−10 + 90) / 2, (−10 +
        // 50) / 2) = (40, 20) and whose width is 100.
        TSResizeGraphObjectCommand resize = new TSResizeGraphObjectCommand(a,
            a.getLocalBounds(), new TSConstRect(-10, -10, 90, 50),
            a.getSize());
        resize.execute();
        assertEquals(new TSConstPoint(40, 20), a.getLocalCenter());
        assertEquals(100.0, a.getLocalWidth());
        resize.undo();
        // Undo restores exactly the old bounds passed as the second argument.
        assertEquals(new TSConstRect(0, 0, 40, 20), a.getLocalBounds());
    }
}
