package com.ralrotro.editor.complexity.command;

import com.ralrotro.complexity.TSNestingManager;
import com.ralrotro.complexity.command.TSUnfoldCommand;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.complexity.TSEFoldingManager;
import com.ralrotro.util.TSPoint;
import com.ralrotro.util.TSSystem;
import com.ralrotro.util.command.TSGroupCommand;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Provides a command to unfold folder nodes in a graph.
 * <p/>
 * Unfolding selects the resulting nodes and edges; undoing folds the
 * folder node again and restores its center.
 * <p/>
 * A command created for a graph or a list of nodes delegates the work
 * to one child command per folder node.
 */
public class TSEUnfoldCommand extends TSUnfoldCommand {
    /**
     * Set only for single-folder commands; commands built for a graph or a node list use
     * childCommands instead, and every action branches on which of the two is non-null.
     */
    TSENode folderNode = null;
    List resultNodes = null;
    TSGroupCommand childCommands;
    boolean compressMetaEdges;
    boolean selectionFlag;
    /**
     * Filled by doAction; undo relies on it having run first.
     */
    TSPoint originalCenter = null;

    /**
     * Creates an unfold command to unfold all unfolded folder nodes in a graph.
     * <p/>
     * If <code>nested</code> is set to <code>true</code>, the selected folder
     * nodes of the graphs nested within the specified graph are unfolded
     * as well.
     *
     * @param graph  the graph with the selected object to be expanded.
     * @param nested a flag specifying whether nested folder nodes should
     *               be expanded as well.
     */
    public TSEUnfoldCommand(TSEGraph graph, boolean nested) {
        // Only selected nodes are considered.
        this(graph, nested, false);
    }

    /**
     * Creates an unfold command to unfold all unfolded folder nodes in a graph.
     * <p/>
     * If <code>nested</code> is set to <code>true</code>, the folder nodes of
     * the graphs nested within the specified graph are unfolded as well.
     *
     * @param graph           the graph with the selected object to be expanded.
     * @param nested          a flag specifying whether nested folder nodes should
     *                        be expanded as well.
     * @param includeAllNodes a flag specifying whether or not only the selected
     *                        nodes are used to determine the folder nodes to be expanded.
     */
    public TSEUnfoldCommand(TSEGraph graph, boolean nested,
                            boolean includeAllNodes) {
        // constructor to unfold all unfolded nodes in a graph.  This will spawn
        // child commands that unfold the folders for us.
        this.setChildCommand(false);
        // graphs works as a queue: the top graph first, then its nested graphs, and with
        // includeAllNodes also the child graphs of folders found along the way. The parameter
        // graph is reused as the current queue entry.
        childCommands = new TSGroupCommand();
        List graphs = new Vector();
        graphs.add(graph);
        if (nested) {
            TSNestingManager.buildAllNestedGraphList(graph,
                    graphs, false);
        }
        // unfold each folder node.
        while (!graphs.isEmpty()) {
            // Taking from the front processes graphs in the order they were queued.
            graph = (TSEGraph) graphs.remove(0);
            List nodes = null;
            if (includeAllNodes) {
                nodes = graph.nodes();
            } else {
                nodes = graph.selectedNodes();
            }

            for (Iterator iter =
                            nodes.iterator();
                    iter.hasNext();) {
                TSENode node = (TSENode) iter.next();

                if (node.isFolderNode()) {
                    // if the child graph is already nested, do not schedule
                    // another command to deal with this.
                    if (includeAllNodes && node.getChildGraph() != null &&
                            !TSNestingManager.isNested((TSEGraph) node.
                                    getChildGraph())) {
                        // Only with includeAllNodes: the child graph and everything nested in it
                        // join the queue so their folder nodes get commands too.
                        graph = (TSEGraph) node.getChildGraph();
                        graphs.add(graph);
                        TSNestingManager.buildAllNestedGraphList(graph,
                                graphs, false);
                    }

                    // The single-node constructor marks the command as top-level; it is switched
                    // to a child so it leaves deselection to this command.
                    TSUnfoldCommand command = new TSEUnfoldCommand(node);
                    command.setChildCommand(true);
                    childCommands.add(command);
                }
            }
        }
    }

