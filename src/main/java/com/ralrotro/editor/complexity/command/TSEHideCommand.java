package com.ralrotro.editor.complexity.command;

import com.ralrotro.complexity.TSHidingManager;
import com.ralrotro.complexity.TSNestingManager;
import com.ralrotro.complexity.command.TSHideCommand;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.complexity.TSEHidingManager;
import com.ralrotro.util.TSDList;
import com.ralrotro.util.TSSystem;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Provides a command to hide the selected nodes and edges of a graph,
 * or a given list of nodes and edges.
 * <p/>
 * Note that if the <code>nested</code> parameter is set to <code>true</code> in
 * the constructor of this command, the selected nodes and edges of all graphs
 * nested within the given graph are hidden as well.
 */
public class TSEHideCommand extends TSHideCommand {
    /**
     * Graph whose manager supplies the hiding manager and the compress-meta-edges flag for every
     * action, even when nested graphs are processed.
     */
    TSEGraph graph;
    // list of nested graphs
    List nestedGraphs;
    /**
     * When true, nodes and edges hold one list per entry of nestedGraphs, in the same order,
     * rather than the objects themselves.
     */
    boolean nested;
    /**
     * nodes and edges are what the hiding manager acts on and are rewritten by doAction; allNodes
     * and allEdges keep what was collected at construction and are not changed by the actions
     * below.
     */
    List edges;
    List allEdges;
    List nodes;
    List allNodes;
    /**
     * Flag value at construction time; redo and undo apply it temporarily so they replay under the
     * same setting as the first run.
     */
    boolean compressMetaEdges;

    /**
     * Creates a command to hide the selected nodes and edges of a graph.
     * <p/>
     * Hides all selected nodes and edges of the graph specified by the
     * <code>graph</code> parameter and all graphs nested within it if
     * <code>nested</code> is set to <code>true</code>.
     *
     * @param graph  graph in which hide is to be performed.
     * @param nested flag to hide nodes and edges in graphs nested within
     *               the graph specified by <code>graph</code>.
     */
    public TSEHideCommand(TSEGraph graph, boolean nested) {
        this.graph = graph;
        this.nested = nested;
        this.compressMetaEdges = ((TSEGraphManager) graph.
                getOwner()).isCompressMetaEdges();
        edges = null;
        nodes = null;
        allEdges = new Vector();
        allNodes = new Vector();

        if (nested) {
            // create a list of all nested graphs and add the top graph
            nestedGraphs = new TSDList();
            // Collected without the top graph, which is then put first so it is processed before
            // the graphs nested in it.
            TSNestingManager.buildAllNestedGraphList(graph,
                    nestedGraphs, false);
            nestedGraphs.add(0, graph);
            ListIterator i = nestedGraphs.listIterator();

            // for each graph, collect the selected nodes and edges, then deselect them
            edges = new Vector();
            nodes = new Vector();

            // remove any graphs that have no nodes or edges to hide from the list.
            while (i.hasNext()) {
                TSEGraph nestedGraph = (TSEGraph) i.next();
                // The selection is copied because it is cleared at the end of this iteration,
                // while these lists are kept for the later actions.
                Vector selectedEdges = new Vector(nestedGraph.selectedEdges());
                Vector selectedNodes = new Vector(nestedGraph.selectedNodes());
                if (selectedEdges.size() == 0 && selectedNodes.size() == 0) {
                    // no selected nodes or edges -> remove this graph
                    // from the list.
                    i.remove();
                } else {
                    // Added in step with the graphs left in the list, so entry k of edges and
                    // nodes belongs to graph k of nestedGraphs.
                    edges.add(selectedEdges);
                    nodes.add(selectedNodes);

                    allEdges.addAll(selectedEdges);
                    allNodes.addAll(selectedNodes);
                }
                // Every graph is deselected, including those dropped from the list, so creating
                // the command already changes the selection.
                nestedGraph.deselectAll();
            }
        } else {
            // get selected nodes and edges
            nestedGraphs = null;
            // Here edges and nodes hold the objects directly, not per-graph lists.
            edges = new Vector(graph.selectedEdges());
            nodes = new Vector(graph.selectedNodes());
            allEdges.addAll(edges);
            allNodes.addAll(nodes);
        }
    }

