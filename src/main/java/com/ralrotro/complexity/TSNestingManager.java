/*
 * Expands and collapses nodes by pairing each expanded node with a TSNestingTreeEdge that wraps
 * its TSExpandedNodeExtension, stored in identity maps kept per graph manager. expand records the
 * tree edge and marks the node before resizing it, then fits the expanded ancestors and rebuilds
 * meta edges; collapse restores the size through the stored extension and drops the edge.
 * fitExpandedAncestors walks up from a graph through expanded parent nodes and sizes each one to
 * its child graph's bounds plus the margins from expandRectWithMargins. The nested-graph methods
 * walk expanded nodes recursively and can include nodes known to the hiding manager.
 */
package com.ralrotro.complexity;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDGraphManager;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.drawing.TSGraphTailor;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSRect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class manages nested graphs: the child graphs that expanded nodes
 * show inside themselves. It expands and collapses nodes and answers which
 * graphs are nested within a graph.
 */
public class TSNestingManager
{
    /**
     * The nesting tree edges of the expanded nodes, by node, for each graph
     * manager.
     */
    static Map treeEdgesByManager = new HashMap();

    /**
     * Expands the given node, so that it shows its child graph inside
     * itself. A node without a child graph, or one already expanded, is
     * left as it is.
     * @param node the node.
     * @param extension the extension that keeps the node's pre-expand
     *        sizes.
     */
    public static void expand(TSDNode node, TSExpandedNodeExtension extension)
    {
        // The early return keeps a second expand from overwriting the kept sizes. A node without a
        // child graph has nothing to be sized to.
        if (node.isExpanded() || node.getChildGraph() == null)
        {
            return;
        }
        extension.init();
        // The edge is stored before the flag is set, so getNestingTreeEdge finds it as soon as the
        // node counts as expanded.
        treeEdges(node).put(node, new TSNestingTreeEdge(extension));
        node.setExpanded(true);
        extension.exchangeContents(false);
        // The node has changed size, so the expanded node showing its owner graph, and the ones
        // above that, may need to grow.
        fitExpandedAncestors((TSDGraph) node.getOwnerGraph());
        updateMetaEdges(node);
    }

    /**
     * Collapses the given expanded node: it gets its pre-expand size back
     * and no longer shows its child graph.
     * @param node the node.
     */
    public static void collapse(TSDNode node)
    {
        TSNestingTreeEdge treeEdge = getNestingTreeEdge(node);
        if (!node.isExpanded() || treeEdge == null)
        {
            return;
        }
        // The size is given back before the edge is dropped, because the extension is reached only
        // through that edge.
        treeEdge.getExpandedNodeExtension().exchangeContents(true);
        node.setExpanded(false);
        treeEdges(node).remove(node);
        fitExpandedAncestors((TSDGraph) node.getOwnerGraph());
        updateMetaEdges(node);
    }

    /**
     * Sizes the expanded node that shows the given graph, and the expanded
     * nodes that show its graph in turn, to the frames of their child
     * graphs, so that they go on showing them whole after the graph
     * changed. A graph with nothing to show leaves them as they are.
     * @param graph the graph that changed.
     */
    protected static void fitExpandedAncestors(TSDGraph graph)
    {
        // The walk stops at a graph whose parent is not an expanded node, or at an empty graph.
        // Levels above such a graph are not refitted either.
        while (graph != null && isNested(graph) && !graph.getLocalBounds().isEmpty())
        {
            TSDNode parent = (TSDNode) graph.getParent();
            TSConstRect frame = expandRectWithMargins(parent,
                new TSRect(graph.getLocalBounds()));
            // Only the width and height are applied, and no center is computed, unlike
            // exchangeContents.
            parent.setLocalSize(frame.getWidth(), frame.getHeight());
            // The parent's owner graph is the next level up, since its bounds change with the
            // parent's size.
            graph = (TSDGraph) parent.getOwnerGraph();
        }
    }

    /**
     * Makes the meta edges of the manager of the given node again.
     */
    static void updateMetaEdges(TSDNode node)
    {
        // A node without an owner graph has no manager, so no rebuild happens.
        TSDGraphManager manager = node.getOwnerGraph() == null ? null
            : (TSDGraphManager) node.getOwnerGraph().getOwnerGraphManager();
        if (manager != null)
        {
            manager.updateMetaEdges(manager.isCompressMetaEdges());
        }
    }

    /**
     * Returns the nesting tree edge of the given expanded node.
     * @param node the node.
     * @return the nesting tree edge, or <code>null</code> if the node is not
     *         expanded.
     */
    public static TSNestingTreeEdge getNestingTreeEdge(TSDNode node)
    {
        // The flag is checked first, so a collapsed node always gets null.
        return node.isExpanded()
            ? (TSNestingTreeEdge) treeEdges(node).get(node) : null;
    }

