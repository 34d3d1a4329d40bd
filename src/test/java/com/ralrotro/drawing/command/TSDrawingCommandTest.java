/*
 * Tests for the basic drawing commands on a small graph of two nodes, with b placed to the right
 * of a. Every add and delete command goes through the same checks, run by two shared helpers. Do
 * detaches or attaches the object. Undo reverses that while the object still points at its owner.
 * Redo repeats the change on the very same instance. The tests then check where each object ends
 * up: its position, the order of bends, the child graph it belongs to and the intergraph edges.
 */
package com.ralrotro.drawing.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrotro.drawing.TSConnector;
import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDGraphManager;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.drawing.TSPEdge;
import com.ralrotro.drawing.TSPNode;
import com.ralrotro.graph.TSAbstractGraphObject;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.command.TSCommand;

import java.util.Arrays;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each base command does, undoes and redoes its change on the same objects.
 */
class TSDrawingCommandTest
{
    /**
     * These fields are rebuilt before every test, so no command state carries over from one test
     * to the next.
     */
    TSDGraphManager manager;
    TSDGraph graph;
    TSDNode a;
    TSDNode b;

    @BeforeEach
    void build()
    {
        manager = new TSDGraphManager();
        graph = manager.getMainDisplayGraph();
        a = (TSDNode) graph.addNode();
        b = (TSDNode) graph.addNode();
        // Moving b to (100, 0) gives the a-to-b edge a length, so the bends at x=50 and x=20 lie
        // between its ends.
        b.setLocalCenter(100, 0);
    }

    /** Runs do, undo and redo, checking that the object comes, goes with its owner kept, and comes back. */
    static void addUndoRedo(TSCommand command, Supplier<? extends TSAbstractGraphObject> made)
        throws Throwable
    {
        // The supplier is read only after execute, because the command creates the object then. It
        // is read again after redo to prove that redo re-adds that same instance and does not
        // build a new one.
        command.execute();
        TSAbstractGraphObject object = made.get();
        // The owner is captured while the object is attached, so the test can check that undo
        // leaves getOwner pointing at it even though isOwned turns false.
        Object owner = object.getOwner();
        assertTrue(object.isOwned());
        command.undo();
        assertFalse(object.isOwned());
        assertSame(owner, object.getOwner());
        command.redo();
        assertSame(object, made.get());
        assertTrue(object.isOwned());
    }

    /** Runs do, undo and redo of a delete command. */
    static void deleteUndoRedo(TSCommand command, TSAbstractGraphObject object) throws Throwable
    {
        // The owner is captured before the delete so that undo can be checked to return the object
        // to exactly that owner.
        Object owner = object.getOwner();
        command.execute();
        assertFalse(object.isOwned());
        command.undo();
        assertTrue(object.isOwned());
        assertSame(owner, object.getOwner());
        command.redo();
        assertFalse(object.isOwned());
    }

    @Test
    void addCommands() throws Throwable
    {
        TSAddNodeCommand addNode = new TSAddNodeCommand(7, graph, 10, 50);
        addUndoRedo(addNode, addNode::getNode);
        assertEquals(7, addNode.getNode().getType());
        assertEquals(10.0, addNode.getNode().getLocalLeft());
        assertEquals(50.0, addNode.getNode().getLocalTop());
        // The affected objects are exactly the one new node, with nothing else in the list.
        assertEquals(Arrays.asList(addNode.getNode()), addNode.getAffectedObjects());

        TSAddEdgeCommand addEdge = new TSAddEdgeCommand(graph, a, b);
        addUndoRedo(addEdge, addEdge::getEdge);
        assertEquals(Arrays.asList(addEdge.getEdge()), a.outEdges());
        TSDEdge edge = addEdge.getEdge();

        // The bend at (50, 40) splits the edge's only path edge into two.
        TSAddPNodeCommand addBend = new TSAddPNodeCommand(50, 40,
            (TSPEdge) edge.pathEdges().get(0));
        addUndoRedo(addBend, addBend::getPathNode);
        assertEquals(new TSConstPoint(50, 40), addBend.getPathNode().getCenter());
        // Path edge 0 now runs from the source to the first bend, so this bend at x=20 lands in
        // front of the one at x=50, as the bends order check shows.
        TSAddPNodeCommand addFirst = new TSAddPNodeCommand(20, 40,
            (TSPEdge) edge.pathEdges().get(0));
        addUndoRedo(addFirst, addFirst::getPathNode);
        assertEquals(Arrays.asList(addFirst.getPathNode(), addBend.getPathNode()), edge.bends());

        TSAddNodeLabelCommand addNodeLabel = new TSAddNodeLabelCommand(a, "top", 30, "A");
        addUndoRedo(addNodeLabel, addNodeLabel::getNodeLabel);
        // The offset of 30 shows up only in y; the label's x stays on the node's centre at 0.
        assertEquals(0.0, addNodeLabel.getNodeLabel().getLocalCenterX(), 1e-9);
        assertEquals(30.0, addNodeLabel.getNodeLabel().getLocalCenterY(), 1e-9);
        assertEquals("A", addNodeLabel.getNodeLabel().getText());

        TSAddEdgeLabelCommand addEdgeLabel = new TSAddEdgeLabelCommand(edge, 0, 0.5, "E");
        addUndoRedo(addEdgeLabel, addEdgeLabel::getEdgeLabel);
        assertEquals(0.5, addEdgeLabel.getEdgeLabel().getDistanceFromSource());

        TSAddConnectorCommand addConnector = new TSAddConnectorCommand(a, 0.5, 0, 0.2, 0.2, false, true);
        addUndoRedo(addConnector, addConnector::getConnector);
        TSConnector connector = addConnector.getConnector();
        // The expected 15 and 6 are 0.5 and 0.2 of 30, so the offset and size given to the command
        // are proportions of the node.
        assertEquals(15.0, connector.getLocalCenterX());
        assertEquals(6.0, connector.getLocalWidth());

        TSAddChildGraphCommand addChild = new TSAddChildGraphCommand(b);
        addUndoRedo(addChild, addChild::getChildGraph);
        assertSame(addChild.getChildGraph(), b.getChildGraph());
        assertSame(b, ((TSDGraph) addChild.getChildGraph()).getParent());
        // This undo comes after redo has re-attached the graph. It detaches the graph from b, but
        // the graph keeps the manager as its owner.
        addChild.undo();
        assertNull(b.getChildGraph());
        assertSame(manager, addChild.getChildGraph().getOwner());
    }

