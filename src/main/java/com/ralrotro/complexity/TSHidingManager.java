/*
 * Hides nodes and edges by taking them out of their graphs while remembering each one in
 * hiddenFrom, which maps it to the graph named by the caller, and in the ordered hiddenNodeList
 * and hiddenEdgeList. unhide uses these records to reinsert the same instances into the owners
 * they kept. Both hide and unhide handle edges and nodes in an order that never leaves an edge in
 * a graph without its ends. They then refit expanded ancestors, rebuild meta edges and call the
 * empty on-methods, which subclasses can override. The query methods scan the hidden edge list to
 * find hidden edges at a node, or hidden neighbors breadth-first up to a depth. The constructor
 * registers one manager per graph manager in the static map, and TSFoldingManager reads hiddenFrom
 * to skip hidden nodes.
 */
package com.ralrotro.complexity;

import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDGraphManager;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.graph.TSEdge;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class hides and unhides the nodes and edges of the graphs of one
 * graph manager. Hidden objects are removed from their graphs, keeping
 * their owners, and come back as the same instances when they are
 * unhidden. Hiding a node hides its edges too.
 * <p>
 * Each operation fills the result lists, which are new lists on every
 * call.
 */
public class TSHidingManager
{
    /**
     * The hiding manager of each graph manager.
     */
    static Map managers = new HashMap();

    /**
     * The graph manager whose objects this manager hides.
     */
    protected TSDGraphManager graphManager;

    /**
     * The hidden nodes and edges, in the order they were hidden, with the
     * graph each was hidden from.
     */
    Map hiddenFrom = new IdentityHashMap();
    /**
     * hiddenFrom gives lookup by identity, while the lists keep hide order for the queries. hide
     * and unhide always add to or remove from a map and its matching list together.
     */
    List hiddenNodeList = new ArrayList();
    List hiddenEdgeList = new ArrayList();

    /**
     * Each operation replaces these lists instead of clearing them.
     */
    List resultNodes = new ArrayList();
    List resultEdges = new ArrayList();

    /**
     * Constructs the hiding manager of the given graph manager and
     * registers it.
     * @param graphManager the graph manager.
     */
    protected TSHidingManager(TSDGraphManager graphManager)
    {
        this.graphManager = graphManager;
        // Registering here replaces any earlier manager of the same graph manager.
        managers.put(graphManager, this);
    }

    /**
     * Returns the hiding manager of the given graph manager.
     * @param graphManager the graph manager.
     * @return its hiding manager, or <code>null</code> if it has none.
     */
    public static TSHidingManager hasManager(TSDGraphManager graphManager)
    {
        return (TSHidingManager) managers.get(graphManager);
    }

    /**
     * Drops the hiding manager of the given graph manager.
     * @param graphManager the graph manager.
     */
    public static void discardManager(TSDGraphManager graphManager)
    {
        managers.remove(graphManager);
    }

    /**
     * Returns whether the given node is hidden.
     * @param node the node.
     * @return <code>true</code> if the node is hidden.
     */
    public static boolean isHidden(TSDNode node)
    {
        TSGraph graph = node.getOwnerGraph();
        TSHidingManager manager = graph == null ? null
            : hasManager((TSDGraphManager) graph.getOwnerGraphManager());
        // hiddenFrom is an IdentityHashMap, so the node is matched by ==, not by equals.
        return manager != null && manager.hiddenFrom.containsKey(node);
    }

    /**
     * Hides the given nodes, with every edge incident to them, and the given
     * edges. Objects already hidden are left out.
     * @param graph the graph that the objects are hidden from.
     * @param nodes the nodes to hide.
     * @param edges the edges to hide.
     */
    public void hide(TSDGraph graph, List nodes, List edges)
    {
        // The inputs are copied so that appending incident edges below leaves the caller's lists
        // unchanged.
        List nodesToHide = new ArrayList(nodes);
        List edgesToHide = new ArrayList(edges);
        resultNodes = new ArrayList();
        resultEdges = new ArrayList();

        for (Iterator i = nodesToHide.iterator(); i.hasNext(); )
        {
            TSNode node = (TSNode) i.next();
            // Incident edges are gathered while the nodes are still in their graphs. An edge may
            // be added twice, but the hiddenFrom test below skips the second copy.
            edgesToHide.addAll(node.inEdges());
            edgesToHide.addAll(node.outEdges());
            edgesToHide.addAll(node.buildIncidentIntergraphEdgeList(true,
                false, true, true));
        }
        for (Iterator i = edgesToHide.iterator(); i.hasNext(); )
        {
            TSEdge edge = (TSEdge) i.next();
            // Edges that are not owned, are already hidden, or are meta edges are skipped. Meta
            // edges are rebuilt by updateMetaEdges instead.
            if (edge.isOwned() && !hiddenFrom.containsKey(edge)
                && !((TSDEdge) edge).isMetaEdge())
            {
                ((TSGraph) edge.getOwner()).remove(edge);
                // The graph recorded is the one passed in, not the edge's owner, so
                // getHiddenObjects groups objects by the graph the caller named.
                hiddenFrom.put(edge, graph);
                hiddenEdgeList.add(edge);
                resultEdges.add(edge);
            }
        }
        // Nodes are removed after their edges, so no graph keeps an edge whose node has gone.
        for (Iterator i = nodesToHide.iterator(); i.hasNext(); )
        {
            TSNode node = (TSNode) i.next();
            if (node.isOwned() && !hiddenFrom.containsKey(node))
            {
                ((TSGraph) node.getOwner()).remove(node);
                hiddenFrom.put(node, graph);
                hiddenNodeList.add(node);
                resultNodes.add(node);
            }
        }

        // Fitting and the meta edge rebuild run once for the whole batch, before the hooks, so
        // every hook sees the final state.
        TSNestingManager.fitExpandedAncestors(graph);
        graphManager.updateMetaEdges(graphManager.isCompressMetaEdges());
        for (Iterator i = resultNodes.iterator(); i.hasNext(); )
        {
            onNodeHidden((TSDNode) i.next());
        }
        for (Iterator i = resultEdges.iterator(); i.hasNext(); )
        {
            onEdgeHidden((TSDEdge) i.next());
        }
    }