    /**
     * Returns the nesting tree edges of the manager of the given node.
     */
    static Map treeEdges(TSDNode node)
    {
        // Maps are kept per graph manager and created on first use, so the result is never null. A
        // node without an owner graph uses the null key, which HashMap allows.
        Object manager = node.getOwnerGraph() == null ? null
            : node.getOwnerGraph().getOwnerGraphManager();
        Map treeEdges = (Map) treeEdgesByManager.get(manager);
        if (treeEdges == null)
        {
            // Identity keys, so nodes are compared by ==.
            treeEdges = new IdentityHashMap();
            treeEdgesByManager.put(manager, treeEdges);
        }
        return treeEdges;
    }

    /**
     * Drops the nesting tree edges kept for the given graph manager.
     * @param manager the graph manager.
     */
    public static void discardManager(TSDGraphManager manager)
    {
        treeEdgesByManager.remove(manager);
    }

    /**
     * Appends the child graphs of the expanded nodes of the given graph to
     * the list.
     * @param graph the graph.
     * @param out the list to append to.
     * @param includeHidden whether the hidden nodes of the graph count.
     */
    public static void buildNestedGraphList(TSDGraph graph, List out,
        boolean includeHidden)
    {
        List nodes = graph.nodes();
        if (includeHidden)
        {
            TSHidingManager hidingManager = TSHidingManager.hasManager(
                (TSDGraphManager) graph.getOwnerGraphManager());
            if (hidingManager != null)
            {
                // Only nodes recorded as hidden from this graph are added, following the graph
                // passed to hide.
                nodes.addAll(hidingManager.hiddenNodes(graph));
            }
        }
        for (Iterator i = nodes.iterator(); i.hasNext(); )
        {
            TSDNode node = (TSDNode) i.next();
            if (node.isExpanded())
            {
                // Child graphs are appended in node order: visible nodes first, then hidden ones.
                out.add(node.getChildGraph());
            }
        }
    }

    /**
     * Appends every graph nested within the given graph, at any depth, to
     * the list; a graph comes before the graphs nested within it.
     * @param graph the graph.
     * @param out the list to append to.
     * @param includeHidden whether hidden nodes count.
     */
    public static void buildAllNestedGraphList(TSDGraph graph, List out,
        boolean includeHidden)
    {
        // A depth-first walk in pre-order. If graph A shows G1, G1 shows G2, and A also shows G3,
        // the list is [G1, G2, G3].
        List nested = new ArrayList();
        buildNestedGraphList(graph, nested, includeHidden);
        for (Iterator i = nested.iterator(); i.hasNext(); )
        {
            TSDGraph nestedGraph = (TSDGraph) i.next();
            out.add(nestedGraph);
            buildAllNestedGraphList(nestedGraph, out, includeHidden);
        }
    }

    /**
     * Returns every graph nested within the given graph.
     * @param graph the graph.
     * @return a new list, empty if there is none.
     */
    public static List getNestedGraphsWithin(TSDGraph graph)
    {
        List result = new ArrayList();
        buildAllNestedGraphList(graph, result, false);
        return result;
    }

    /**
     * Returns whether the given graph is shown inside its expanded parent
     * node.
     * @param graph the graph.
     * @return <code>true</code> if the graph is nested.
     */
    public static boolean isNested(TSDGraph graph)
    {
        // The child graph of a collapsed node, or of a graph whose parent is not a node, is not
        // nested.
        return graph.getParent() instanceof TSDNode
            && ((TSDNode) graph.getParent()).isExpanded();
    }

    /**
     * Widens a rectangle of the child graph of the given node by the
     * margins of that graph and, at the bottom, by the room kept for the
     * node's text (the bottom nested view spacing), giving the bounds that
     * the expanded node takes.
     * @param node the node.
     * @param rect the rectangle, in the coordinates the result is wanted in.
     * @return the widened rectangle.
     */
    public static TSConstRect expandRectWithMargins(TSDNode node, TSRect rect)
    {
        TSGraphTailor tailor = ((TSDGraph) node.getChildGraph()).getTailor();
        double width = rect.getWidth();
        double height = rect.getHeight();
        // The bottom side subtracts and the top side adds, so the bottom is the smaller y. For a
        // rect from (0, 0) to (100, 80), with constant margins of 10 and proportional margins of
        // 0.1, the result spans left -20, right 120 and top 98. The bottom is -18 minus the nested
        // view spacing computed for a height of 80.
        return new TSConstRect(
            rect.getLeft() - tailor.getLeftConstantMargin()
                - width * tailor.getLeftProportionalMargin(),
            rect.getBottom() - tailor.getBottomConstantMargin()
                - height * tailor.getBottomProportionalMargin()
                - tailor.getBottomNestedViewSpacing().getCombinedSpacing(height),
            rect.getRight() + tailor.getRightConstantMargin()
                + width * tailor.getRightProportionalMargin(),
            rect.getTop() + tailor.getTopConstantMargin()
                + height * tailor.getTopProportionalMargin());
    }
}
