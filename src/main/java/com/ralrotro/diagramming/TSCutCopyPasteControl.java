/*
 * One identity map per operation links each original node, connector and edge to its copy:
 * copyNodes fills it, recursing into child graphs, and copyEdges reads it to find the copied ends,
 * so nodes are always copied before the edges that join them. copy fills a fresh clipboard manager
 * and puts that object on the clipboard; paste copies out of it again and centers the group on a
 * point. duplicate runs copy and then copies the selection beside itself, and all placement goes
 * through moveGroup with a TSMoveGroupCommand.
 */
package com.ralrotro.diagramming;

import com.ralrotro.complexity.TSNestingManager;
import com.ralrotro.diagramming.command.TSMoveGroupCommand;
import com.ralrotro.drawing.TSConnector;
import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDGraphManager;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.drawing.TSEdgeLabel;
import com.ralrotro.drawing.TSNodeLabel;
import com.ralrotro.drawing.TSPNode;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSGraphManager;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.graph.TSNode;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstSize;
import com.ralrotro.util.TSRect;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class copies groups of graph objects to a clipboard, pastes them
 * from it, and duplicates them. The clipboard holds a graph manager of the
 * same class as the one copied from: the copied nodes and edges are in its
 * main display graph, the node labels and edge labels copied on their own
 * are kept on a holder node and a holder edge of another of its graphs.
 * <p>
 * Every object made by a paste or a duplicate is created through the
 * factories of the target's graph manager and is inserted.
 */
public class TSCutCopyPasteControl
{
    /**
     * The offset of the duplicates from the originals.
     */
    public static TSConstPoint shiftAmount = new TSConstPoint(20.0, -20.0);

    /**
     * The flavor under which the clipboard graph manager is transferred.
     */
    static final DataFlavor graphFlavor =
        new DataFlavor(TSDGraphManager.class, "Graph");

    /**
     * Set once by the constructor; copy writes to it and getClipboardGraphManager reads from it,
     * so several controls built on one clipboard share its contents.
     */
    Clipboard clipboard;

    /**
     * Constructs a control that works with the given clipboard.
     * @param clipboard the clipboard.
     */
    public TSCutCopyPasteControl(Clipboard clipboard)
    {
        this.clipboard = clipboard;
    }

    /**
     * Copies the given objects into a new clipboard graph manager and puts
     * it on the clipboard. Edges are copied when both of their nodes are.
     * @param graphManager the graph manager of the objects.
     * @param nodes the nodes to copy, with their labels, connectors and
     *        child graphs.
     * @param edges the edges to copy, with their labels and bends.
     * @param nodeLabels node labels to copy on their own.
     * @param edgeLabels edge labels to copy on their own.
     */
    public void copy(TSDGraphManager graphManager, Vector nodes, Vector edges,
        Vector nodeLabels, Vector edgeLabels)
    {
        final TSDGraphManager clipboardManager;
        try
        {
            // Reflection builds an empty manager of the caller's exact class, which therefore
            // needs an accessible no-argument constructor; any failure ends in an
            // IllegalStateException, and the clipboard is left as it was.
            clipboardManager =
                (TSDGraphManager) graphManager.getClass().newInstance();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(
                "Cannot create a clipboard graph manager: " + e);
        }
        // Selected nodes go into the main display graph whatever graph they came from; paste later
        // reads them back from there.
        TSGraph clipboardGraph = clipboardManager.getMainDisplayGraph();
        Map copies = new IdentityHashMap();
        copyNodes(nodes, clipboardGraph, copies, new Vector());
        // Edges run after the nodes because copyEdges skips any edge whose ends have no entry in
        // the map, so an edge with an unselected end is dropped.
        copyEdges(edges, copies, new Vector());

        // A second graph holds the free-standing labels on one node and on a self-loop of it;
        // paste finds it as the first graph, other than the main display graph, that has exactly
        // one node.
        TSGraph holderGraph = clipboardManager.addGraph();
        TSDNode holderNode = (TSDNode) holderGraph.addNode();
        TSDEdge holderEdge =
            (TSDEdge) holderGraph.addEdge(holderNode, holderNode);
        copyLabels(nodeLabels, holderNode, new Vector());
        copyLabels(edgeLabels, holderEdge, new Vector());

        clipboard.setContents(new Transferable()
        {
            public DataFlavor[] getTransferDataFlavors()
            {
                return new DataFlavor[] { graphFlavor };
            }

            public boolean isDataFlavorSupported(DataFlavor flavor)
            {
                return graphFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor)
                throws UnsupportedFlavorException
            {
                if (!isDataFlavorSupported(flavor))
                {
                    throw new UnsupportedFlavorException(flavor);
                }
                // The same manager object is returned on every request; paste only copies out of
                // it, so every paste reads the same content.
                return clipboardManager;
            }
        }, null);
    }

