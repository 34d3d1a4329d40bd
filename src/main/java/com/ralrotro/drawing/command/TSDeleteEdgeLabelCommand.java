/*
 * Removes a label from an edge as an undoable command. The edge is taken from the label's owner
 * when the command is built, and undo and redo both work on that edge with the same label object.
 */
package com.ralrotro.drawing.command;

import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSEdgeLabel;
import com.ralrotro.util.command.TSCommand;

/**
 * This command removes a label from its edge. Undo inserts it again; redo
 * runs the command again.
 */
public class TSDeleteEdgeLabelCommand extends TSCommand
{
    TSEdgeLabel label;
    TSDEdge edge;

    /**
     * Constructs a command that deletes the given label.
     * @param label the edge label.
     */
    public TSDeleteEdgeLabelCommand(TSEdgeLabel label)
    {
        this.label = label;
        // Read at construction while the label is still attached; the cast needs the owner to be a
        // drawing edge.
        this.edge = (TSDEdge) label.getOwner();
    }

    /**
     * Removes the label.
     */
    protected void doAction() throws Throwable
    {
        edge.remove(label);
    }

    /**
     * Inserts the label again.
     */
    protected void undoAction() throws Throwable
    {
        edge.insert(label);
    }

    /** @return the label. */
    public TSEdgeLabel getEdgeLabel()
    {
        return label;
    }
}
