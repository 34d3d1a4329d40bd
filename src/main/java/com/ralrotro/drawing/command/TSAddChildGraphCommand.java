/*
 * Gives a graph member a new, empty child graph as an undoable command. Every step finds the graph
 * manager from the member's owning graph. Undo detaches the graph before removing it from the
 * manager. Redo inserts it first and then attaches it, so the member never holds a graph the
 * manager lacks.
 */
package com.ralrotro.drawing.command;

import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSGraphManager;
import com.ralrotro.graph.TSGraphMember;
import com.ralrotro.util.command.TSCommand;

/**
 * This command gives a node or an edge a new, empty child graph. Undo
 * detaches the child graph and redo attaches the same graph again.
 */
public class TSAddChildGraphCommand extends TSCommand
{
    TSGraphMember member;
    /**
     * This is set by doAction and kept so that redo reattaches the same graph object.
     */
    TSGraph childGraph;

    /**
     * Constructs a command that adds a child graph to the given member.
     * @param member a node or an edge.
     */
    public TSAddChildGraphCommand(TSGraphMember member)
    {
        this.member = member;
    }

    /**
     * Creates the graph through the graph manager and attaches it.
     */
    protected void doAction() throws Throwable
    {
        // The graph is created only on the first run. Later redos reuse it.
        childGraph = manager().addGraph();
        member.setChildGraph(childGraph);
    }

    /**
     * Detaches the child graph; it keeps its graph manager.
     */
    protected void undoAction() throws Throwable
    {
        // The member lets go of the graph before the manager removes it.
        member.setChildGraph(null);
        manager().remove(childGraph);
    }

    /**
     * Attaches the same child graph again.
     */
    protected void redoAction() throws Throwable
    {
        // The graph is back in the manager before the member points at it again.
        manager().insert(childGraph);
        member.setChildGraph(childGraph);
    }

    TSGraphManager manager()
    {
        // The manager is looked up again on every call from the member's current owner graph, so
        // the member has to remain in a graph for undo and redo to work.
        return member.getOwnerGraph().getOwnerGraphManager();
    }

    /** @return the child graph, or <code>null</code> before the command runs. */
    public TSGraph getChildGraph()
    {
        return childGraph;
    }
}