    /**
     * Returns the graph manager on the clipboard.
     * @return the graph manager, or <code>null</code> if the clipboard
     *         holds none.
     */
    public TSDGraphManager getClipboardGraphManager()
    {
        // The control passes itself as the requestor; a clipboard that is empty, holds another
        // kind of data, or fails to hand the data over makes this return null.
        Transferable contents = clipboard.getContents(this);
        if (contents == null || !contents.isDataFlavorSupported(graphFlavor))
        {
            return null;
        }
        try
        {
            return (TSDGraphManager) contents.getTransferData(graphFlavor);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Pastes the clipboard into the given target. A graph gets copies of the
     * clipboard's nodes and edges, placed so that the center of their bounds
     * is at the given point; a node gets copies of the clipboard's node
     * labels, an edge copies of its edge labels.
     * @param target the graph, node or edge to paste into.
     * @param x the x coordinate of the point, local to the target graph.
     * @param y the y coordinate of the point.
     * @param outNodes receives the pasted nodes.
     * @param outEdges receives the pasted edges.
     * @param outNodeLabels receives the pasted node labels.
     * @param outEdgeLabels receives the pasted edge labels.
     */
    public void paste(TSGraphObject target, long x, long y, Vector outNodes,
        Vector outEdges, Vector outNodeLabels, Vector outEdgeLabels)
    {
        TSDGraphManager clipboardManager = getClipboardGraphManager();
        if (clipboardManager == null)
        {
            return;
        }
        TSGraph clipboardGraph = clipboardManager.getMainDisplayGraph();
        if (target instanceof TSGraph)
        {
            Map copies = new IdentityHashMap();
            // Edges whose ends were in different graphs, such as ones into a copied child graph,
            // were put in the clipboard's intergraph by copyEdges and are taken from there.
            List edges = new ArrayList(clipboardGraph.edges());
            edges.addAll(clipboardManager.intergraphEdges());
            // outNodes receives only the top-level copies; nodes of copied child graphs go to a
            // private list inside copyNode.
            copyNodes(clipboardGraph.nodes(), (TSGraph) target, copies,
                outNodes);
            copyEdges(edges, copies, outEdges);

            // The bounds are the union of the local bounds of every node in outNodes, including
            // any it held before the call, and all of them are moved below.
            TSRect bounds = new TSRect();
            for (Iterator i = outNodes.iterator(); i.hasNext(); )
            {
                bounds.merge(((TSDNode) i.next()).getLocalBounds());
            }
            // With no nodes pasted the bounds stay empty and nothing moves; otherwise bounds from
            // (0,0) to (100,40) have center (50,20), so a paste at (200,100) moves by (150,80).
            if (!bounds.isEmpty())
            {
                // Only the nodes and the bends of the pasted edges move; no free-standing labels
                // are pasted into a graph, so the label lists are empty.
                moveGroup(outNodes, outEdges, new ArrayList(),
                    new ArrayList(), x - bounds.getCenterX(),
                    y - bounds.getCenterY());
            }
            TSDGraphManager manager =
                (TSDGraphManager) ((TSGraph) target).getOwnerGraphManager();
            // Meta edges of the target's manager are rebuilt with its own current compression
            // setting, after the new edges are in place.
            manager.updateMetaEdges(manager.isCompressMetaEdges());
        }
        else
        {
            TSNode holderNode = null;
            for (Iterator i = clipboardManager.graphs().iterator();
                i.hasNext() && holderNode == null; )
            {
                TSGraph graph = (TSGraph) i.next();
                if (graph != clipboardGraph && graph.numberOfNodes() == 1)
                {
                    holderNode = (TSNode) graph.nodes().get(0);
                }
            }
            // A clipboard manager with no such graph, or a target that is neither a TSDNode nor a
            // TSDEdge, leaves the target unchanged.
            if (holderNode == null)
            {
                return;
            }
            if (target instanceof TSDNode)
            {
                copyLabels(((TSDNode) holderNode).labels(), target,
                    outNodeLabels);
            }
            else if (target instanceof TSDEdge)
            {
                // The holder node's first out edge is the self-loop made by copy.
                TSDEdge holderEdge = (TSDEdge) holderNode.outEdges().get(0);
                copyLabels(holderEdge.labels(), target, outEdgeLabels);
            }
        }
    }

    /**
     * Copies the given objects into the graphs they are in, shifted by the
     * given amount. The clipboard gets the copies as well.
     * @param graphManager the graph manager of the objects.
     * @param selNodes the nodes to duplicate.
     * @param selEdges the edges to duplicate, when both nodes are.
     * @param selNodeLabels node labels to duplicate on their nodes.
     * @param selEdgeLabels edge labels to duplicate on their edges.
     * @param outNodes receives the new nodes.
     * @param outEdges receives the new edges.
     * @param outNodeLabels receives the new node labels.
     * @param outEdgeLabels receives the new edge labels.
     * @param shift the offset of the duplicates.
     */
    public void duplicate(TSDGraphManager graphManager, Vector selNodes,
        Vector selEdges, Vector selNodeLabels, Vector selEdgeLabels,
        Vector outNodes, Vector outEdges, Vector outNodeLabels,
        Vector outEdgeLabels, TSConstPoint shift)
    {
        // The clipboard is replaced with copies of the selection before the duplicates are made,
        // so a later paste repeats what was duplicated.
        copy(graphManager, selNodes, selEdges, selNodeLabels, selEdgeLabels);

        Map copies = new IdentityHashMap();
        // A fresh map is used, since the clipboard copies belong to another manager, and with a
        // null graph each copy lands beside its original.
        copyNodes(selNodes, null, copies, outNodes);
        copyEdges(selEdges, copies, outEdges);
        for (Iterator i = selNodeLabels.iterator(); i.hasNext(); )
        {
            TSNodeLabel label = (TSNodeLabel) i.next();
            // Each label goes through single onto the node or edge it already belongs to, since
            // labels in one list may have different owners.
            copyLabels(single(label), label.getOwner(), outNodeLabels);
        }
        for (Iterator i = selEdgeLabels.iterator(); i.hasNext(); )
        {
            TSEdgeLabel label = (TSEdgeLabel) i.next();
            copyLabels(single(label), label.getOwner(), outEdgeLabels);
        }
        // Unlike paste, the labels move here too, and every duplicate takes the same offset; with
        // the default shiftAmount that is 20 in x and -20 in y.
        moveGroup(outNodes, outEdges, outNodeLabels, outEdgeLabels,
            shift.getX(), shift.getY());
        graphManager.updateMetaEdges(graphManager.isCompressMetaEdges());
    }

    static List single(Object object)
    {
        List list = new ArrayList();
        list.add(object);
        return list;
    }

    /**
     * Moves the given nodes and labels and the bends of the given edges by
     * an offset.
     */
    void moveGroup(List nodes, List edges, List nodeLabels, List edgeLabels,
        double dx, double dy)
    {
        try
        {
            // Scale (1,1) leaves relative positions alone, so each center only gains (dx, dy); the
            // null list stands for no free bends.
            new TSMoveGroupCommand(nodes, edges, nodeLabels, edgeLabels,
                null, new TSConstPoint(dx, dy),
                new TSConstPoint(1.0, 1.0)).execute();
        }
        catch (RuntimeException e)
        {
            // Runtime exceptions pass through as they are; other throwables, errors included,
            // become an IllegalStateException carrying only their text.
            throw e;
        }
        catch (Throwable e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Copies each node, with its labels, connectors and child graph, into
     * the given graph, or into its own graph when that is <code>null</code>.
     */
    void copyNodes(List nodes, TSGraph graph, Map copies, List out)
    {
        for (Iterator i = nodes.iterator(); i.hasNext(); )
        {
            TSDNode node = (TSDNode) i.next();
            TSGraph to = graph != null ? graph : node.getOwnerGraph();
            out.add(copyNode(node, to, copies));
        }
    }

    TSDNode copyNode(TSDNode node, TSGraph graph, Map copies)
    {
        TSDNode copy = (TSDNode) graph.addNode(node.getType());
        copy.copy(node);
        // The size comes through the nesting tree edge's extension, which keeps the node's size
        // from before it was expanded, and replaces the size the copy took from the original.
        if (node.isExpanded())
        {
            // the copy is collapsed, so it takes the size from before
            TSConstSize size = TSNestingManager.getNestingTreeEdge(node)
                .getExpandedNodeExtension().getPreExpandSize();
            copy.setLocalSize(size.getWidth(), size.getHeight());
        }
        // Registered before the child graph is copied, so any later copyEdges call can resolve
        // edges ending at this node.
        copies.put(node, copy);
        copyLabels(node.labels(), copy, new ArrayList());
        // Connectors are mapped as well, so copyEdges can bind each copied edge to the copy of the
        // connector its original used.
        for (Iterator i = node.connectors().iterator(); i.hasNext(); )
        {
            TSConnector connector = (TSConnector) i.next();
            TSConnector connectorCopy = copy.addConnector();
            connectorCopy.copy(connector);
            copies.put(connector, connectorCopy);
        }
        if (node.getChildGraph() != null)
        {
            TSDGraph child = (TSDGraph) node.getChildGraph();
            // The child copy is a new graph of the target's manager, and its nodes and inner edges
            // are copied recursively with the same map, so deeper child graphs are copied too.
            TSGraph childCopy = graph.getOwnerGraphManager().addGraph();
            childCopy.copy(child);
            copy.setChildGraph(childCopy);
            copyNodes(child.nodes(), childCopy, copies, new ArrayList());
            // Only edges inside the child graph are copied here; edges from it to other graphs are
            // in the intergraph and come through the caller's edge list.
            copyEdges(child.edges(), copies, new ArrayList());
        }
        return copy;
    }

    /**
     * Copies each edge whose nodes have copies between those copies, with
     * its labels, bends and connectors.
     */
    void copyEdges(List edges, Map copies, List out)
    {
        for (Iterator i = edges.iterator(); i.hasNext(); )
        {
            TSDEdge edge = (TSDEdge) i.next();
            TSNode source = (TSNode) copies.get(edge.getSourceNode());
            TSNode target = (TSNode) copies.get(edge.getTargetNode());
            // An edge is skipped when either end was not copied, when it is a meta edge, or when
            // it is already in the map, so an edge listed twice is copied once.
            if (source == null || target == null || copies.containsKey(edge)
                || edge.isMetaEdge())
            {
                continue;
            }
            TSGraphManager manager = source.getOwnerGraph()
                .getOwnerGraphManager();
            TSDEdge copy = (TSDEdge) manager.newEdge(edge.getType());
            copy.copy(edge);
            // Copied ends in one graph put the edge in that graph; ends in different graphs put it
            // in the manager's intergraph through insert with both ends given.
            if (source.getOwner() == target.getOwner())
            {
                copy.setSourceNode(source);
                copy.setTargetNode(target);
                ((TSGraph) source.getOwner()).insert(copy);
            }
            else
            {
                manager.insert(copy, source, target);
            }
            copies.put(edge, copy);
            for (Iterator j = edge.bendIterator(); j.hasNext(); )
            {
                TSPNode bend = (TSPNode) j.next();
                TSPNode bendCopy = ((TSDGraphManager) manager).newPathNode();
                // Each bend is appended at the current end of the copy's path, so the bends keep
                // their original order.
                copy.insert(bendCopy, copy.numberOfBends());
                bendCopy.copy(bend);
            }
            copyLabels(edge.labels(), copy, new ArrayList());
            // An end without a connector, or whose connector was not copied, looks up null and is
            // left without one; IdentityHashMap accepts the null key.
            copy.setSourceConnector(
                (TSConnector) copies.get(edge.getSourceConnector()));
            copy.setTargetConnector(
                (TSConnector) copies.get(edge.getTargetConnector()));
            out.add(copy);
        }
    }

    /**
     * Copies each label onto the given node or edge.
     */
    void copyLabels(List labels, TSGraphObject owner, List out)
    {
        for (Iterator i = labels.iterator(); i.hasNext(); )
        {
            Object label = i.next();
            Object copy;
            // Any owner that is not a TSDNode is taken for a TSDEdge, so another kind of owner
            // ends in a ClassCastException.
            if (owner instanceof TSDNode)
            {
                TSNodeLabel labelCopy = ((TSDNode) owner).addLabel();
                labelCopy.copy(label);
                copy = labelCopy;
            }
            else
            {
                TSEdgeLabel labelCopy = ((TSDEdge) owner)
                    .addLabel();
                labelCopy.copy(label);
                copy = labelCopy;
            }
            out.add(copy);
        }
    }
}
