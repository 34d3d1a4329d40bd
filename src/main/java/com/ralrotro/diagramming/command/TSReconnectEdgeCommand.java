/*
 * The constructor records the moving end's node and connector as they are at that moment, so the
 * command must be built before the edge is changed, and undo restores that state. doAction first
 * takes the removed edges out and then reconnects; undoAction reverses that order. Every
 * reconnection removes the edge, changes the end, inserts it again through insert, which picks the
 * graph from where the ends now are, and then rebuilds meta edges.
 */
package com.ralrotro.diagramming.command;

import com.ralrotro.drawing.TSConnector;
import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDGraphManager;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.graph.TSEdge;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSNode;
import com.ralrotro.util.command.TSCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This command moves one end of an edge to another node, and optionally to
 * a connector of it. The edge goes to the graph of its nodes, or to the
 * intergraph when they are in different graphs. Edges given as removed are
 * taken out of their graphs with it; undo puts everything back.
 */
public class TSReconnectEdgeCommand extends TSCommand
{
    /**
     * Returned by getGraph; connect and insert choose the edge's graph from the owners of its
     * nodes.
     */
    TSDGraph graph;
    TSDEdge edge;
    TSDNode connectNode;
    TSConnector connectPort;
    boolean connectFromSource;
    List removedEdges;

    TSNode oldNode;
    TSConnector oldPort;

    /**
     * Constructs the command.
     * @param graph the graph in which the reconnection is made.
     * @param edge the edge.
     * @param connectNode the node the end moves to.
     * @param connectPort the connector of that node, or <code>null</code>.
     * @param connectFromSource <code>true</code> to move the source end,
     *        <code>false</code> to move the target end.
     * @param removedEdges edges removed by the reconnection; may be
     *        <code>null</code>.
     * @param removedMetaObjects meta edges removed by the reconnection; may
     *        be <code>null</code>.
     */
    public TSReconnectEdgeCommand(TSDGraph graph, TSDEdge edge,
        TSDNode connectNode, TSConnector connectPort,
        boolean connectFromSource, List removedEdges,
        List removedMetaObjects)
    {
        this.graph = graph;
        this.edge = edge;
        this.connectNode = connectNode;
        this.connectPort = connectPort;
        this.connectFromSource = connectFromSource;
        // Removed edges and removed meta objects go into one list and are treated alike; either
        // list may be null.
        this.removedEdges = new ArrayList();
        if (removedEdges != null)
        {
            this.removedEdges.addAll(removedEdges);
        }
        if (removedMetaObjects != null)
        {
            this.removedEdges.addAll(removedMetaObjects);
        }
        oldNode = connectFromSource ? edge.getSourceNode()
            : edge.getTargetNode();
        oldPort = connectFromSource ? edge.getSourceConnector()
            : edge.getTargetConnector();
    }

    /**
     * Returns the edge.
     * @return the edge.
     */
    public TSDEdge getEdge()
    {
        return edge;
    }

    /**
     * Returns the graph in which the reconnection is made.
     * @return the graph.
     */
    public TSDGraph getGraph()
    {
        return graph;
    }

    /**
     * Moves the end of the edge to the new node and removes the removed
     * edges.
     */
    protected void doAction() throws Throwable
    {
        for (Iterator i = removedEdges.iterator(); i.hasNext(); )
        {
            TSEdge removed = (TSEdge) i.next();
            // Edges no longer in a graph are skipped, so an edge already taken out elsewhere is
            // not removed twice.
            if (removed.isOwned())
            {
                ((TSGraph) removed.getOwner()).remove(removed);
            }
        }
        connect(connectNode, connectPort);
    }

    /**
     * Moves the end of the edge back and puts the removed edges back.
     */
    protected void undoAction() throws Throwable
    {
        connect(oldNode, oldPort);
        for (Iterator i = removedEdges.iterator(); i.hasNext(); )
        {
            TSEdge removed = (TSEdge) i.next();
            // Only edges still out of their graphs are put back, through insert, after the edge is
            // back at its old end.
            if (!removed.isOwned())
            {
                insert(removed);
            }
        }
    }

    /**
     * Attaches the moving end of the edge to the given node and connector.
     */
    void connect(TSNode node, TSConnector port)
    {
        ((TSGraph) edge.getOwner()).remove(edge);
        // The edge must be owned, since it is first taken out of its graph; it is inserted again
        // after the end changes because the new end may lie in another graph.
        if (connectFromSource)
        {
            edge.setSourceNode(node);
            // A null connector leaves this end attached to the node alone.
            edge.setSourceConnector(port);
        }
        else
        {
            edge.setTargetNode(node);
            edge.setTargetConnector(port);
        }
        insert(edge);
        TSDGraphManager manager =
            (TSDGraphManager) node.getOwnerGraph().getOwnerGraphManager();
        // Meta edges are rebuilt by the manager of the node's graph with its current compression
        // setting.
        manager.updateMetaEdges(manager.isCompressMetaEdges());
    }

    /**
     * Inserts an edge into the graph of its nodes, or into the intergraph.
     */
    static void insert(TSEdge edge)
    {
        TSNode source = edge.getSourceNode();
        TSNode target = edge.getTargetNode();
        // Ends in one graph put the edge there; ends in different graphs put it in the manager's
        // intergraph.
        if (source.getOwner() == target.getOwner())
        {
            ((TSGraph) source.getOwner()).insert(edge);
        }
        else
        {
            source.getOwnerGraph().getOwnerGraphManager().insert(edge,
                source, target);
        }
    }
}
