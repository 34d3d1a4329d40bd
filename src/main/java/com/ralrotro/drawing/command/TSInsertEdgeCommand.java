/*
 * Puts an existing, unowned edge into a graph as an undoable command. Nothing is created, so the
 * caller's edge object is the one that is inserted, removed on undo, and inserted again when redo
 * reruns doAction. Both the graph and the edge are fixed at construction.
 */
package com.ralrotro.drawing.command;

import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.util.command.TSCommand;

/**
 * This command inserts an existing edge, which is not owned and has its
 * source and target nodes, in a graph. Undo removes it again; redo runs the
 * command again.
 */
public class TSInsertEdgeCommand extends TSCommand
{
    TSDGraph graph;
    TSDEdge edge;

    /**
     * Constructs a command that inserts the given edge in the given graph.
     * @param graph the graph.
     * @param edge the edge.
     */
    public TSInsertEdgeCommand(TSDGraph graph, TSDEdge edge)
    {
        this.graph = graph;
        this.edge = edge;
    }

    /**
     * Inserts the edge.
     */
    protected void doAction() throws Throwable
    {
        graph.insert(edge);
    }

    /**
     * Removes the edge.
     */
    protected void undoAction() throws Throwable
    {
        graph.remove(edge);
    }

    /** @return the edge. */
    public TSDEdge getEdge()
    {
        return edge;
    }

    /** @return the graph. */
    public TSDGraph getGraph()
    {
        return graph;
    }
}