    /**
     * Unhides the given nodes and edges. An edge comes back only when both
     * of its nodes are visible; it goes to the graph of its nodes, or to the
     * intergraph when they are in different graphs.
     * @param graph the graph that the objects were hidden from.
     * @param nodes the nodes to unhide.
     * @param edges the edges to unhide.
     * @param withIncidentEdges whether the hidden edges of the unhidden
     *        nodes come back too, where their other node is visible.
     */
    public void unhide(TSDGraph graph, List nodes, List edges,
        boolean withIncidentEdges)
    {
        // The inputs are copied so that adding incident edges leaves the caller's lists unchanged.
        List nodesToUnhide = new ArrayList(nodes);
        List edgesToUnhide = new ArrayList(edges);
        resultNodes = new ArrayList();
        resultEdges = new ArrayList();

        for (Iterator i = nodesToUnhide.iterator(); i.hasNext(); )
        {
            TSNode node = (TSNode) i.next();
            // remove returns non-null only for a hidden node, so a node that is visible or given
            // twice is unhidden at most once. getOwner gives back the owner the node kept while
            // hidden.
            if (hiddenFrom.remove(node) != null)
            {
                hiddenNodeList.remove(node);
                ((TSGraph) node.getOwner()).insert(node);
                resultNodes.add(node);
            }
        }
        // This runs after the nodes come back, so resultNodes is complete. An edge with only one
        // unhidden end is still added here, and the check below decides whether it can return.
        if (withIncidentEdges)
        {
            // hiddenEdgeList is only read here, because removals happen in the next loop, which
            // iterates another list.
            for (Iterator i = hiddenEdgeList.iterator(); i.hasNext(); )
            {
                TSEdge edge = (TSEdge) i.next();
                if (resultNodes.contains(edge.getSourceNode())
                    || resultNodes.contains(edge.getTargetNode()))
                {
                    edgesToUnhide.add(edge);
                }
            }
        }
        for (Iterator i = edgesToUnhide.iterator(); i.hasNext(); )
        {
            TSEdge edge = (TSEdge) i.next();
            TSNode source = edge.getSourceNode();
            TSNode target = edge.getTargetNode();
            // For an edge a to b where a is unhidden now but b is still hidden, the edge stays
            // hidden and listed. A later unhide of b with incident edges brings it back. An edge
            // listed twice passes only once, because the first pass removes it from hiddenFrom.
            if (hiddenFrom.containsKey(edge) && !hiddenFrom.containsKey(source)
                && !hiddenFrom.containsKey(target))
            {
                hiddenFrom.remove(edge);
                hiddenEdgeList.remove(edge);
                // Both ends in the same graph put the edge there. Otherwise it goes in through the
                // graph manager as an intergraph edge.
                if (source.getOwner() == target.getOwner())
                {
                    ((TSGraph) source.getOwner()).insert(edge);
                }
                else
                {
                    graphManager.insert(edge, source, target);
                }
                resultEdges.add(edge);
            }
        }

        TSNestingManager.fitExpandedAncestors(graph);
        graphManager.updateMetaEdges(graphManager.isCompressMetaEdges());
        for (Iterator i = resultNodes.iterator(); i.hasNext(); )
        {
            onNodeUnhidden((TSDNode) i.next());
        }
        for (Iterator i = resultEdges.iterator(); i.hasNext(); )
        {
            onEdgeUnhidden((TSDEdge) i.next());
        }
    }

    /**
     * Fills the result lists with the nodes and edges hidden from the given
     * graph.
     * @param graph the graph.
     */
    public void getHiddenObjects(TSDGraph graph)
    {
        // Nodes and edges come out in the order they were hidden, selected by the graph given to
        // hide.
        resultNodes = hiddenNodes(graph);
        resultEdges = new ArrayList();
        for (Iterator i = hiddenEdgeList.iterator(); i.hasNext(); )
        {
            Object edge = i.next();
            if (hiddenFrom.get(edge) == graph)
            {
                resultEdges.add(edge);
            }
        }
    }