    /**
     * Creates a child-command to unfold a folder node.
     *
     * @param folderNode a folder node to be expanded.
     */
    public TSEUnfoldCommand(TSENode folderNode) {
        this.setChildCommand(false);
        // A node that is not a folder leaves folderNode and childCommands null, so every action on
        // this command does nothing.
        if (folderNode.isFolderNode()) {
            this.compressMetaEdges =
                    ((TSEGraphManager) folderNode.getOwner().
                            getOwner()).isCompressMetaEdges();
            this.folderNode = folderNode;
            if (this.folderNode.getChildGraph() != null) {
                // Initial snapshot of the child graph's nodes; doAction replaces it with the
                // manager's result.
                this.resultNodes = new Vector(this.
                        folderNode.getChildGraph().nodes());
            }
        }
    }

    /**
     * Creates an unfold command to unfold everything for a specific list
     * of nodes.
     *
     * @param nodes a list of nodes to unfold.
     */
    public TSEUnfoldCommand(List nodes) {
        // Non-folder nodes are skipped, so childCommands may end up with no commands.
        TSSystem.tsAssert(nodes != null && nodes.size() > 0);
        this.setChildCommand(false);
        childCommands = new TSGroupCommand();
        TSUnfoldCommand command = null;
        for (Iterator iter =
                        nodes.iterator();
                iter.hasNext();) {
            TSENode node = (TSENode) iter.next();
            if (node.isFolderNode()) {
                command = new TSEUnfoldCommand(node);
                command.setChildCommand(true);
                childCommands.add(command);
            }
        }
    }