    @Test
    void deleteCommands() throws Throwable
    {
        // The setup is an edge with two bends, a child graph under b holding node c, and an
        // intergraph edge from a to c that belongs to the manager.
        TSDEdge edge = (TSDEdge) graph.addEdge(a, b);
        edge.reroute(Arrays.asList(new TSConstPoint(50, 40), new TSConstPoint(60, 40)));
        Object second = edge.bends().get(1);
        TSGraph child = manager.addGraph();
        b.setChildGraph(child);
        TSDNode c = (TSDNode) child.addNode();
        TSDEdge ige = (TSDEdge) manager.addEdge(a, c);

        // The label returned by addLabel is looked up again as labels().get(0), which holds
        // because it is a's only label.
        deleteUndoRedo(new TSDeleteNodeLabelCommand(a.addLabel()), (TSAbstractGraphObject) a.labels().get(0));
        deleteUndoRedo(new TSDeleteEdgeLabelCommand(edge.addLabel()), (TSAbstractGraphObject) edge.labels().get(0));
        deleteUndoRedo(new TSDeleteConnectorCommand(a.addConnector()), (TSAbstractGraphObject) a.connectors().get(0));

        TSDeletePNodeCommand deleteBend = new TSDeletePNodeCommand((TSPNode) edge.bends().get(0));
        deleteUndoRedo(deleteBend, deleteBend.getPathNode());
        // deleteUndoRedo leaves the bend deleted. One more undo puts it back at index 0, still in
        // front of the second bend.
        deleteBend.undo();
        assertSame(deleteBend.getPathNode(), edge.bends().get(0));
        assertSame(second, edge.bends().get(1));

        deleteUndoRedo(new TSDeleteEdgeCommand(edge), edge);

        // the node takes its edges, the intergraph edge too, and undo brings them back
        TSDeleteNodeCommand deleteNode = new TSDeleteNodeCommand(a);
        // After the helper's redo, a is deleted again, so the undo below is what restores it and
        // its intergraph edge.
        deleteUndoRedo(deleteNode, a);
        assertFalse(ige.isOwned());
        deleteNode.undo();
        assertTrue(ige.isOwned());
        assertEquals(Arrays.asList(ige), manager.intergraphEdges());
        // The edge was already deleted by the earlier command and not by this one, so undoing the
        // node delete does not bring it back.
        assertFalse(edge.isOwned());

        TSDeleteChildGraphCommand deleteChild = new TSDeleteChildGraphCommand(b);
        deleteUndoRedo(deleteChild, (TSAbstractGraphObject) child);
        assertNull(b.getChildGraph());
        deleteChild.undo();
        assertSame(child, b.getChildGraph());

        // The insert command is built while a is still owned, and it is executed only after a
        // separate delete removes a.
        TSInsertNodeCommand insert = new TSInsertNodeCommand(graph, a);
        new TSDeleteNodeCommand(a).execute();
        insert.execute();
        assertTrue(a.isOwned());
        insert.undo();
        assertFalse(a.isOwned());
    }

    @Test
    void setTagAndUndo() throws Throwable
    {
        // The command is created before the tag "old" is set, yet undo restores "old". The
        // previous value must therefore be read when the command executes, not when it is built.
        TSSetTagCommand tag = new TSSetTagCommand(a, "new");
        a.setTag("old");
        tag.execute();
        assertEquals("new", a.getText());
        tag.undo();
        assertEquals("old", a.getTag());
    }
}
