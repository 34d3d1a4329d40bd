package com.ralrotro.editor.command;

import com.ralrotro.drawing.command.TSDeleteNodeCommand;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSENodeLabel;
import com.ralrotro.util.FeatureCheck;

import java.util.List;

/**
 * Deletes the node from the graph.
 * 
 *
 */
public class TSEDeleteNodeCommand extends TSDeleteNodeCommand {

    /**
     * Constructor of the <code>TSEDeleteNodeCommand</code> that deletes
     *     a node from the graph.
     * 
     * @param node the node to delete.
     */
    public TSEDeleteNodeCommand(TSENode node) {
        super(node);
        FeatureCheck.verify(FeatureCheck.EDITOR_FEATURE);
    }

    /**
     * Removes the specified node from the graph.
     *
     * @throws Throwable if an error occurred while executing this command.
     */
    protected void doAction() throws Throwable {
        // The window comes from the node's owning graph and is looked up before the node is
        // removed from it.
        TSEGraphWindow graphWindow = ((TSEGraph) this
            .getNode().getOwner()).getGraphWindow();
        // SELECTION_CHANGE fires only for a selected node, and it fires before the deletion.
        if (graphWindow != null && ((TSENode) this.getNode()).isSelected()) {
            graphWindow.fireGraphChangeEvent(
                TSEGraphChangeEvent.SELECTION_CHANGE, false);
        }

        super.doAction();

        if (graphWindow != null) {
            graphWindow.fireGraphChangeEvent(
                TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }
    }

    /**
     * Restores the node in the graph that was removed by the previous execution
     *     of this command.
     *
     * @throws Throwable if an error occurred while executing this command.
     */
    protected void undoAction() throws Throwable {
        // The base restore runs first, so the node is back in its graph before the window lookup.
        super.undoAction();
        TSEGraphWindow graphWindow = ((TSEGraph) this
            .getNode().getOwner()).getGraphWindow();

        // The node and its labels are selected only when a window exists; with no window the
        // selection is left untouched.
        if (graphWindow != null) {
            ((TSENode) this.getNode()).setSelected(true);

            // The loop assumes every label is a TSENodeLabel. A node without labels selects
            // nothing.
            List<TSENodeLabel> labels = this.getNode().labels();
            for (TSENodeLabel label : labels) {
                label.setSelected(true);
            }

            graphWindow.fireGraphChangeEvent(
                TSEGraphChangeEvent.GRAPH_CHANGE, true);
            graphWindow.fireGraphChangeEvent(
                TSEGraphChangeEvent.SELECTION_CHANGE, false);
        }
    }
} // end of class TSEDeleteNodeCommand
