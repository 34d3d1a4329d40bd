/*
 * A graph node with the edges of its own graph split into incoming and outgoing lists, plus an
 * optional child graph whose parent link it maintains. Intergraph edges are not kept on the node.
 * They are found on demand by scanning the manager's intergraph and testing each end with covers,
 * which climbs child-graph parent links to decide nesting. incidentEdges merges both sources
 * without duplicates. dispose discards the node from its graph before detaching and disposing its
 * child graph.
 */
package com.ralrotro.graph;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is a node of a graph. A node knows the edges that enter and
 * leave it, and it may own a child graph.
 */
public class TSNode extends TSAbstractGraphObject implements TSGraphMember
{
    /**
     * Both lists are handed out only as copies by inEdges and outEdges, so changes to those
     * results never reach the node.
     */
    List inEdgeList = new ArrayList();
    List outEdgeList = new ArrayList();
    TSGraph childGraph;
    int type;

    /**
     * Returns the type of this node.
     * @return the node type.
     */
    public int getType()
    {
        return type;
    }

    /**
     * Sets the type of this node.
     * @param type the node type.
     */
    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * Returns the edges of the node's graph that enter this node.
     * @return a new list of the incoming edges.
     */
    public List inEdges()
    {
        return new ArrayList(inEdgeList);
    }

    /**
     * Returns the edges of the node's graph that leave this node.
     * @return a new list of the outgoing edges.
     */
    public List outEdges()
    {
        return new ArrayList(outEdgeList);
    }

    /**
     * Returns the child graph of this node.
     * @return the child graph, or <code>null</code>.
     */
    public TSGraph getChildGraph()
    {
        return childGraph;
    }

    /**
     * Sets the child graph of this node, and this node as its parent.
     * @param graph the child graph, or <code>null</code> to detach the
     *        current one, which keeps no parent.
     */
    public void setChildGraph(TSGraph graph)
    {
        // The old child loses its parent before the new one is set. Passing the current child
        // again therefore clears and then restores its parent, and it ends attached.
        if (childGraph != null)
        {
            childGraph.setParent(null);
        }
        childGraph = graph;
        if (graph != null)
        {
            graph.setParent(this);
        }
    }

    /**
     * Builds the list of the intergraph edges incident to this node or to
     * the nodes nested in it.
     * @param thisNode whether the edges of this node are included.
     * @param nestedNodes whether the edges of the nodes nested in this
     *        node's child graph, at any depth, are included.
     * @param incoming whether edges that enter the nodes are included.
     * @param outgoing whether edges that leave the nodes are included.
     * @return a new list of the edges.
     */
    public List buildIncidentIntergraphEdgeList(boolean thisNode,
        boolean nestedNodes, boolean incoming, boolean outgoing)
    {
        List result = new ArrayList();
        TSGraph graph = getOwnerGraph();
        // A node outside any graph, or in a graph with no manager, has no intergraph edges to
        // report.
        if (graph == null || graph.getOwnerGraphManager() == null)
        {
            return result;
        }
        for (Iterator i = graph.getOwnerGraphManager().intergraphEdges()
            .iterator(); i.hasNext(); )
        {
            TSEdge edge = (TSEdge) i.next();
            // Each edge is added at most once even if both tests pass. Example: with incoming
            // true, outgoing false and thisNode true, an edge from X into this node is kept, while
            // one from this node to X is not.
            if ((incoming && covers(edge.getTargetNode(), thisNode, nestedNodes))
                || (outgoing && covers(edge.getSourceNode(), thisNode, nestedNodes)))
            {
                result.add(edge);
            }
        }
        return result;
    }

    /**
     * Tells whether the given node is this node or, when asked for, a node
     * nested in it.
     */
    boolean covers(TSNode node, boolean thisNode, boolean nestedNodes)
    {
        // This node itself counts only when thisNode is set, whatever nestedNodes says.
        if (node == this)
        {
            return thisNode;
        }
        if (!nestedNodes)
        {
            return false;
        }
        // Climbs from the node to the member that owns its graph. Example: n lies in a graph whose
        // parent is node p, and p in a graph whose parent is this node; the first step finds p,
        // the second finds this node and returns true.
        for (TSNode n = node; n != null; )
        {
            TSGraph graph = n.getOwnerGraph();
            TSGraphMember parent = graph == null ? null : graph.getParent();
            if (parent == this)
            {
                return true;
            }
            // The climb stops at a graph whose parent is an edge or is missing, so nodes inside an
            // edge's child graph are not counted as nested.
            n = parent instanceof TSNode ? (TSNode) parent : null;
        }
        return false;
    }

    /**
     * Returns every edge incident to this node: the edges of its graph and
     * the intergraph edges.
     */
    List incidentEdges()
    {
        // The contains checks keep a self-loop, which sits in both lists, from appearing twice.
        List result = new ArrayList(inEdgeList);
        for (Iterator i = outEdgeList.iterator(); i.hasNext(); )
        {
            Object edge = i.next();
            if (!result.contains(edge))
            {
                result.add(edge);
            }
        }
        // Only this node's own intergraph edges are added; nested nodes are not asked for here.
        for (Iterator i = buildIncidentIntergraphEdgeList(true, false, true,
            true).iterator(); i.hasNext(); )
        {
            Object edge = i.next();
            if (!result.contains(edge))
            {
                result.add(edge);
            }
        }
        return result;
    }

    /**
     * Copies the tag and the type of the given node into this node.
     * @param value the node to copy from.
     */
    public void copy(Object value)
    {
        super.copy(value);
        // The cast requires value to be a TSNode and throws ClassCastException otherwise.
        type = ((TSNode) value).type;
    }

    /**
     * Disposes of this node, its edges and its child graph.
     */
    public void dispose()
    {
        TSGraph graph = (TSGraph) getOwner();
        // The cast needs the owner to be a graph or null; a node that was removed but still keeps
        // its owner is not discarded again.
        if (graph != null && isOwned())
        {
            graph.discard(this);
        }
        if (childGraph != null)
        {
            // The child is detached before it is disposed, so its disposal sees no parent node.
            TSGraph child = childGraph;
            setChildGraph(null);
            child.dispose();
        }
        super.dispose();
    }

    /**
     * Writes the attributes of this node: its type and its text.
     * @param table the object table that gives the identifiers.
     * @param writer the writer.
     * @exception IOException if the writer fails.
     */
    public void internalWrite(TSGraphObjectTable table, Writer writer)
        throws IOException
    {
        // The type line is written before the inherited attributes, for example "type: 3".
        writer.write("type: " + type + "\n");
        super.internalWrite(table, writer);
    }
}
