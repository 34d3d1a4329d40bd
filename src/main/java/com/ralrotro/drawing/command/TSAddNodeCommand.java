/*
 * Adds a node of a given type at a world point as an undoable command, and on undo it can also put
 * back constant margins of nested graphs that the caller recorded through setMarginLists. doAction
 * creates the node and centers it so that its top left corner lands on the point. Undo removes the
 * node and then restores the margins; redo reinserts the same node without touching the margins.
 * The static restoreMargins is shared with TSInsertNodeCommand, which records margins the same
 * way.
 */
package com.ralrotro.drawing.command;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.drawing.TSGraphTailor;
import com.ralrotro.util.command.TSCommand;

import java.util.Iterator;
import java.util.List;

/**
 * This command adds a new node to a graph. Undo removes the node and redo
 * inserts the same node again.
 */
public class TSAddNodeCommand extends TSCommand
{
    TSDGraph graph;
    TSDNode node;
    /**
     * Node type passed to addNode; the three-argument constructor uses 0.
     */
    int type;
    double xMin;
    double yMin;
    /**
     * nestedGraphs and margins stay null until setMarginLists is called; while either is null,
     * undo restores no margins.
     */
    List nestedGraphs;
    List margins;

    /**
     * Constructs a command that adds a node whose top left corner lies on
     * the given world point.
     * @param graph the graph.
     * @param xMin the left side of the new node.
     * @param yMin the top side of the new node.
     */
    public TSAddNodeCommand(TSDGraph graph, double xMin, double yMin)
    {
        this(0, graph, xMin, yMin);
    }

    /**
     * Constructs a command that adds a node of the given type whose top
     * left corner lies on the given world point.
     * @param type the node type.
     * @param graph the graph.
     * @param xMin the left side of the new node.
     * @param yMin the top side of the new node.
     */
    public TSAddNodeCommand(int type, TSDGraph graph, double xMin, double yMin)
    {
        this.type = type;
        this.graph = graph;
        this.xMin = xMin;
        this.yMin = yMin;
    }

    /**
     * Creates the node through the graph's manager and places it.
     */
    protected void doAction() throws Throwable
    {
        node = (TSDNode) graph.addNode(type);
        // The center comes from the node's own size after creation, with y decreasing downwards
        // from the top: xMin 10, yMin 50 and a 30 by 20 node give a center of (25, 40).
        node.setCenter(xMin + node.getWidth() / 2.0, yMin - node.getHeight() / 2.0);
    }

    /**
     * Removes the node and puts back the margins of the nested graphs.
     */
    protected void undoAction() throws Throwable
    {
        graph.remove(node);
        // The recorded margins are written after the node is removed; redo does not change them
        // again.
        restoreMargins(nestedGraphs, margins);
    }

    /**
     * Inserts the same node again.
     */
    protected void redoAction() throws Throwable
    {
        graph.insert(node);
    }

    /**
     * Sets the margins that undo puts back.
     * @param nestedGraphs the nested graphs (TSDGraph).
     * @param margins for each graph, a double[4] with its left, right,
     *        bottom and top constant margins.
     */
    public void setMarginLists(List nestedGraphs, List margins)
    {
        // The lists are kept by reference and read only when undo runs, so they must hold their
        // entries by then.
        this.nestedGraphs = nestedGraphs;
        this.margins = margins;
    }

    /**
     * Sets the constant margins of the given graphs and keeps their
     * original margins.
     */
    static void restoreMargins(List nestedGraphs, List margins)
    {
        // With either list missing there is nothing to pair up, so no margins change.
        if (nestedGraphs == null || margins == null)
        {
            return;
        }
        Iterator marginIter = margins.iterator();
        // The two lists are walked in step and the loop ends at the shorter one, so extra graphs
        // or extra arrays are ignored.
        for (Iterator i = nestedGraphs.iterator(); i.hasNext() && marginIter.hasNext(); )
        {
            TSGraphTailor tailor = ((TSDGraph) i.next()).getTailor();
            // Each array is read as left, right, bottom, top, which differs from the left, top,
            // right, bottom order used by TSSetMarginsCommand.
            double[] values = (double[]) marginIter.next();
            // The original margins are read before the four setters and written back after them,
            // so whatever the setters do to the originals, each graph leaves the loop with the
            // originals it had before.
            double left = tailor.getOriginalLeftConstantMargin();
            double right = tailor.getOriginalRightConstantMargin();
            double bottom = tailor.getOriginalBottomConstantMargin();
            double top = tailor.getOriginalTopConstantMargin();
            tailor.setLeftConstantMargin(values[0]);
            tailor.setRightConstantMargin(values[1]);
            tailor.setBottomConstantMargin(values[2]);
            tailor.setTopConstantMargin(values[3]);
            tailor.setOriginalLeftConstantMargin(left);
            tailor.setOriginalRightConstantMargin(right);
            tailor.setOriginalBottomConstantMargin(bottom);
            tailor.setOriginalTopConstantMargin(top);
        }
    }

    /** @return the new node, or <code>null</code> before the command runs. */
    public TSDNode getNode()
    {
        return node;
    }

    /** @return the graph. */
    public TSDGraph getGraph()
    {
        return graph;
    }

    /** @return a new list holding the new node. */
    public List getAffectedObjects()
    {
        // Adds the node only after doAction has set it; before that, the superclass list is
        // returned without it.
        List result = super.getAffectedObjects();
        if (node != null)
        {
            result.add(node);
        }
        return result;
    }
}
