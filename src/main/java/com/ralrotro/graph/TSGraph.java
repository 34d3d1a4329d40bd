/*
 * Holds the node and edge lists of one graph and is where members are inserted, removed and
 * discarded. It keeps each edge's entries in its nodes' in and out lists in step with the graph's
 * edge list. New members are made by the owning graph manager, so a graph must be owned by one
 * before addNode or addEdge is called. Removing or discarding a node first does the same to every
 * incident edge, through whichever graph owns that edge. The graph also stores layout property
 * values by name, and dispose tears down the edges, then the nodes, then its own link to the
 * manager.
 */
package com.ralrotro.graph;

import com.ralrotro.layout.property.TSLayoutProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is a graph: a set of nodes and of edges that connect them.
 * A graph is owned by its graph manager. A graph that is the child graph of
 * a node or an edge has that member as its parent.
 */
public class TSGraph extends TSAbstractGraphObject
{
    /**
     * Insertion order is kept. nodes() and edges() hand out copies, so callers may change the
     * graph while iterating over them.
     */
    List nodeList = new ArrayList();
    List edgeList = new ArrayList();
    TSGraphMember parent;
    /**
     * Layout property values are keyed by property name, and a later value for the same name
     * replaces the earlier one.
     */
    Map tailorProperties = new HashMap();

    /**
     * Returns the graph itself.
     * @return this graph.
     */
    public TSGraph getOwnerGraph()
    {
        // Returning itself ends the owner chain: a node or edge asks its owner, which answers with
        // this graph.
        return this;
    }

    /**
     * Returns the graph manager that owns this graph.
     * @return the graph manager, or <code>null</code>.
     */
    public TSGraphManager getOwnerGraphManager()
    {
        // The owner must be a TSGraphManager or null for this cast to succeed.
        return (TSGraphManager) getOwner();
    }

    /**
     * Returns the node or edge whose child graph this graph is.
     * @return the parent member, or <code>null</code>.
     */
    public TSGraphMember getParent()
    {
        return parent;
    }

    /**
     * Sets the node or edge whose child graph this graph is.
     * @param parent the parent member, or <code>null</code>.
     */
    public void setParent(TSGraphMember parent)
    {
        this.parent = parent;
    }

    /**
     * Determines whether this graph is the intergraph of its manager, which
     * holds the edges that connect nodes of different graphs.
     * @return <code>true</code> if this graph is the intergraph.
     */
    public boolean isIntergraph()
    {
        TSGraphManager manager = getOwnerGraphManager();
        // The graph is compared by identity with the manager's intergraph field, and a graph
        // without a manager is never the intergraph.
        return manager != null && manager.intergraph == this;
    }

    /**
     * Returns the nodes of this graph.
     * @return a new list of the nodes.
     */
    public List nodes()
    {
        return new ArrayList(nodeList);
    }

    /**
     * Returns the edges of this graph.
     * @return a new list of the edges.
     */
    public List edges()
    {
        return new ArrayList(edgeList);
    }

    /**
     * Returns the number of nodes of this graph.
     * @return the number of nodes.
     */
    public int numberOfNodes()
    {
        return nodeList.size();
    }

    /**
     * Returns the number of edges of this graph.
     * @return the number of edges.
     */
    public int numberOfEdges()
    {
        return edgeList.size();
    }

    /**
     * Creates a node through the graph manager and inserts it.
     * @return the new node.
     */
    public TSNode addNode()
    {
        // Type 0 is used when no type is given.
        return addNode(0);
    }

    /**
     * Creates a node of the given type through the graph manager and
     * inserts it.
     * @param type the node type.
     * @return the new node.
     */
    public TSNode addNode(int type)
    {
        // The graph must already be owned by a manager, because the manager creates the node.
        TSNode node = getOwnerGraphManager().newNode(type);
        insert(node);
        return node;
    }

    /**
     * Creates an edge between the given nodes through the graph manager
     * and inserts it.
     * @param source the source node.
     * @param target the target node.
     * @return the new edge.
     */
    public TSEdge addEdge(TSNode source, TSNode target)
    {
        return addEdge(0, source, target);
    }

    /**
     * Creates an edge of the given type between the given nodes through
     * the graph manager and inserts it.
     * @param type the edge type.
     * @param source the source node.
     * @param target the target node.
     * @return the new edge.
     */
    public TSEdge addEdge(int type, TSNode source, TSNode target)
    {
        TSEdge edge = getOwnerGraphManager().newEdge(type);
        // The nodes are set on the fields directly rather than through setSourceNode, since the
        // new edge is not owned yet. insert then adds the edge to both nodes' lists.
        edge.sourceNode = source;
        edge.targetNode = target;
        insert(edge);
        return edge;
    }

