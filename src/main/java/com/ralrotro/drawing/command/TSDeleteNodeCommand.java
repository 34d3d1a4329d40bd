/*
 * Removes a node as an undoable command and remembers every edge that goes with it, so undo can
 * rebuild the connections. doAction gathers the node's incoming, outgoing and intergraph edges
 * without repeats before removing the node. Undo reinserts the node first and then each remembered
 * edge into the graph that owns it.
 */
package com.ralrotro.drawing.command;

import com.ralrotro.drawing.TSDNode;
import com.ralrotro.graph.TSEdge;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.util.command.TSCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This command removes a node, with the edges incident to it, from its
 * graph. The node keeps its labels and connectors. Undo inserts the node
 * and its edges again; redo runs the command again.
 */
public class TSDeleteNodeCommand extends TSCommand
{
    TSDNode node;
    TSGraph graph;
    /**
     * Filled by doAction with each edge removed along with the node, listed once; undo reinserts
     * them in this order.
     */
    List edges = new ArrayList();

    /**
     * Constructs a command that deletes the given node.
     * @param node the node.
     */
    public TSDeleteNodeCommand(TSDNode node)
    {
        this.node = node;
        this.graph = node.getOwnerGraph();
    }

    /**
     * Removes the node and its edges.
     */
    protected void doAction() throws Throwable
    {
        // Cleared first so that redo, which reruns doAction, does not keep the edges of an earlier
        // run.
        edges.clear();
        // The three lists are gathered before the node is removed, while its edges are still
        // reachable through it.
        List incident = node.inEdges();
        incident.addAll(node.outEdges());
        incident.addAll(node.buildIncidentIntergraphEdgeList(true, false, true, true));
        for (Iterator i = incident.iterator(); i.hasNext(); )
        {
            Object edge = i.next();
            // An edge returned by more than one of the lists is kept only once, so undo inserts it
            // only once.
            if (!edges.contains(edge))
            {
                edges.add(edge);
            }
        }
        graph.remove(node);
    }

    /**
     * Inserts the node and its edges again.
     */
    protected void undoAction() throws Throwable
    {
        // The node is reinserted before any edge, so every edge is inserted while its endpoint is
        // already in the graph.
        graph.insert(node);
        for (Iterator i = edges.iterator(); i.hasNext(); )
        {
            // Each edge goes back into the graph its owner reference names, which for an edge
            // between nodes of different graphs need not be this node's graph.
            TSEdge edge = (TSEdge) i.next();
            ((TSGraph) edge.getOwner()).insert(edge);
        }
    }

    /** @return the node. */
    public TSDNode getNode()
    {
        return node;
    }
}
