/*
 * Adds a text label to a node as an undoable command, placing it at a polar offset from the node's
 * center. A second constructor turns a side name into an angle and delegates to the first.
 * doAction creates the label, sets its text and offset, and keeps it; undo and redo remove and
 * reinsert that same label.
 */
package com.ralrotro.drawing.command;

import com.ralrotro.drawing.TSDNode;
import com.ralrotro.drawing.TSNodeLabel;
import com.ralrotro.util.command.TSCommand;

/**
 * This command adds a new label to a node, at a distance from the node's
 * center. Undo removes the label and redo inserts the same label again.
 */
public class TSAddNodeLabelCommand extends TSCommand
{
    TSDNode node;
    TSNodeLabel label;
    double angleFromCenter;
    double distanceFromCenter;
    String text;

    /**
     * Constructs a command that adds a label at the given polar offset from
     * the node's center.
     * @param node the node.
     * @param angleFromCenter the direction of the offset, in radians,
     *        counter-clockwise from the positive x axis.
     * @param distanceFromCenter the length of the offset.
     * @param text the text of the label.
     */
    public TSAddNodeLabelCommand(TSDNode node, double angleFromCenter,
        double distanceFromCenter, String text)
    {
        this.node = node;
        this.angleFromCenter = angleFromCenter;
        this.distanceFromCenter = distanceFromCenter;
        this.text = text;
    }

    /**
     * Constructs a command that adds a label at the given distance from
     * the node's center, on the named side.
     * @param node the node.
     * @param labelName the side: "right", "top", "left" or "bottom"; any
     *        other name places the label on the right.
     * @param distanceFromCenter the length of the offset.
     * @param text the text of the label.
     */
    public TSAddNodeLabelCommand(TSDNode node, String labelName,
        double distanceFromCenter, String text)
    {
        // Names are compared ignoring case and tested in the order top, left, bottom; any other
        // name, null included, gives angle 0, the right side. "Top" maps to π/2, which gives an
        // offset in the positive y direction.
        this(node, "top".equalsIgnoreCase(labelName) ? Math.PI / 2.0
            : "left".equalsIgnoreCase(labelName) ? Math.PI
            : "bottom".equalsIgnoreCase(labelName) ? -Math.PI / 2.0 : 0.0,
            distanceFromCenter, text);
    }

    /**
     * Creates the label through the graph manager and places it.
     */
    protected void doAction() throws Throwable
    {
        label = node.addLabel();
        label.setTag(text);
        // Converts the polar offset to x and y: distance 30 with "left" (angle π) gives (-30,
        // about 0), and with "top" gives (about 0, 30), because the sine and cosine of these
        // angles are only nearly zero.
        label.setOffset(distanceFromCenter * Math.cos(angleFromCenter),
            distanceFromCenter * Math.sin(angleFromCenter));
    }

    /**
     * Removes the label.
     */
    protected void undoAction() throws Throwable
    {
        node.remove(label);
    }

    /**
     * Inserts the same label again.
     */
    protected void redoAction() throws Throwable
    {
        node.insert(label);
    }

    /** @return the new label, or <code>null</code> before the command runs. */
    public TSNodeLabel getNodeLabel()
    {
        return label;
    }

    /** @return the node. */
    public TSDNode getNode()
    {
        return node;
    }
}
