/*
 * Manages drawing graphs: its factory methods create drawing nodes, edges, labels, connectors and
 * bends, and it tracks one main display graph, created on first request if none is set. It also
 * keeps meta edges, which are intergraph edges drawn in place of edges whose ends lie hidden
 * inside collapsed nodes. updateMetaEdges rebuilds them all from scratch and records, in
 * metaEdgeMap, which meta edge represents each hidden edge. Setting the main display graph
 * triggers a rebuild with the stored compression flag, while changing that flag takes effect only
 * at the next rebuild.
 */
package com.ralrotro.drawing;

import com.ralrotro.drawing.data.TSGraphManagerData;
import com.ralrotro.drawing.data.TSGraphManagerTopology;
import com.ralrotro.graph.TSEdge;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSGraphManager;
import com.ralrotro.graph.TSNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Iterator;
import java.util.List;

/**
 * This class is the graph manager of drawing graphs. Its factories make
 * drawing objects, and it knows which of its graphs is displayed: the main
 * display graph.
 */
public class TSDGraphManager extends TSGraphManager
{
    /**
     * Null until set or first requested through getMainDisplayGraph.
     */
    TSDGraph mainDisplayGraph;
    /**
     * Keys are hidden intergraph edges and values their meta edges; with compression several keys
     * share one value, so values may repeat.
     */
    Map metaEdgeMap = new HashMap();
    /**
     * Defaults to false, so each hidden edge gets its own meta edge until compression is switched
     * on.
     */
    boolean compressMetaEdges;

    /**
     * Creates a new drawing graph that is not yet inserted.
     * @return the new graph.
     */
    public TSGraph newGraph()
    {
        return new TSDGraph();
    }

    /**
     * Creates a new drawing node of the given type that is not yet
     * inserted.
     * @param type the node type.
     * @return the new node.
     */
    public TSNode newNode(int type)
    {
        TSDNode node = new TSDNode();
        node.setType(type);
        return node;
    }

    /**
     * Creates a new drawing edge of the given type that is not yet
     * inserted.
     * @param type the edge type.
     * @return the new edge.
     */
    public TSEdge newEdge(int type)
    {
        TSDEdge edge = new TSDEdge();
        edge.setType(type);
        return edge;
    }

    /**
     * Creates a new node label that is not yet inserted.
     * @return the new label.
     */
    public TSNodeLabel newNodeLabel()
    {
        return new TSNodeLabel();
    }

    /**
     * Creates a new edge label that is not yet inserted.
     * @return the new label.
     */
    public TSEdgeLabel newEdgeLabel()
    {
        return new TSEdgeLabel();
    }

    /**
     * Creates a new connector that is not yet inserted.
     * @return the new connector.
     */
    public TSConnector newConnector()
    {
        return new TSConnector();
    }

    /**
     * Creates a new path node (bend) that is not yet inserted.
     * @return the new path node.
     */
    public TSPNode newPathNode()
    {
        return new TSPNode();
    }

    /**
     * Returns the graph that is displayed. A manager that has none yet
     * creates and inserts one.
     * @return the main display graph.
     */
    public TSDGraph getMainDisplayGraph()
    {
        if (mainDisplayGraph == null)
        {
            // The cast holds only if addGraph yields a TSDGraph.
            mainDisplayGraph = (TSDGraph) addGraph();
        }
        return mainDisplayGraph;
    }

    /**
     * Sets the graph that is displayed. The meta edges are made again,
     * since what can be seen changes.
     * @param graph a graph of this manager.
     */
    public void setMainDisplayGraph(TSDGraph graph)
    {
        mainDisplayGraph = graph;
        // Uses the stored flag, so a prior setCompressMetaEdges call takes effect here.
        updateMetaEdges(compressMetaEdges);
    }

    /**
     * Determines whether the intergraph edges between the same two nodes
     * share one meta edge.
     * @return <code>true</code> if meta edges are compressed.
     */
    public boolean isCompressMetaEdges()
    {
        return compressMetaEdges;
    }

    /**
     * Sets whether the intergraph edges between the same two nodes share
     * one meta edge, from the next time the meta edges are made.
     * @param compress <code>true</code> to compress meta edges.
     */
    public void setCompressMetaEdges(boolean compress)
    {
        compressMetaEdges = compress;
    }

    /**
     * Returns the meta edges of this manager.
     * @return a new list of the meta edges.
     */
    public List metaEdges()
    {
        // The set removes values repeated under compression, and LinkedHashSet keeps the
        // first-seen order of the map's values; the copy lets callers discard edges while
        // iterating.
        return new ArrayList(new LinkedHashSet(metaEdgeMap.values()));
    }

