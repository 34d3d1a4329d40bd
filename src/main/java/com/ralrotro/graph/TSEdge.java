/*
 * Links a source node to a target node and keeps both nodes' edge lists in step with the edge
 * while a graph owns it. Until the edge is inserted, changing its nodes only records them, and
 * TSGraph.insert adds it to the nodes' lists. An edge may also hold a child graph through a
 * two-way parent link. Disposing of the edge discards it from its graph and disposes of that child
 * graph. internalWrite saves the type and the node identifiers ahead of the text.
 */
package com.ralrotro.graph;

import java.io.IOException;
import java.io.Writer;

/**
 * This class is an edge of a graph, from a source node to a target node.
 * An edge whose nodes lie in different graphs is an intergraph edge; it is
 * owned by the intergraph of the graph manager. An edge may own a child
 * graph.
 */
public class TSEdge extends TSAbstractGraphObject implements TSGraphMember
{
    TSNode sourceNode;
    TSNode targetNode;
    TSGraph childGraph;
    /**
     * The type starts at 0, which is also the value TSGraph.addNode and addEdge use when no type
     * is given.
     */
    int type;

    /**
     * Returns the type of this edge.
     * @return the edge type.
     */
    public int getType()
    {
        return type;
    }

    /**
     * Sets the type of this edge.
     * @param type the edge type.
     */
    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * Returns the source node of this edge.
     * @return the source node.
     */
    public TSNode getSourceNode()
    {
        return sourceNode;
    }

    /**
     * Returns the target node of this edge.
     * @return the target node.
     */
    public TSNode getTargetNode()
    {
        return targetNode;
    }

    /**
     * Sets the source node of this edge. An owned edge moves from the old
     * node's edges to the new node's.
     * @param node the new source node.
     */
    public void setSourceNode(TSNode node)
    {
        // The node lists are touched only for an owned edge that already had a source node. An
        // unowned edge only records the node, and TSGraph.insert adds it to the lists later.
        if (isOwned() && sourceNode != null)
        {
            sourceNode.outEdgeList.remove(this);
            node.outEdgeList.add(this);
        }
        sourceNode = node;
    }

    /**
     * Sets the target node of this edge. An owned edge moves from the old
     * node's edges to the new node's.
     * @param node the new target node.
     */
    public void setTargetNode(TSNode node)
    {
        // This follows the same rule as setSourceNode, applied to the target's in-edge list.
        if (isOwned() && targetNode != null)
        {
            targetNode.inEdgeList.remove(this);
            node.inEdgeList.add(this);
        }
        targetNode = node;
    }

    /**
     * Determines whether this edge connects nodes of different graphs.
     * @return <code>true</code> for an intergraph edge.
     */
    public boolean isIntergraphEdge()
    {
        TSGraphObject owner = getOwner();
        // An edge owned by the intergraph counts as intergraph even if both of its nodes share a
        // graph. Otherwise, nodes with different owners decide, and a missing node gives false.
        if (owner instanceof TSGraph && ((TSGraph) owner).isIntergraph())
        {
            return true;
        }
        return sourceNode != null && targetNode != null
            && sourceNode.getOwner() != targetNode.getOwner();
    }

    /**
     * Returns the child graph of this edge.
     * @return the child graph, or <code>null</code>.
     */
    public TSGraph getChildGraph()
    {
        return childGraph;
    }

    /**
     * Sets the child graph of this edge, and this edge as its parent.
     * @param graph the child graph, or <code>null</code> to detach the
     *        current one.
     */
    public void setChildGraph(TSGraph graph)
    {
        if (childGraph != null)
        {
            // The old graph's parent link is cleared first, so the old graph no longer points back
            // at this edge once it is replaced.
            childGraph.setParent(null);
        }
        childGraph = graph;
        if (graph != null)
        {
            graph.setParent(this);
        }
    }

    /**
     * Copies the tag and the type of the given edge into this edge.
     * @param value the edge to copy from.
     */
    public void copy(Object value)
    {
        super.copy(value);
        // Only the tag and the type are copied; the nodes and the child graph stay as they are.
        type = ((TSEdge) value).type;
    }

    /**
     * Disposes of this edge and of its child graph.
     */
    public void dispose()
    {
        // The owner must be a TSGraph or null for this cast to succeed.
        TSGraph graph = (TSGraph) getOwner();
        if (graph != null && isOwned())
        {
            // Discarding removes the edge from its graph's list and from both nodes' lists, then
            // drops its owner.
            graph.discard(this);
        }
        if (childGraph != null)
        {
            TSGraph child = childGraph;
            // The child graph is detached before it is disposed, so its parent link is already
            // null when it goes.
            setChildGraph(null);
            child.dispose();
        }
        super.dispose();
    }

    /**
     * Writes the attributes of this edge: its type, the identifiers of its
     * source and target nodes, and its text.
     * @param table the object table that gives the identifiers.
     * @param writer the writer.
     * @exception IOException if the writer fails.
     */
    public void internalWrite(TSGraphObjectTable table, Writer writer)
        throws IOException
    {
        writer.write("type: " + type + "\n");
        writer.write("source: " + table.getID(sourceNode) + "\n");
        writer.write("target: " + table.getID(targetNode) + "\n");
        // The text line comes last, after the type, source and target lines.
        super.internalWrite(table, writer);
    }
}
