/*
 * Removes a connector from its node as an undoable command. The node is taken from the connector's
 * owner when the command is built, and both doAction and undo use that node, so redo removes the
 * same connector from the same node.
 */
package com.ralrotro.drawing.command;

import com.ralrotro.drawing.TSConnector;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.util.command.TSCommand;

/**
 * This command removes a connector from its node. Edges attached to it end
 * at the node until undo inserts it again; redo runs the command again.
 */
public class TSDeleteConnectorCommand extends TSCommand
{
    TSConnector connector;
    TSDNode node;

    /**
     * Constructs a command that deletes the given connector.
     * @param connector the connector.
     */
    public TSDeleteConnectorCommand(TSConnector connector)
    {
        this.connector = connector;
        // Read at construction, so the connector must still be on a node then; the cast needs that
        // owner to be a drawing node.
        this.node = (TSDNode) connector.getOwner();
    }

    /**
     * Removes the connector.
     */
    protected void doAction() throws Throwable
    {
        node.remove(connector);
    }

    /**
     * Inserts the connector again.
     */
    protected void undoAction() throws Throwable
    {
        node.insert(connector);
    }

    /** @return the connector. */
    public TSConnector getConnector()
    {
        return connector;
    }

    /** @return the node of the connector. */
    public TSDNode getNode()
    {
        return node;
    }
}