    /**
     * Returns the meta edge that stands for the given edge.
     * @param edge an intergraph edge.
     * @return the meta edge, or <code>null</code> if there is none.
     */
    public TSDEdge getMetaEdge(TSEdge edge)
    {
        return (TSDEdge) metaEdgeMap.get(edge);
    }

    /**
     * Makes the meta edges again. Each owned, visible intergraph edge that
     * cannot be seen because an end lies in the child graph of a collapsed
     * node is represented by a meta edge between the nodes that can be
     * seen in place of its ends, when those differ. The meta edges are
     * created through the factory and inserted in the intergraph.
     * @param compress whether the edges between the same two nodes share
     *        one meta edge.
     */
    public void updateMetaEdges(boolean compress)
    {
        // Iterates a copy, and the map is cleared only after every old meta edge is discarded, so
        // none is left inserted but untracked.
        for (Iterator i = metaEdges().iterator(); i.hasNext(); )
        {
            discard((TSEdge) i.next());
        }
        metaEdgeMap.clear();
        Map shared = new HashMap();
        for (Iterator i = intergraphEdges().iterator(); i.hasNext(); )
        {
            TSDEdge edge = (TSDEdge) i.next();
            // Only edges that should show but cannot be seen need a meta edge.
            if (!edge.isVisible() || edge.isViewable())
            {
                continue;
            }
            TSDNode source = viewableNode(edge.getSourceNode());
            TSDNode target = viewableNode(edge.getTargetNode());
            // Skipped when an end has no viewable ancestor or both ends fold into the same
            // collapsed node, since an edge would then start and end on one node.
            if (source == null || target == null || source == target)
            {
                continue;
            }
            // List equality is element by element, so A to B and B to A are different keys.
            List key = Arrays.asList(new Object[] {source, target});
            // Example: edges a to b and c to b, with a and c inside collapsed node X, both map to
            // X to b; with compression they share one meta edge, otherwise two are made.
            TSDEdge metaEdge = compress ? (TSDEdge) shared.get(key) : null;
            if (metaEdge == null)
            {
                metaEdge = (TSDEdge) newEdge(0);
                // Marks the edge as a meta edge before insertion so it can be told apart from
                // ordinary edges.
                metaEdge.metaEdge = true;
                metaEdge.setSourceNode(source);
                metaEdge.setTargetNode(target);
                intergraph().insert(metaEdge);
                shared.put(key, metaEdge);
            }
            metaEdgeMap.put(edge, metaEdge);
        }
    }

    /**
     * Returns the given node if it can be seen, else the nearest collapsed
     * node in whose child graph it lies and that can be seen.
     */
    static TSDNode viewableNode(TSNode node)
    {
        List seen = new ArrayList();
        // The seen list stops the climb if the parent chain loops back to a node already visited.
        while (node instanceof TSDNode && !((TSDNode) node).isViewable()
            && !seen.contains(node))
        {
            seen.add(node);
            TSGraph graph = node.getOwnerGraph();
            Object parent = graph == null ? null : graph.getParent();
            // A graph whose parent is not a node ends the climb, so the result is then null.
            node = parent instanceof TSNode ? (TSNode) parent : null;
        }
        // Example: a node in the child graph of collapsed node p, where p can be seen, returns p.
        return node instanceof TSDNode && ((TSDNode) node).isViewable()
            ? (TSDNode) node : null;
    }

    /**
     * Saves the geometry of every graph of this manager, the intergraph
     * included, into the given snapshot.
     * @param data the snapshot to fill.
     * @return the snapshot.
     */
    public TSGraphManagerTopology getTopology(TSGraphManagerData data)
    {
        for (Iterator i = graphs().iterator(); i.hasNext(); )
        {
            Object graph = i.next();
            // Graphs that are not drawing graphs have no geometry to save and are skipped.
            if (graph instanceof TSDGraph)
            {
                ((TSDGraph) graph).saveTopology(data, false);
            }
        }
        if (intergraph() instanceof TSDGraph)
        {
            ((TSDGraph) intergraph()).saveTopology(data, false);
        }
        // The filled data object itself is the returned topology.
        return data;
    }

    /**
     * Puts back the geometry saved in the given snapshot.
     * @param topology a snapshot made by getTopology.
     */
    public void setTopology(TSGraphManagerTopology topology)
    {
        // The cast fails for a topology not made as TSGraphManagerData, and restoring goes only by
        // what the snapshot holds.
        TSDGraph.restoreTopology((TSGraphManagerData) topology);
    }
}
