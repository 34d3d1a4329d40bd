/*
 * Detaches a node's or edge's child graph as an undoable command, keeping the graph object so that
 * undo can attach it again. doAction and undoAction work in mirror order on the member and the
 * graph manager. The manager is looked up from the member's owner graph at each call rather than
 * stored.
 */
package com.ralrotro.drawing.command;

import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSGraphManager;
import com.ralrotro.graph.TSGraphMember;
import com.ralrotro.util.command.TSCommand;

/**
 * This command detaches the child graph of a node or an edge. The graph is
 * kept, and undo attaches it again; redo runs the command again.
 */
public class TSDeleteChildGraphCommand extends TSCommand
{
    TSGraphMember member;
    TSGraph childGraph;

    /**
     * Constructs a command that deletes the child graph of the given member.
     * @param member a node or an edge.
     */
    public TSDeleteChildGraphCommand(TSGraphMember member)
    {
        this.member = member;
    }

    /**
     * Detaches the child graph; it keeps its graph manager.
     */
    protected void doAction() throws Throwable
    {
        // Read on every run, so when redo reruns doAction after an undo it finds the same graph
        // again; for a member without a child graph, both this and undo do nothing.
        childGraph = member.getChildGraph();
        if (childGraph != null)
        {
            member.setChildGraph(null);
            // The member's link is cleared before the graph leaves the manager, and undo reverses
            // both steps in the opposite order.
            manager().remove(childGraph);
        }
    }

    /**
     * Attaches the child graph again.
     */
    protected void undoAction() throws Throwable
    {
        if (childGraph != null)
        {
            manager().insert(childGraph);
            member.setChildGraph(childGraph);
        }
    }

    TSGraphManager manager()
    {
        // Looked up on each call, so it follows the member's owner graph at that moment.
        return member.getOwnerGraph().getOwnerGraphManager();
    }

    /** @return the node or edge. */
    public TSGraphMember getGraphMember()
    {
        return member;
    }
}
