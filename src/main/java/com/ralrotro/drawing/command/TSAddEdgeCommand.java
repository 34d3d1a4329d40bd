/*
 * Wraps edge creation as an undoable command. The constructor only records the graph, the
 * endpoints and the type. doAction asks the graph to create the edge and keeps it, and undo and
 * redo remove and reinsert that same object instead of creating another. Because redo reuses the
 * stored edge, getEdge returns one object across every undo and redo, and getAffectedObjects
 * reports that edge once doAction has run.
 */
package com.ralrotro.drawing.command;

import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.util.command.TSCommand;

import java.util.List;

/**
 * This command adds a new edge between two nodes to a graph, which is the
 * intergraph for an edge between nodes of different graphs. Undo removes
 * the edge and redo inserts the same edge again.
 */
public class TSAddEdgeCommand extends TSCommand
{
    TSDGraph graph;
    TSDNode source;
    TSDNode target;
    TSDEdge edge;
    /**
     * Edge type passed to addEdge; the three-argument constructor uses 0.
     */
    int type;

    /**
     * Constructs a command that adds an edge.
     * @param graph the graph.
     * @param source the source node.
     * @param target the target node.
     */
    public TSAddEdgeCommand(TSDGraph graph, TSDNode source, TSDNode target)
    {
        this(0, graph, source, target);
    }

    /**
     * Constructs a command that adds an edge of the given type.
     * @param type the edge type.
     * @param graph the graph.
     * @param source the source node.
     * @param target the target node.
     */
    public TSAddEdgeCommand(int type, TSDGraph graph, TSDNode source, TSDNode target)
    {
        this.type = type;
        this.graph = graph;
        this.source = source;
        this.target = target;
    }

    /**
     * Creates the edge through the graph's manager.
     */
    protected void doAction() throws Throwable
    {
        // The result of addEdge is cast to TSDEdge, so the graph must create drawing edges; the
        // kept reference is what undo and redo work on.
        edge = (TSDEdge) graph.addEdge(type, source, target);
    }

    /**
     * Removes the edge.
     */
    protected void undoAction() throws Throwable
    {
        graph.remove(edge);
    }

    /**
     * Inserts the same edge again.
     */
    protected void redoAction() throws Throwable
    {
        // Reinserting the stored edge, rather than calling addEdge again, keeps references already
        // handed out by getEdge valid after redo.
        graph.insert(edge);
    }

    /** @return the new edge, or <code>null</code> before the command runs. */
    public TSDEdge getEdge()
    {
        return edge;
    }

    /** @return the graph. */
    public TSDGraph getGraph()
    {
        return graph;
    }

    /** @return a new list holding the new edge. */
    public List getAffectedObjects()
    {
        // Starts from the superclass list and adds the edge only once doAction has set it, so
        // before the command runs the result holds no edge.
        List result = super.getAffectedObjects();
        if (edge != null)
        {
            result.add(edge);
        }
        return result;
    }
}
