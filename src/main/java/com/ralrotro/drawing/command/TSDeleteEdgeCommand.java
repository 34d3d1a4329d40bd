/*
 * Removes an edge as an undoable command. The owning graph is recorded when the command is built,
 * so undo puts the edge back into that graph and redo removes it from there again.
 */
package com.ralrotro.drawing.command;

import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.util.command.TSCommand;

/**
 * This command removes an edge, with its labels and bends, from its graph.
 * Undo inserts it again; redo runs the command again.
 */
public class TSDeleteEdgeCommand extends TSCommand
{
    TSDEdge edge;
    TSGraph graph;

    /**
     * Constructs a command that deletes the given edge.
     * @param edge the edge.
     */
    public TSDeleteEdgeCommand(TSDEdge edge)
    {
        this.edge = edge;
        // Captured at construction while the edge is still owned and never read again afterwards.
        this.graph = (TSGraph) edge.getOwner();
    }

    /**
     * Removes the edge.
     */
    protected void doAction() throws Throwable
    {
        graph.remove(edge);
    }

    /**
     * Inserts the edge again.
     */
    protected void undoAction() throws Throwable
    {
        graph.insert(edge);
    }

    /** @return the edge. */
    public TSDEdge getEdge()
    {
        return edge;
    }
}
