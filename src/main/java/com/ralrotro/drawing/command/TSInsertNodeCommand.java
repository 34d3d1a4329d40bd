/*
 * Puts an existing, unowned node into a graph as an undoable command and, like TSAddNodeCommand,
 * can restore recorded constant margins of nested graphs on undo. doAction and redoAction both
 * insert the node. Undo removes it and then passes the lists given to setMarginLists to
 * TSAddNodeCommand.restoreMargins, which does nothing while they are null.
 */
package com.ralrotro.drawing.command;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.util.command.TSCommand;

import java.util.List;

/**
 * This command inserts an existing node, which is not owned, in a graph.
 * Undo removes it again.
 */
public class TSInsertNodeCommand extends TSCommand
{
    TSDGraph graph;
    TSDNode node;
    /**
     * Null until setMarginLists is called; each entry of margins is a double[4] in left, right,
     * bottom, top order, paired by position with nestedGraphs.
     */
    List nestedGraphs;
    List margins;

    /**
     * Constructs a command that inserts the given node in the given graph.
     * @param graph the graph.
     * @param node the node.
     */
    public TSInsertNodeCommand(TSDGraph graph, TSDNode node)
    {
        this.graph = graph;
        this.node = node;
    }

    /**
     * Inserts the node.
     */
    protected void doAction() throws Throwable
    {
        graph.insert(node);
    }

    /**
     * Removes the node and puts back the margins of the nested graphs.
     */
    protected void undoAction() throws Throwable
    {
        graph.remove(node);
        // The margins are written after the node is removed; redo does not change them again.
        TSAddNodeCommand.restoreMargins(nestedGraphs, margins);
    }

    /**
     * Inserts the node again.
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
        // Kept by reference and read only when undo runs.
        this.nestedGraphs = nestedGraphs;
        this.margins = margins;
    }

    /** @return the node. */
    public TSDNode getNode()
    {
        return node;
    }

    /** @return the graph. */
    public TSDGraph getGraph()
    {
        return graph;
    }
}
