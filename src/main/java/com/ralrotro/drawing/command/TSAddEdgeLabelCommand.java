/*
 * Adds a text label to an edge as an undoable command, placing it along the path and moving it
 * sideways by half its size in the given direction. doAction creates and places the label and
 * keeps it. Undo and redo remove and reinsert that same label, so its text and placement are not
 * computed again.
 */
package com.ralrotro.drawing.command;

import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSEdgeLabel;
import com.ralrotro.util.command.TSCommand;

/**
 * This command adds a new label to an edge. Undo removes the label and
 * redo inserts the same label again.
 */
public class TSAddEdgeLabelCommand extends TSCommand
{
    TSDEdge edge;
    TSEdgeLabel label;
    double angleFromSource;
    double distanceFromSource;
    String text;

    /**
     * Constructs a command that adds a label to the given edge.
     * @param edge the edge.
     * @param angleFromSource the direction, in radians, in which the label
     *        is moved off the path so that it touches its attachment point.
     * @param distanceFromSource the attachment point, as a fraction of the
     *        path length from the source end.
     * @param text the text of the label.
     */
    public TSAddEdgeLabelCommand(TSDEdge edge, double angleFromSource,
        double distanceFromSource, String text)
    {
        this.edge = edge;
        this.angleFromSource = angleFromSource;
        this.distanceFromSource = distanceFromSource;
        this.text = text;
    }

    /**
     * Creates the label through the graph manager and places it.
     */
    protected void doAction() throws Throwable
    {
        label = edge.addLabel();
        // The tag is set before the offset is computed, so the offset uses the label's width and
        // height as they are once the text is in place.
        label.setTag(text);
        label.setDistanceFromSource(distanceFromSource);
        // The offset is half the label's width times the cosine and half its height times the sine
        // of the angle: a 40 by 10 label at angle 0 gets (20, 0), and at π/2 about (0, 5).
        label.setOffset(label.getLocalWidth() / 2.0 * Math.cos(angleFromSource),
            label.getLocalHeight() / 2.0 * Math.sin(angleFromSource));
    }

    /**
     * Removes the label.
     */
    protected void undoAction() throws Throwable
    {
        edge.remove(label);
    }

    /**
     * Inserts the same label again.
     */
    protected void redoAction() throws Throwable
    {
        edge.insert(label);
    }

    /** @return the new label, or <code>null</code> before the command runs. */
    public TSEdgeLabel getEdgeLabel()
    {
        return label;
    }

    /** @return the edge. */
    public TSDEdge getEdge()
    {
        return edge;
    }
}