    /**
     * Returns the nodes hidden from the given graph.
     */
    List hiddenNodes(TSDGraph graph)
    {
        List nodes = new ArrayList();
        for (Iterator i = hiddenNodeList.iterator(); i.hasNext(); )
        {
            Object node = i.next();
            if (hiddenFrom.get(node) == graph)
            {
                nodes.add(node);
            }
        }
        return nodes;
    }

    /**
     * Returns the nodes of the last operation.
     * @return the list of nodes.
     */
    public List getResultNodeList()
    {
        return resultNodes;
    }

    /**
     * Returns the edges of the last operation.
     * @return the list of edges.
     */
    public List getResultEdgeList()
    {
        return resultEdges;
    }

    /**
     * Returns whether a hidden node can be reached from the given node over
     * at most <code>depth</code> hidden edges.
     * @param node the node.
     * @param depth the number of edges to follow.
     * @return <code>true</code> if there is such a node.
     */
    public boolean hasHiddenNeighbors(TSDNode node, long depth)
    {
        // Local lists are used, so the result lists are left untouched.
        List nodes = new ArrayList();
        collectHiddenNeighbors(node, depth, nodes, new ArrayList());
        return !nodes.isEmpty();
    }

    /**
     * Returns whether a hidden edge ends at the given node.
     * @param node the node.
     * @return <code>true</code> if there is such an edge.
     */
    public boolean hasHiddenIncidentEdges(TSDNode node)
    {
        return !hiddenIncidentEdges(node).isEmpty();
    }

    /**
     * Fills the result lists with the hidden nodes that can be reached from
     * the given node over at most <code>depth</code> hidden edges, and with
     * those edges.
     * @param node the node.
     * @param depth the number of edges to follow.
     */
    public void findHiddenNeighbors(TSDNode node, long depth)
    {
        resultNodes = new ArrayList();
        resultEdges = new ArrayList();
        collectHiddenNeighbors(node, depth, resultNodes, resultEdges);
    }

    /**
     * Fills the result edge list with the hidden edges that end at the given
     * node. The result node list is left as it is.
     * @param node the node.
     */
    public void findHiddenIncidentEdgeList(TSDNode node)
    {
        // Only resultEdges changes, so resultNodes still holds the previous operation's nodes.
        resultEdges = hiddenIncidentEdges(node);
    }

    /**
     * A hidden edge matches by its ends, whether or not those ends are hidden. Each call scans the
     * whole hidden edge list.
     */
    List hiddenIncidentEdges(TSNode node)
    {
        List edges = new ArrayList();
        for (Iterator i = hiddenEdgeList.iterator(); i.hasNext(); )
        {
            TSEdge edge = (TSEdge) i.next();
            if (edge.getSourceNode() == node || edge.getTargetNode() == node)
            {
                edges.add(edge);
            }
        }
        return edges;
    }

    /**
     * A breadth-first walk over hidden edges, one level per depth step, which yields nothing when
     * depth is 0 or less. An edge is recorded only when its far end is hidden, and the start node
     * is never added to the nodes. For example, with a visible node v, a hidden edge v to h1 and a
     * hidden edge h1 to h2, depth 1 gives nodes [h1] and edges [v to h1]. Depth 2 also adds h2 and
     * the edge h1 to h2.
     */
    void collectHiddenNeighbors(TSNode node, long depth, List nodes,
        List edges)
    {
        List front = new ArrayList();
        front.add(node);
        for (long d = 0; d < depth && !front.isEmpty(); d++)
        {
            List next = new ArrayList();
            for (Iterator i = front.iterator(); i.hasNext(); )
            {
                TSNode current = (TSNode) i.next();
                for (Iterator j = hiddenIncidentEdges(current).iterator();
                    j.hasNext(); )
                {
                    TSEdge edge = (TSEdge) j.next();
                    TSNode other = edge.getSourceNode() == current
                        ? edge.getTargetNode() : edge.getSourceNode();
                    if (other != node && hiddenFrom.containsKey(other)
                        && !nodes.contains(other))
                    {
                        nodes.add(other);
                        next.add(other);
                    }
                    if (hiddenFrom.containsKey(other) && !edges.contains(edge))
                    {
                        edges.add(edge);
                    }
                }
            }
            front = next;
        }
    }

    /**
     * Invoked after a node is hidden.
     * @param node the node.
     */
    public void onNodeHidden(TSDNode node)
    {
    }

    /**
     * Invoked after an edge is hidden.
     * @param edge the edge.
     */
    public void onEdgeHidden(TSDEdge edge)
    {
    }

    /**
     * Invoked after a node is unhidden.
     * @param node the node.
     */
    public void onNodeUnhidden(TSDNode node)
    {
    }

    /**
     * Invoked after an edge is unhidden.
     * @param edge the edge.
     */
    public void onEdgeUnhidden(TSDEdge edge)
    {
    }
}
