/*
 * Removes a bend from its edge as an undoable command and remembers its position among the edge's
 * bends, so that undo puts it back in the same order. The edge is found from the bend's owner when
 * the command is built.
 */
package com.ralrotro.drawing.command;

import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSPNode;
import com.ralrotro.util.command.TSCommand;

/**
 * This command removes a bend (path node) from its edge. Undo inserts it
 * again at the same place in the path; redo runs the command again.
 */
public class TSDeletePNodeCommand extends TSCommand
{
    TSPNode pathNode;
    TSDEdge edge;
    int index;

    /**
     * Constructs a command that deletes the given bend.
     * @param pathNode the bend.
     */
    public TSDeletePNodeCommand(TSPNode pathNode)
    {
        this.pathNode = pathNode;
        this.edge = (TSDEdge) pathNode.getOwner();
    }

    /**
     * Removes the bend.
     */
    protected void doAction() throws Throwable
    {
        // The index is read before removal, while the bend is still in the list: with bends a, b,
        // c, deleting b records 1, and undo puts b back between a and c.
        index = edge.bends().indexOf(pathNode);
        edge.remove(pathNode);
    }

    /**
     * Inserts the bend again.
     */
    protected void undoAction() throws Throwable
    {
        edge.insert(pathNode, index);
    }

    /** @return the bend. */
    public TSPNode getPathNode()
    {
        return pathNode;
    }
}
