package com.ralrotro.editor.command;

import com.ralrotro.drawing.command.TSDeleteEdgeCommand;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEEdgeLabel;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.util.FeatureCheck;

import java.util.List;

/**
 * Deletes an edge from the graph.
 * 
 *
 */
public class TSEDeleteEdgeCommand extends TSDeleteEdgeCommand {

    /**
     * Constructor of the <code>TSEDeleteEdgeCommand</code> that
     *     deletes an edge from the graph.
     * 
     * @param edge the edge to remove from the graph.
     */
    public TSEDeleteEdgeCommand(TSEEdge edge) {
        super(edge);
        FeatureCheck.verify(FeatureCheck.EDITOR_FEATURE);
    }

    /**
     * Removes the edge from the graph.
     * 
     * @throws Throwable if an error occurred while executing this command.
     */
    protected void doAction() throws Throwable {
        // The window comes from the edge's owning graph and is looked up before the edge is
        // removed from it.
        TSEGraphWindow graphWindow = ((TSEGraph) this
            .getEdge().getOwner()).getGraphWindow();
        // SELECTION_CHANGE fires only for a selected edge, and it fires before the deletion.
        if (graphWindow != null && ((TSEEdge) this.getEdge()).isSelected()) {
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
     * Restores the edge in the graph that was removed by the previous execution
     *     of this command.
     * 
     * @throws Throwable if an error occurred while executing this command.
     */
    protected void undoAction() throws Throwable {
        // The base restore runs first, so the edge is back in its graph before the window lookup
        // and the selection.
        super.undoAction();
        TSEGraphWindow graphWindow = ((TSEGraph) this
            .getEdge().getOwner()).getGraphWindow();
        ((TSEEdge) this.getEdge()).setSelected(true);

        // Every label of the restored edge is selected as well. The loop assumes each label is a
        // TSEEdgeLabel, and an edge without labels selects nothing.
        List<TSEEdgeLabel> labels = this.getEdge().labels();
        for (TSEEdgeLabel label : labels) {
            label.setSelected(true);
        }

        // Events fire only after all selection changes. The edge and its labels are selected even
        // when there is no window.
        if (graphWindow != null) {
            graphWindow.fireGraphChangeEvent(
                TSEGraphChangeEvent.GRAPH_CHANGE, true);
            graphWindow.fireGraphChangeEvent(
                TSEGraphChangeEvent.SELECTION_CHANGE, false);
        }
    }
} // end of class TSEDeleteEdgeCommand