    /**
     * Unfolds the folder node, or executes the child commands.
     */
    protected void doAction() throws Throwable {
        if (folderNode != null) {
            // execute the command
            TSEGraph owner = (TSEGraph) folderNode.getOwnerGraph();
            TSEFoldingManager manager =
                    (TSEFoldingManager) TSEFoldingManager.getManager((
                            TSEGraphManager) owner.
                            getOwner());

            // save the center of the folder node so that undo can restore it.
            originalCenter = new TSPoint(folderNode.getLocalCenter());
            manager.unfold(folderNode, true);

            // child commands do not deselect all.
            if (!this.isChildCommand()) {
                TSEGraphWindow graphWindow = getGraphWindow();
                if (graphWindow != null) {
                    graphWindow.deselectAll(false);
                }
            }

            // These nodes are what undo folds back into the folder node.
            resultNodes = manager.getResultNodeList();

            List edgeList = manager.getResultEdgeList();

            for (Iterator result =
                            edgeList.iterator();
                    result.hasNext();) {
                TSEEdge edge = (TSEEdge) result.next();
                edge.setSelected(true);
                edge.setLabelsSelected(true);
            }

            for (Iterator result =
                            resultNodes.iterator();
                    result.hasNext();) {
                TSENode node = (TSENode) result.next();
                node.setSelected(true);
                node.setLabelsSelected(true);
            }

            owner.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, false);
            owner.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        } else if (childCommands != null) {
            // use child commands.
            if (!this.isChildCommand()) {
                TSEGraphWindow graphWindow = getGraphWindow();
                if (graphWindow != null) {
                    graphWindow.deselectAll(false);
                }
            }
            // Child commands select their results without clearing first, so the selection builds
            // up across all unfolded folders.
            childCommands.execute();
        }
    }

    /**
     * Re-executes the command.
     */
    protected void redoAction() throws Throwable {
        if (folderNode != null) {
            // execute the command
            TSEGraph owner = (TSEGraph) folderNode.getOwnerGraph();
            TSEGraphManager graphManager = (TSEGraphManager) owner.getOwner();

            boolean currentCompressMetaEdges =
                    graphManager.isCompressMetaEdges();
            // Replays under the flag captured when the command was created; the current value is
            // restored at the end.
            graphManager.setCompressMetaEdges(compressMetaEdges);

            TSEFoldingManager manager =
                    (TSEFoldingManager) TSEFoldingManager.getManager(
                            graphManager);
            manager.unfold(folderNode, true);
            // Taken from this run, so a later undo folds exactly these nodes.
            resultNodes = manager.getResultNodeList();

            if (!this.isChildCommand()) {
                TSEGraphWindow graphWindow = getGraphWindow();
                if (graphWindow != null) {
                    graphWindow.deselectAll(false);
                }
            }
            List edgeList = manager.getResultEdgeList();

            for (Iterator result =
                            edgeList.iterator();
                    result.hasNext();) {
                TSEEdge edge = (TSEEdge) result.next();
                edge.setSelected(true);
                edge.setLabelsSelected(true);
            }
            for (Iterator result =
                            resultNodes.iterator();
                    result.hasNext();) {
                TSENode node = (TSENode) result.next();
                node.setSelected(true);
                node.setLabelsSelected(true);
            }

            owner.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, false);
            owner.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
            graphManager.setCompressMetaEdges(currentCompressMetaEdges);
        } else if (childCommands != null) {
            // use child commands.
            if (!this.isChildCommand()) {
                TSEGraphWindow graphWindow = getGraphWindow();
                if (graphWindow != null) {
                    graphWindow.deselectAll(false);
                }
            }
            childCommands.redo();
        }
    }

    /**
     * Undo the action of this command.
     */
    protected void undoAction() throws Throwable {
        if (folderNode != null) {
            // undo the command
            TSEGraph graph = (TSEGraph) folderNode.getOwner();
            TSEGraphManager graphManager = (TSEGraphManager) graph.getOwner();

            boolean currentCompressMetaEdges =
                    graphManager.isCompressMetaEdges();
            graphManager.setCompressMetaEdges(compressMetaEdges);

            graph.insert(folderNode); // add the folder node back to the unfolded graph
            TSEFoldingManager manager =
                    (TSEFoldingManager) TSEFoldingManager.getManager(
                            graphManager);
            // Folds the nodes recorded by the last do or redo.
            manager.fold(folderNode, resultNodes, true);
            folderNode.setLocalCenter(originalCenter);  // reset center

            if (!this.isChildCommand()) {
                TSEGraphWindow graphWindow = getGraphWindow();
                if (graphWindow != null) {
                    graphWindow.deselectAll(false);
                }
            }
            folderNode.setSelected(true);

            graph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, false);
            graph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, true);
            graphManager.setCompressMetaEdges(currentCompressMetaEdges);
        } else if (childCommands != null) {
            // undo may be executed on child commands as well
            if (!this.isChildCommand()) {
                TSEGraphWindow graphWindow = getGraphWindow();
                if (graphWindow != null) {
                    graphWindow.deselectAll(false);
                }
            }
            childCommands.undo();
        }
    }

    /**
     * Disposes the folder node of this command, if any.
     */
    protected void doCleanup() {
        if (folderNode != null) {
            // Commands built for a graph or a node list have no folder node, so they dispose
            // nothing here.
            folderNode.dispose();
        }
    }

    /**
     * Returns null when the folder node has no owner graph, or when the command has neither a
     * folder node nor child commands; callers check for null.
     */
    TSEGraphWindow getGraphWindow() {
        // fetches the graph window regardless of the type of command being used.
        if (folderNode != null) {
            TSEGraph graph = (TSEGraph) folderNode.getOwnerGraph();
            if (graph != null) {
                return ((TSEGraphManager) graph.getOwner()).
                        getGraphWindow();
            }
        } else if (childCommands != null && !childCommands.getCommandList().isEmpty()) {
            // fetch from the first child command.
            return ((TSEUnfoldCommand) childCommands.getCommandList().get(0)).
                    getGraphWindow();
        }
        return null;
    }
}
