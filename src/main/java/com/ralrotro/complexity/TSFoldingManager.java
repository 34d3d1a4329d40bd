/*
 * Folds a set of nodes into the child graph of a folder node and unfolds them back. fold filters
 * the given nodes, creates the folder when no target is given, gives it a child graph and records
 * it in folderNodes, then calls move. move detaches every incident edge, moves the nodes,
 * reinserts each edge either into the common graph of its ends or through the graph manager, and
 * rebuilds meta edges. After each operation the expanded ancestors are refitted. The constructor
 * registers one manager per graph manager in the static map, and the hidden-node test reads the
 * hiding manager's hiddenFrom map.
 */
package com.ralrotro.complexity;

import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDGraphManager;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.graph.TSEdge;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSNode;
import com.ralrotro.util.TSRect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class folds nodes of the graphs of one graph manager into folder
 * nodes and unfolds them again. The folded nodes, and the edges between
 * them, move into the child graph of the folder node; their edges to other
 * nodes become intergraph edges. Unfolding moves them back and removes the
 * folder node, which keeps its owner so that it can be folded into again.
 * <p>
 * Each operation fills the result lists, which are new lists on every
 * call.
 */
public class TSFoldingManager
{
    /**
     * The folding manager of each graph manager.
     */
    static Map managers = new HashMap();

    /**
     * The graph manager whose nodes this manager folds.
     */
    TSDGraphManager graphManager;

    /**
     * The hiding manager of the same graph manager, if any: hidden nodes are
     * not folded.
     */
    protected TSHidingManager hidingManager;

    /**
     * The folder nodes made by this manager.
     */
    List folderNodes = new ArrayList();

    /**
     * The result lists are replaced by each operation rather than cleared, so a list a caller
     * obtained earlier keeps its old contents.
     */
    List resultNodes = new ArrayList();
    List resultEdges = new ArrayList();

    /**
     * Constructs the folding manager of the given graph manager and
     * registers it.
     * @param graphManager the graph manager.
     */
    protected TSFoldingManager(TSDGraphManager graphManager)
    {
        this.graphManager = graphManager;
        // Registering here replaces any earlier manager of the same graph manager, and the map
        // keeps this one until discardManager is called.
        managers.put(graphManager, this);
        reset();
    }

    /**
     * Resets the result lists and finds the hiding manager of the graph
     * manager, unless one is set.
     */
    protected void reset()
    {
        if (hidingManager == null)
        {
            // The hiding manager is looked up only while none is known. A hiding manager created
            // after this is seen at the next reset, and one found here is kept even if it is later
            // discarded.
            hidingManager = TSHidingManager.hasManager(graphManager);
        }
        resultNodes = new ArrayList();
        resultEdges = new ArrayList();
    }

    /**
     * Returns the folding manager of the given graph manager.
     * @param graphManager the graph manager.
     * @return its folding manager, or <code>null</code> if it has none.
     */
    public static TSFoldingManager hasManager(TSDGraphManager graphManager)
    {
        return (TSFoldingManager) managers.get(graphManager);
    }

    /**
     * Drops the folding manager of the given graph manager.
     * @param graphManager the graph manager.
     */
    public static void discardManager(TSDGraphManager graphManager)
    {
        managers.remove(graphManager);
    }

    /**
     * Returns the graph manager of this folding manager.
     * @return the graph manager.
     */
    public TSDGraphManager getGraphManager()
    {
        return graphManager;
    }

    /**
     * Returns whether the given node is a folder node.
     * @param node the node.
     * @return <code>true</code> if a folding manager made it a folder.
     */
    public static boolean isFolderNode(TSDNode node)
    {
        // A node without an owner graph has no graph manager to ask, so it never counts as a
        // folder.
        TSGraph graph = node.getOwnerGraph();
        TSFoldingManager manager = graph == null ? null
            : hasManager((TSDGraphManager) graph.getOwnerGraphManager());
        // unfold does not take a folder out of folderNodes, so a folder keeps counting as one,
        // which lets it be folded into again.
        return manager != null && manager.folderNodes.contains(node);
    }

