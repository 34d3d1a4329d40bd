package com.ralrotro.graph;

/**
 * A member of a graph, a node or an edge, that can own a child graph.
 */
public interface TSGraphMember extends TSGraphObject
{
    /**
     * Returns the child graph of this member.
     * @return the child graph, or <code>null</code> if there is none.
     */
    public TSGraph getChildGraph();

    /**
     * Sets the child graph of this member, and this member as its parent.
     * @param graph the child graph, a graph of the same graph manager, or
     *        <code>null</code> to detach the current one.
     */
    public void setChildGraph(TSGraph graph);
}
