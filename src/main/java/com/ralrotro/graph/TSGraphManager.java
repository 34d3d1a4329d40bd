/*
 * Keeps the graphs it has inserted in graphList and, apart from them, one lazily built intergraph
 * that takes edges whose ends lie in different graphs. Objects are made through newGraph, newNode
 * and newEdge without an owner. They get one only when insert, addGraph or addEdge places them, so
 * a subclass that overrides the factories still takes part in insertion. Edges go to one of two
 * places: insert(TSEdge, TSNode, TSNode) picks the shared owner graph or the intergraph, while
 * addEdge always uses the intergraph. dispose tears down the intergraph first and then every
 * listed graph.
 */
package com.ralrotro.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * This class owns a set of graphs: the graphs the user builds, the child
 * graphs of their nodes and edges, and the intergraph, which holds the
 * edges that connect nodes of different graphs.
 * <p>
 * Every graph object is created through the factory methods of the
 * manager, so that a subclass can create objects of its own classes.
 */
public class TSGraphManager extends TSAbstractGraphObject
{
    /**
     * Inserted graphs in insertion order; the intergraph is never added here, which is why
     * graphs() leaves it out.
     */
    List graphList = new ArrayList();
    /**
     * Null until intergraph() first runs, and null again after dispose().
     */
    TSGraph intergraph;

    /**
     * Returns no graph: a graph manager belongs to no graph.
     * @return <code>null</code>.
     */
    public TSGraph getOwnerGraph()
    {
        return null;
    }

    /**
     * Creates a new graph that is not yet inserted.
     * @return the new graph.
     */
    public TSGraph newGraph()
    {
        return new TSGraph();
    }

    /**
     * Creates a new node of the given type that is not yet inserted.
     * @param type the node type.
     * @return the new node.
     */
    public TSNode newNode(int type)
    {
        TSNode node = new TSNode();
        node.setType(type);
        return node;
    }

    /**
     * Creates a new edge of the given type that is not yet inserted.
     * @param type the edge type.
     * @return the new edge.
     */
    public TSEdge newEdge(int type)
    {
        TSEdge edge = new TSEdge();
        edge.setType(type);
        return edge;
    }

    /**
     * Creates a graph through the factory and inserts it.
     * @return the new graph.
     */
    public TSGraph addGraph()
    {
        TSGraph graph = newGraph();
        insert(graph);
        return graph;
    }

    /**
     * Inserts the given graph in this manager.
     * @param graph the graph.
     */
    public void insert(TSGraph graph)
    {
        // The contains check keeps a graph from being listed twice and from getting onInsert a
        // second time.
        if (!graphList.contains(graph))
        {
            graphList.add(graph);
            graph.onInsert(this);
        }
    }

    /**
     * Removes the given graph from this manager; it keeps its owner.
     * @param graph the graph.
     */
    public void remove(TSGraph graph)
    {
        // onRemove runs only when the graph was actually in the list, so removing a graph this
        // manager does not hold changes nothing.
        if (graphList.remove(graph))
        {
            graph.onRemove(this);
        }
    }

    /**
     * Removes the given graph from this manager and drops its owner.
     * @param graph the graph.
     */
    public void discard(TSGraph graph)
    {
        graphList.remove(graph);
        graph.onDiscard(this);
    }

    /**
     * Returns the graphs owned by this manager, except the intergraph.
     * @return a new list of the graphs.
     */
    public List graphs()
    {
        return new ArrayList(graphList);
    }

    /**
     * Returns the intergraph, which owns the intergraph edges. It is
     * created on first use.
     * @return the intergraph.
     */
    public TSGraph intergraph()
    {
        if (intergraph == null)
        {
            // Built through newGraph, so a subclass's graph class is used; onInsert gives it this
            // manager as owner, yet it is never put in graphList.
            intergraph = newGraph();
            intergraph.onInsert(this);
        }
        return intergraph;
    }

    /**
     * Returns the intergraph edges of this manager.
     * @return a new list of the edges.
     */
    public List intergraphEdges()
    {
        return intergraph().edges();
    }

    /**
     * Creates an intergraph edge between the given nodes and inserts it.
     * @param source the source node.
     * @param target the target node.
     * @return the new edge.
     */
    public TSEdge addEdge(TSNode source, TSNode target)
    {
        // Always places the edge in the intergraph, even when both nodes lie in one graph; only
        // insert(TSEdge, TSNode, TSNode) chooses by owner.
        return intergraph().addEdge(source, target);
    }

    /**
     * Inserts the given edge between the given nodes: in the graph of the
     * nodes when they share one, else in the intergraph.
     * @param edge the edge.
     * @param source the source node.
     * @param target the target node.
     */
    public void insert(TSEdge edge, TSNode source, TSNode target)
    {
        // The ends are set before a graph is chosen, so the edge already knows them when that
        // graph inserts it.
        edge.sourceNode = source;
        edge.targetNode = target;
        // Example: two nodes owned by graph G put the edge in G; nodes in G1 and G2 send it to the
        // intergraph. When both owners are null, the equality holds but the instanceof test fails,
        // so that edge goes to the intergraph as well.
        if (source.getOwner() == target.getOwner() && source.getOwner() instanceof TSGraph)
        {
            ((TSGraph) source.getOwner()).insert(edge);
        }
        else
        {
            intergraph().insert(edge);
        }
    }

    /**
     * Removes the given edge from the graph that owns it; it keeps its
     * owner.
     * @param edge the edge.
     */
    public void remove(TSEdge edge)
    {
        // An edge whose owner is not a graph, a null owner included, is left untouched; discard
        // below follows the same rule.
        if (edge.getOwner() instanceof TSGraph)
        {
            ((TSGraph) edge.getOwner()).remove(edge);
        }
    }

    /**
     * Removes the given edge from the graph that owns it and drops its
     * owner.
     * @param edge the edge.
     */
    public void discard(TSEdge edge)
    {
        if (edge.getOwner() instanceof TSGraph)
        {
            ((TSGraph) edge.getOwner()).discard(edge);
        }
    }

    /**
     * Disposes of every graph of this manager.
     */
    public void dispose()
    {
        // The intergraph is disposed and forgotten first, so a later call to intergraph() builds a
        // fresh one.
        if (intergraph != null)
        {
            intergraph.dispose();
            intergraph = null;
        }
        // graphs() returns a copy, so the loop is not disturbed if disposing a graph changes
        // graphList.
        List graphs = graphs();
        for (int i = 0; i < graphs.size(); i++)
        {
            ((TSGraph) graphs.get(i)).dispose();
        }
        // The inherited disposal runs only after every graph has been disposed.
        super.dispose();
    }
}
