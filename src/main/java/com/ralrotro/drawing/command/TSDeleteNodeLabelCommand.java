/*
 * Removes a label from a node as an undoable command. The node is taken from the label's owner
 * when the command is built, and undo and redo both work on that node with the same label object.
 */
package com.ralrotro.drawing.command;

import com.ralrotro.drawing.TSDNode;
import com.ralrotro.drawing.TSNodeLabel;
import com.ralrotro.util.command.TSCommand;

/**
 * This command removes a label from its node. Undo inserts it again; redo
 * runs the command again.
 */
public class TSDeleteNodeLabelCommand extends TSCommand
{
    TSNodeLabel label;
    TSDNode node;

    /**
     * Constructs a command that deletes the given label.
     * @param label the node label.
     */
    public TSDeleteNodeLabelCommand(TSNodeLabel label)
    {
        this.label = label;
        // Read at construction while the label is still attached; the cast needs the owner to be a
        // drawing node.
        this.node = (TSDNode) label.getOwner();
    }

    /**
     * Removes the label.
     */
    protected void doAction() throws Throwable
    {
        node.remove(label);
    }

    /**
     * Inserts the label again.
     */
    protected void undoAction() throws Throwable
    {
        node.insert(label);
    }

    /** @return the label. */
    public TSNodeLabel getNodeLabel()
    {
        return label;
    }
}
