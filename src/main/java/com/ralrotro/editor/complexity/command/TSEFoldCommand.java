/*
 * An undoable command that folds selected nodes into folder nodes through the graph manager's
 * folding manager. Four parallel lists share one index per graph: the graphs, the nodes to fold
 * (taken from the selection when the command is built), the folder nodes and their centers.
 * doAction and redoAction walk the lists from the last index down to 0, so the command's own graph
 * is folded last. undoAction walks them from 0 up. doAction must run before undo or redo, because
 * it creates the folder and center lists.
 */
package com.ralrotro.editor.complexity.command;

import com.ralrotro.complexity.TSNestingManager;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.complexity.TSEFoldingManager;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.util.TSPoint;
import com.ralrotro.util.command.TSCommand;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Provides a command to fold the selected nodes of a graph into a folder
 * node.
 * <p/>
 * The selected nodes of each graph are folded into a new folder node of
 * that graph, which is then selected. Undoing unfolds the folder nodes and
 * selects the unfolded nodes and edges; redoing folds the same nodes into
 * the same folder nodes again.
 */
public class TSEFoldCommand extends TSCommand {
    /**
     * The graph whose selected nodes are folded.
     */
    TSEGraph graph;

    /**
     * The graphs whose selected nodes are folded: the graph and, for a
     * nested command, the graphs nested within it.
     */
    List graphs;

    /**
     * For each graph, the nodes folded there; filled from the selection at
     * construction.
     */
    List nodeLists;

    /**
     * For each graph, the folder node, or <code>null</code> when nothing was
     * folded there. Filled by doAction.
     */
    List folderNodes;

    /**
     * For each folder node, its center after folding; redo puts it back.
     */
    List folderCenters;

    /**
     * Creates a command to fold the selected nodes of a graph.
     * <p/>
     * If <code>nested</code> is set to <code>true</code>, the selected
     * nodes of the graphs nested within the specified graph are folded as
     * well, each graph's nodes into a folder node of their own graph.
     *
     * @param graph  the graph with the selected nodes to be folded.
     * @param nested a flag specifying whether the selected nodes of nested
     *               graphs should be folded as well.
     */
    public TSEFoldCommand(TSEGraph graph, boolean nested) {
        this.graph = graph;
        graphs = new Vector();
        graphs.add(graph);
        if (nested) {
            // The nested graphs are appended after the command's graph, which keeps index 0.
            TSNestingManager.buildAllNestedGraphList(graph, graphs, false);
        }
        nodeLists = new Vector();
        for (Iterator iter = graphs.iterator(); iter.hasNext();) {
            // The selection is read now, so selection changes made before the command runs do not
            // change what is folded.
            nodeLists.add(((TSEGraph) iter.next()).selectedNodes());
        }
    }

    /**
     * Folds the selected nodes of each graph, the innermost graphs first,
     * and selects the folder nodes.
     */
    protected void doAction() throws Throwable {
        TSEFoldingManager manager = getFoldingManager();
        // Clearing the selection first means only the folder nodes are selected when the command
        // is done.
        deselectAll();

        folderNodes = new Vector();
        folderCenters = new Vector();
        // Filling every slot with null lets the reverse loop call set at any index, and marks
        // graphs where nothing is folded.
        for (int i = 0; i < graphs.size(); i++) {
            folderNodes.add(null);
            folderCenters.add(null);
        }
        // With the nested graphs after the command's graph, counting down handles them before the
        // command's graph at index 0.
        for (int i = graphs.size() - 1; i >= 0; i--) {
            List nodes = (List) nodeLists.get(i);
            if (!nodes.isEmpty()) {
                // A null folder asks the manager for a new folder node. Graphs with an empty
                // selection are skipped, so they keep a null folder.
                TSENode folder = (TSENode) manager.fold(null, nodes, true);
                // the nodes actually folded, for undo and redo
                nodeLists.set(i, new Vector(manager.getResultNodeList()));
                folderNodes.set(i, folder);
                // The center is copied, so moving the folder node later does not change the point
                // that redo restores.
                folderCenters.set(i, new TSPoint(folder.getLocalCenter()));
            }
        }
        selectFolderNodes();
    }

    /**
     * Folds the same nodes into the same folder nodes again.
     */
    protected void redoAction() throws Throwable {
        TSEFoldingManager manager = getFoldingManager();
        deselectAll();

        // Same order as doAction, so the same nodes go into the same folders.
        for (int i = graphs.size() - 1; i >= 0; i--) {
            TSENode folder = (TSENode) folderNodes.get(i);
            if (folder != null) {
                // put the folder node back into its graph, then fold into it
                ((TSGraph) folder.getOwner()).insert(folder);
                // The node list is the one saved by doAction, that is, the nodes actually folded,
                // not the original selection.
                manager.fold(folder,
                    (List) nodeLists.get(i), true);
                // The saved center is set after the fold, so the folder stands where doAction left
                // it.
                folder.setLocalCenter((TSPoint) folderCenters.get(i));
            }
        }
        selectFolderNodes();
    }

    /**
     * Unfolds the folder nodes, the outermost graph first, and selects the
     * unfolded nodes and edges.
     */
    protected void undoAction() throws Throwable {
        TSEFoldingManager manager = getFoldingManager();
        deselectAll();

        List resultNodes = new Vector();
        List resultEdges = new Vector();
        // The graphs go in the opposite order to folding, so the command's graph is unfolded
        // first.
        for (int i = 0; i < graphs.size(); i++) {
            TSENode folder = (TSENode) folderNodes.get(i);
            if (folder != null) {
                manager.unfold(folder, true);
                // The manager's result lists are read right after each unfold and collected, so
                // the nodes and edges of every graph end up selected.
                resultNodes.addAll(manager.getResultNodeList());
                resultEdges.addAll(manager.getResultEdgeList());
            }
        }

        for (Iterator result = resultEdges.iterator(); result.hasNext();) {
            TSEEdge edge = (TSEEdge) result.next();
            edge.setSelected(true);
            edge.setLabelsSelected(true);
        }
        for (Iterator result = resultNodes.iterator(); result.hasNext();) {
            TSENode node = (TSENode) result.next();
            node.setSelected(true);
            node.setLabelsSelected(true);
        }
        // Like selectFolderNodes, this reports a selection change and then a graph change.
        fireEvents();
    }

    /**
     * Selects the folder nodes made by this command.
     */
    void selectFolderNodes() {
        for (Iterator iter = folderNodes.iterator(); iter.hasNext();) {
            TSENode folder = (TSENode) iter.next();
            // A null entry is a graph where nothing was folded.
            if (folder != null) {
                folder.setSelected(true);
            }
        }
        fireEvents();
    }

    /**
     * Returns the folding manager of the graph manager of the graph.
     */
    TSEFoldingManager getFoldingManager() {
        // The manager comes from the graph manager of the command's graph, so every nested graph
        // is folded by that same manager.
        return (TSEFoldingManager) TSEFoldingManager.getManager(
            (TSEGraphManager) graph.getOwnerGraphManager());
    }

    /**
     * Clears the selection of the graph window, if the graph has one.
     */
    void deselectAll() {
        TSEGraphWindow graphWindow = graph.getGraphWindow();
        if (graphWindow != null) {
            graphWindow.deselectAll(false);
        }
    }

    /**
     * Tells the graph window, if the graph has one, that the selection and
     * the graph changed.
     */
    void fireEvents() {
        TSEGraphWindow graphWindow = graph.getGraphWindow();
        if (graphWindow != null) {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, false);
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }
    }
}
