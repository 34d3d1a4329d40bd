/*
 * Adds a bend to one segment of an edge as an undoable command. The owning edge is found from the
 * segment when the command is built. doAction creates the bend at the point and records its
 * position among the edge's bends, and redo uses that position to put the same bend back in the
 * same order.
 */
package com.ralrotro.drawing.command;

import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSPEdge;
import com.ralrotro.drawing.TSPNode;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.command.TSCommand;

/**
 * This command adds a new bend (path node) to a segment of an edge. Undo
 * removes the bend and redo inserts the same bend at the same place in the
 * path.
 */
public class TSAddPNodeCommand extends TSCommand
{
    double x;
    double y;
    TSPEdge pathEdge;
    TSDEdge edge;
    TSPNode pathNode;
    int index;

    /**
     * Constructs a command that adds a bend at the given world point.
     * @param x the x coordinate of the bend.
     * @param y the y coordinate of the bend.
     * @param pathEdge the segment of the edge on which the bend is added.
     */
    public TSAddPNodeCommand(double x, double y, TSPEdge pathEdge)
    {
        this.x = x;
        this.y = y;
        this.pathEdge = pathEdge;
        // The owner is read here, at construction, so the segment must already belong to a drawing
        // edge; every later action goes through this edge.
        this.edge = (TSDEdge) pathEdge.getOwner();
    }

    /**
     * Creates the bend through the graph manager.
     */
    protected void doAction() throws Throwable
    {
        pathNode = edge.addPathNode(pathEdge, new TSConstPoint(x, y));
        // The index is taken after the bend is added, from the edge's bend list, because redo
        // needs that position rather than anything about the segment.
        index = edge.bends().indexOf(pathNode);
    }

    /**
     * Removes the bend.
     */
    protected void undoAction() throws Throwable
    {
        edge.remove(pathNode);
    }

    /**
     * Inserts the same bend again.
     */
    protected void redoAction() throws Throwable
    {
        // Inserting at the recorded index keeps the bend order, and with it the path's shape, as
        // it was after doAction.
        edge.insert(pathNode, index);
    }

    /** @return the new bend, or <code>null</code> before the command runs. */
    public TSPNode getPathNode()
    {
        return pathNode;
    }
}