    /**
     * Folds the given nodes into a folder node. With a <code>null</code>
     * target a new folder node is created in the graph of the nodes, at the
     * center of their bounds.
     * @param target the folder node to fold into, or <code>null</code>.
     * @param nodes the nodes to fold; hidden ones are left out.
     * @param doEvent whether events are sent.
     * @return the folder node.
     */
    public TSDNode fold(TSDNode target, List nodes, boolean doEvent)
    {
        List nodesToFold = new ArrayList();
        for (Iterator i = nodes.iterator(); i.hasNext(); )
        {
            TSDNode node = (TSDNode) i.next();
            // Nodes that are not owned, the target itself and hidden nodes are left out. As a
            // result, a folder never contains itself and a hidden node is never moved.
            if (node.isOwned() && node != target
                && (hidingManager == null
                    || !hidingManager.hiddenFrom.containsKey(node)))
            {
                nodesToFold.add(node);
            }
        }
        // resultNodes is the same filtered list that move receives, so it is set before any node
        // moves.
        resultNodes = nodesToFold;
        resultEdges = new ArrayList();

        TSDNode folder = target;
        // With a target, an empty list is accepted: the folder still gets a child graph and is
        // recorded, but no node moves.
        if (folder == null && nodesToFold.isEmpty())
        {
            throw new IllegalArgumentException("No nodes to fold");
        }
        if (folder == null)
        {
            // A new folder goes into the graph of the first node. Nodes owned by other graphs are
            // still moved into its child graph.
            TSGraph graph = ((TSNode) nodesToFold.get(0)).getOwnerGraph();
            TSRect bounds = new TSRect();
            for (Iterator i = nodesToFold.iterator(); i.hasNext(); )
            {
                // For two nodes whose merged bounds span x from 0 to 50 and y from 0 to 10, the
                // new folder is centered at (25, 5). Only its center is set, and its size is left
                // as addNode makes it.
                bounds.merge(((TSDNode) i.next()).getLocalBounds());
            }
            folder = (TSDNode) graph.addNode();
            folder.setLocalCenter(bounds.getCenterX(), bounds.getCenterY());
        }
        if (folder.getChildGraph() == null)
        {
            // A target that already has a child graph keeps it, so folding into it again adds to
            // the nodes already there.
            folder.setChildGraph(graphManager.addGraph());
        }
        if (!folderNodes.contains(folder))
        {
            folderNodes.add(folder);
        }

        // An edge between a folded node and the folder itself ends up with its ends in different
        // graphs, so move reinserts it as an intergraph edge.
        move(nodesToFold, (TSDGraph) folder.getChildGraph());
        TSNestingManager.fitExpandedAncestors((TSDGraph) folder.getOwnerGraph());
        return folder;
    }

    /**
     * Unfolds the given folder node: its nodes move back to its graph, and
     * the folder node is removed from it.
     * @param folder the folder node.
     * @param doEvent whether events are sent.
     */
    public void unfold(TSDNode folder, boolean doEvent)
    {
        resultNodes = new ArrayList();
        resultEdges = new ArrayList();
        // A node this manager did not make a folder, or a folder without a child graph, gives
        // empty results and nothing changes.
        if (!folderNodes.contains(folder) || folder.getChildGraph() == null)
        {
            return;
        }
        TSDGraph graph = (TSDGraph) folder.getOwnerGraph();
        // The child graph stays attached to the folder, so a later fold into the same folder
        // reuses it.
        resultNodes = folder.getChildGraph().nodes();
        move(resultNodes, graph);
        // The folder is removed only after its nodes have left. It stays in folderNodes and can be
        // passed to fold as a target later.
        graph.remove(folder);
        TSNestingManager.fitExpandedAncestors(graph);
        // Meta edges are rebuilt once more because the rebuild in move ran while the folder was
        // still in the graph.
        graphManager.updateMetaEdges(graphManager.isCompressMetaEdges());
    }

    /**
     * Moves the given nodes of one graph into another graph, with their
     * edges. Each edge is put into the graph of its nodes, or into the
     * intergraph when they are in different graphs. The moved edges become
     * the result edges.
     */
    void move(List nodes, TSDGraph to)
    {
        // Edges are collected before anything is removed. addNew drops duplicates, such as an edge
        // between two moved nodes, which shows up as an out-edge of one node and an in-edge of the
        // other.
        List edges = new ArrayList();
        for (Iterator i = nodes.iterator(); i.hasNext(); )
        {
            TSNode node = (TSNode) i.next();
            addNew(edges, node.inEdges());
            addNew(edges, node.outEdges());
            addNew(edges, node.buildIncidentIntergraphEdgeList(true, false,
                true, true));
        }
        // Meta edges are only dropped from the list, because updateMetaEdges rebuilds them at the
        // end. Every other edge is removed before any node, so no edge is left joined to a removed
        // node.
        for (Iterator i = edges.iterator(); i.hasNext(); )
        {
            TSEdge edge = (TSEdge) i.next();
            if (((TSDEdge) edge).isMetaEdge())
            {
                i.remove();
            }
            else
            {
                ((TSGraph) edge.getOwner()).remove(edge);
            }
        }
        // Each node leaves its current owner and is inserted into the target graph as the same
        // instance.
        for (Iterator i = nodes.iterator(); i.hasNext(); )
        {
            TSNode node = (TSNode) i.next();
            ((TSGraph) node.getOwner()).remove(node);
            to.insert(node);
        }
        for (Iterator i = edges.iterator(); i.hasNext(); )
        {
            TSEdge edge = (TSEdge) i.next();
            TSNode source = edge.getSourceNode();
            TSNode target = edge.getTargetNode();
            // After folding, an edge between two folded nodes has both ends in the child graph and
            // goes there. An edge from a folded node to a node left outside goes in through
            // graphManager.insert as an intergraph edge.
            if (source.getOwner() == target.getOwner())
            {
                ((TSGraph) source.getOwner()).insert(edge);
            }
            else
            {
                graphManager.insert(edge, source, target);
            }
        }
        // The result edges are all moved non-meta edges, including those whose ends stayed
        // together.
        resultEdges = edges;
        graphManager.updateMetaEdges(graphManager.isCompressMetaEdges());
    }

    /**
     * Keeps the first-seen order. Each test is a linear scan, so the cost grows with the square of
     * the edge count.
     */
    static void addNew(List list, List objects)
    {
        for (Iterator i = objects.iterator(); i.hasNext(); )
        {
            Object object = i.next();
            if (!list.contains(object))
            {
                list.add(object);
            }
        }
    }

    /**
     * Returns the nodes of the last operation.
     * @return the list of nodes.
     */
    public List getResultNodeList()
    {
        // Returns the list itself, not a copy.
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
}