    /**
     * Inserts the given node in this graph.
     * @param node the node, which must not be owned.
     */
    public void insert(TSNode node)
    {
        // A node already in the list is ignored, so inserting it twice neither duplicates it nor
        // repeats onInsert.
        if (!nodeList.contains(node))
        {
            nodeList.add(node);
            node.onInsert(this);
        }
    }

    /**
     * Removes the given node, and first every edge incident to it, from
     * this graph. They keep their owners, so that they can be inserted
     * again.
     * @param node the node.
     */
    public void remove(TSNode node)
    {
        // A node that is not in this graph is left untouched, along with its incident edges.
        if (!nodeList.contains(node))
        {
            return;
        }
        // Each incident edge is removed through the graph that owns it, which may be another graph
        // such as the intergraph. The edges keep their owners so they can come back with the node.
        for (Iterator i = node.incidentEdges().iterator(); i.hasNext(); )
        {
            TSEdge edge = (TSEdge) i.next();
            ((TSGraph) edge.getOwner()).remove(edge);
        }
        nodeList.remove(node);
        node.onRemove(this);
    }

    /**
     * Removes the given node, and every edge incident to it, from this
     * graph, and drops their owner links.
     * @param node the node.
     */
    public void discard(TSNode node)
    {
        // Incident edges are discarded through their own graphs before the node itself goes.
        for (Iterator i = node.incidentEdges().iterator(); i.hasNext(); )
        {
            TSEdge edge = (TSEdge) i.next();
            ((TSGraph) edge.getOwner()).discard(edge);
        }
        nodeList.remove(node);
        node.onDiscard(this);
    }

    /**
     * Inserts the given edge in this graph and connects it to its source
     * and target nodes.
     * @param edge the edge, which must have a source and a target.
     */
    public void insert(TSEdge edge)
    {
        // Both nodes must be set before insertion, and an edge that is already present is ignored.
        if (!edgeList.contains(edge))
        {
            edgeList.add(edge);
            edge.sourceNode.outEdgeList.add(edge);
            edge.targetNode.inEdgeList.add(edge);
            edge.onInsert(this);
        }
    }

    /**
     * Removes the given edge from this graph and from its nodes. The edge
     * keeps its owner and its nodes.
     * @param edge the edge.
     */
    public void remove(TSEdge edge)
    {
        // List.remove reports whether the edge was here, so the node lists and onRemove are
        // touched only once, and a second remove does nothing.
        if (edgeList.remove(edge))
        {
            edge.sourceNode.outEdgeList.remove(edge);
            edge.targetNode.inEdgeList.remove(edge);
            edge.onRemove(this);
        }
    }

    /**
     * Removes the given edge from this graph and drops its owner link.
     * @param edge the edge.
     */
    public void discard(TSEdge edge)
    {
        // remove runs first so the edge leaves its nodes' lists while its nodes are still
        // recorded; onDiscard then drops its owner.
        remove(edge);
        edge.onDiscard(this);
    }

    /**
     * Stores the current value of the given layout property in the layout
     * settings of this graph.
     * @param property the layout property.
     */
    public void setTailorProperty(TSLayoutProperty property)
    {
        // The value stored is the property's current value at the time of the call.
        tailorProperties.put(property.getName(), property.getCurrentValue());
    }

    /**
     * Returns the stored value of the named layout property.
     * @param name the property name.
     * @return the value, or <code>null</code> if none is stored.
     */
    public Object getTailorProperty(String name)
    {
        return tailorProperties.get(name);
    }

    /**
     * Copies the tag and the layout property values of the given graph.
     * Nodes and edges are not copied.
     * @param value the graph to copy from.
     */
    public void copy(Object value)
    {
        super.copy(value);
        // Values from the source are merged over this graph's values, and names that only this
        // graph has are kept.
        tailorProperties.putAll(((TSGraph) value).tailorProperties);
    }

    /**
     * Disposes of this graph and of every node and edge in it.
     */
    public void dispose()
    {
        // Edges go first, then nodes, each over a copy of the list, because disposing of an edge
        // discards it from this graph's list during the loop.
        for (Iterator i = edges().iterator(); i.hasNext(); )
        {
            ((TSEdge) i.next()).dispose();
        }
        for (Iterator i = nodes().iterator(); i.hasNext(); )
        {
            ((TSNode) i.next()).dispose();
        }
        if (isOwned())
        {
            // An owned graph is discarded from its manager before its own links are dropped.
            getOwnerGraphManager().discard(this);
        }
        parent = null;
        super.dispose();
    }
}