    /**
     * Creates a command to hide the given nodes and edges.
     * <p/>
     * Hides all nodes and edges specified by the <code>nodes</code> and
     * <code>edges</code> parameters.
     *
     * @param nodes list of nodes to be hidden.
     * @param edges list of edges to be hidden.
     */
    public TSEHideCommand(List nodes, List edges) {
        // make sure some elements are getting hidden...
        TSSystem.tsAssert((nodes != null && nodes.size() > 0) ||
                (edges != null && edges.size() > 0));
        // After the assertion at most one of the two is null; an empty list replaces it so later
        // loops and addAll need no null checks.
        if (nodes == null) {
            nodes = new TSDList();
        } else if (edges == null) {
            edges = new TSDList();
        }
        this.nested = false;
        this.nodes = nodes;
        this.edges = edges;
        this.allEdges = new Vector();
        this.allNodes = new Vector();
        // An edge that is given explicitly and is also incident to a given node appears twice in
        // allEdges.
        allEdges.addAll(edges);
        allNodes.addAll(nodes);

        // iterate through the nodes and gather up their edges
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            TSENode node = (TSENode) i.next();
            allEdges.addAll(node.inEdges());
            allEdges.addAll(node.outEdges());
        }
        if (nodes.size() != 0) {
            // get(0) needs the chosen list to be non-empty, which the assertion guarantees; the
            // owner found here decides which graph manager's flag is captured next.
            this.graph = (TSEGraph) ((TSENode) nodes.get(0)).getOwner();
        } else {
            this.graph = (TSEGraph) ((TSEEdge) edges.get(0)).getOwner();
        }
        compressMetaEdges = ((TSEGraphManager) graph.
                getOwner()).isCompressMetaEdges();
    }

    /**
     * Hides the nodes and edges.
     */
    protected void doAction() throws Throwable {
        // The hiding manager comes from the command's graph manager, also for nested graphs.
        TSEHidingManager manager = (TSEHidingManager) TSEHidingManager.getManager((TSEGraphManager) graph.getOwner());
        ListIterator i;
        if (nested) {
            i = nestedGraphs.listIterator();
            ListIterator inodes = nodes.listIterator();
            ListIterator iedges = edges.listIterator();
            // These locals shadow the fields: the fields stay the per-graph lists, the locals hold
            // the current graph and its entries.
            TSEGraph graph = null;
            List nodes = null;
            List edges = null;

            while (i.hasNext()) {
                graph = (TSEGraph) i.next();
                edges = (List) iedges.next();
                nodes = (List) inodes.next();
                manager.hide(graph, nodes, edges);

                // The per-graph lists are refilled with the manager's result, so redo and undo act
                // on what was actually hidden rather than on the original selection.
                nodes.clear();
                edges.clear();
                nodes.addAll(manager.getResultNodeList());
                edges.addAll(manager.getResultEdgeList());
            }
            // last graph: refresh it fully
            if (graph != null) {
                // Only the window of the last graph processed is notified; when no graph had a
                // selection, nothing is hidden and no event is sent.
                graph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
            }
        } else {
            manager.hide(graph, nodes, edges);

            // replace the contents of the lists with the graph members
            // reported by the hiding manager.
            nodes.clear();
            edges.clear();
            nodes.addAll(manager.getResultNodeList());
            edges.addAll(manager.getResultEdgeList());

            graph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }
    }

    /**
     * Re-executes the command.
     */
    protected void redoAction() throws Throwable {
        TSEGraphManager owner = (TSEGraphManager) graph.
                getOwner();

        // The current flag is saved here and put back at the end so the replay does not leave the
        // captured value in effect.
        boolean currentCompressMetaEdges = owner.isCompressMetaEdges();
        owner.setCompressMetaEdges(compressMetaEdges);

        TSHidingManager manager =
                TSEHidingManager.getManager(owner);
        ListIterator i;
        if (nested) {
            i = nestedGraphs.listIterator();
            ListIterator iedges = edges.listIterator();
            ListIterator inodes = nodes.listIterator();
            TSEGraph graph = null;
            while (i.hasNext()) {
                graph = (TSEGraph) i.next();
                // Uses the lists stored by doAction, in the same graph order.
                manager.hide(graph, (List) inodes.next(), (List) iedges.next());
            }
            // last graph: refresh it fully
            if (graph != null) {
                graph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
            }
        } else {
            manager.hide(graph, nodes, edges);
            graph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }

        owner.setCompressMetaEdges(currentCompressMetaEdges);
    }

    /**
     * Undo the action of this command.
     */
    protected void undoAction() throws Throwable {
        TSEGraphManager owner = (TSEGraphManager) graph.
                getOwner();

        boolean currentCompressMetaEdges = owner.isCompressMetaEdges();
        owner.setCompressMetaEdges(compressMetaEdges);

        TSHidingManager manager =
                TSEHidingManager.getManager(owner);
        if (!nested) {
            manager.unhide(graph, nodes, edges, false);

            graph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
            // Selection is cleared first, so afterwards the restored nodes and edges, plus the
            // edges incident to those nodes, are what is selected.
            graph.getGraphWindow().deselectAll(false);

            // select the restored nodes and edges
            for (Iterator iter = nodes.iterator();
                    iter.hasNext();) {
                TSENode node = (TSENode) iter.next();
                node.setSelected(true);
                node.setLabelsSelected(true);

                // Edges crossing graph boundaries at the node are selected too, as well as the
                // meta-edges handled below.
                for (Iterator edgeIter = node.buildIncidentIntergraphEdgeList(true, true, true, true).
                        iterator();
                        edgeIter.hasNext();) {
                    TSEEdge edge = (TSEEdge) edgeIter.next();
                    edge.setSelected(true);
                    edge.setLabelsSelected(true);
                }

                // also select all meta-edges incident to the node.
                for (Iterator edgeIter =
                                node.buildIncidentMetaEdgeList().
                                        iterator();
                        edgeIter.hasNext();) {
                    TSEEdge edge = (TSEEdge) edgeIter.next();
                    edge.setSelected(true);
                    edge.setLabelsSelected(true);
                }
            }
            for (Iterator iter =
                            edges.iterator();
                    iter.hasNext();) {
                TSEEdge edge = (TSEEdge) iter.next();
                edge.setSelected(true);
                edge.setLabelsSelected(true);
            }
            graph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, true);
        } else {
            ListIterator i = nestedGraphs.listIterator();
            ListIterator iedges = edges.listIterator();
            ListIterator inodes = nodes.listIterator();
            TSEGraph graph = null;
            // In the nested case the selection is cleared once, through the top graph's window,
            // before any graph is restored.
            this.graph.getGraphWindow().deselectAll(false);

            while (i.hasNext()) {
                graph = (TSEGraph) i.next();
                List nodes = (List) inodes.next();
                List edges = (List) iedges.next();
                manager.unhide(graph, nodes, edges, false);

                // select the restored nodes and edges
                for (Iterator iter =
                                nodes.iterator();
                        iter.hasNext();) {
                    TSENode node = (TSENode) iter.next();
                    node.setSelected(true);
                    node.setLabelsSelected(true);
                    for (Iterator edgeIter =
                                    node.
                                            buildIncidentIntergraphEdgeList(true,
                                                    true, true, true).iterator();
                            edgeIter.hasNext();) {
                        TSEEdge edge = (TSEEdge) edgeIter.next();
                        edge.setSelected(true);
                        edge.setLabelsSelected(true);
                    }

                    // also select all meta-edges incident to the node.
                    for (Iterator edgeIter =
                                    node.
                                            buildIncidentMetaEdgeList().iterator();
                            edgeIter.hasNext();) {
                        TSEEdge edge = (TSEEdge) edgeIter.next();
                        edge.setSelected(true);
                        edge.setLabelsSelected(true);
                    }
                }
                for (Iterator iter =
                                edges.iterator();
                        iter.hasNext();) {
                    TSEEdge edge = (TSEEdge) iter.next();
                    edge.setSelected(true);
                    edge.setLabelsSelected(true);
                }
            }
            // last graph: refresh it fully
            if (graph != null) {
                // Both events go only to the last graph's window, after all graphs have been
                // restored and selected.
                graph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
                graph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, true);
            }
        }
        owner.setCompressMetaEdges(currentCompressMetaEdges);
    }

    /**
     * Indicates that this command can be coalesced.
     *
     * @return Always <code>true</code>.
     */
    public boolean isCoalesced() {
        return true;
    }
}
