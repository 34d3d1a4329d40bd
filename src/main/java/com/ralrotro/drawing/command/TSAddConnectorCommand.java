/*
 * Adds a connector to a node as an undoable command. doAction creates the connector on the first
 * run, sizes it either absolutely or in proportion to the node, and splits the offset into a part
 * proportional to the node size and a constant part. It can also clamp the result inside the node.
 * Undo and redo remove and reinsert that same connector, so its size and offsets are not computed
 * again.
 */
package com.ralrotro.drawing.command;

import com.ralrotro.drawing.TSConnector;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.util.command.TSCommand;

/**
 * This command adds a new connector to a node. Undo removes the connector
 * and redo inserts the same connector again.
 */
public class TSAddConnectorCommand extends TSCommand
{
    TSDNode node;
    TSConnector connector;
    double x;
    double y;
    double width;
    double height;
    /**
     * These three flags are set only by the seven-argument constructor. The five-argument one
     * leaves them false, which means an absolute size, constant offsets and no clamping.
     */
    boolean relativeSize;
    boolean doOffsetAdjustment;
    boolean relativeToBorder;

    /**
     * Constructs a command that adds a connector whose size is relative to
     * the size of the node.
     * @param node the node.
     * @param x the x offset of the connector from the node's center.
     * @param y the y offset of the connector from the node's center.
     * @param widthRelativeOffset the width of the connector as a fraction
     *        of the node's width.
     * @param heightRelativeOffset the height of the connector as a fraction
     *        of the node's height.
     * @param doOffsetAdjustment whether the connector center is moved
     *        inside the node when the offset would put it outside.
     * @param relativeToBorder whether the offsets are fractions of the
     *        node's width and height, so that 0.5 lies on the border.
     */
    public TSAddConnectorCommand(TSDNode node, double x, double y,
        double widthRelativeOffset, double heightRelativeOffset,
        boolean doOffsetAdjustment, boolean relativeToBorder)
    {
        // The fractions are stored in width and height, and relativeSize marks them as multipliers
        // of the node size.
        this(node, x, y, widthRelativeOffset, heightRelativeOffset);
        this.relativeSize = true;
        this.doOffsetAdjustment = doOffsetAdjustment;
        this.relativeToBorder = relativeToBorder;
    }

    /**
     * Constructs a command that adds a connector of the given size.
     * @param node the node.
     * @param x the x offset of the connector from the node's center.
     * @param y the y offset of the connector from the node's center.
     * @param width the width of the connector.
     * @param height the height of the connector.
     */
    public TSAddConnectorCommand(TSDNode node, double x, double y,
        double width, double height)
    {
        this.node = node;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Creates the connector through the graph manager and places it.
     */
    protected void doAction() throws Throwable
    {
        // The connector is made once, and undo and redo reuse it.
        connector = node.addConnector();
        double nodeWidth = node.getLocalWidth();
        double nodeHeight = node.getLocalHeight();
        if (relativeSize)
        {
            // The fractions are multiplied by the node's local size. Fractions 0.2 and 0.5 on a
            // 100 by 40 node give a connector of 20 by 20.
            connector.setLocalSize(width * nodeWidth, height * nodeHeight);
        }
        else
        {
            connector.setLocalSize(width, height);
        }
        // Border-relative offsets go into the proportional part (px, py), and plain offsets go
        // into the constant part (cx, cy). The other part is zero in each case.
        double px = relativeToBorder ? x : 0.0;
        double py = relativeToBorder ? y : 0.0;
        double cx = relativeToBorder ? 0.0 : x;
        double cy = relativeToBorder ? 0.0 : y;
        if (doOffsetAdjustment)
        {
            // This is the offset in local units. With relativeToBorder, x = 0.7 and a node width
            // of 100, dx is 70.
            double dx = px * nodeWidth + cx;
            double dy = py * nodeHeight + cy;
            // Only the constant part is corrected. In the example, dx = 70 is clamped to 50, so cx
            // becomes -20 and 0.7 * 100 - 20 puts the center on the border. A plain x of 80 on the
            // same node becomes cx = 50.
            cx += Math.max(-nodeWidth / 2.0, Math.min(nodeWidth / 2.0, dx)) - dx;
            cy += Math.max(-nodeHeight / 2.0, Math.min(nodeHeight / 2.0, dy)) - dy;
        }
        // The proportional and constant offsets are stored separately.
        connector.setOffsets(px, py, cx, cy);
    }

    /**
     * Removes the connector.
     */
    protected void undoAction() throws Throwable
    {
        // This relies on connector having been set by doAction.
        node.remove(connector);
    }

    /**
     * Inserts the same connector again.
     */
    protected void redoAction() throws Throwable
    {
        // The same connector goes back in with the size and offsets it had, and none of them are
        // computed again.
        node.insert(connector);
    }

    /** @return the new connector, or <code>null</code> before the command runs. */
    public TSConnector getConnector()
    {
        return connector;
    }

    /** @return the node. */
    public TSDNode getNode()
    {
        return node;
    }
}
