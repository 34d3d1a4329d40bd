package com.ralrotro.editor.command;

import com.ralrotro.drawing.command.TSDeleteEdgeLabelCommand;
import com.ralrotro.editor.TSEEdgeLabel;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.util.FeatureCheck;

/**
 * Deletes the edge label.
 * 
 *
 */
public class TSEDeleteEdgeLabelCommand extends TSDeleteEdgeLabelCommand {

    /**
     * Constructor of the <code>TSEDeleteEdgeLabelCommand</code> that
     *     is used to delete the edge label.
     * 
     * @param edgeLabel edge label to remove.
     */
    public TSEDeleteEdgeLabelCommand(TSEEdgeLabel edgeLabel) {
        super(edgeLabel);
        FeatureCheck.verify(FeatureCheck.EDITOR_FEATURE);
    }

    /**
     * Removes the specified edge label from the graph.
     * 
     * @throws Throwable if an error occurred while executing this command.
     */
    protected void doAction() throws Throwable {
        // The window is two owner levels up from the label, and it is looked up before the label
        // is removed.
        TSEGraphWindow graphWindow = ((TSEGraph) this
            .getEdgeLabel().getOwner().getOwner()).getGraphWindow();
        // SELECTION_CHANGE fires only for a selected label, and it fires while the label is still attached.
        if (graphWindow != null && ((TSEEdgeLabel) this.getEdgeLabel()).isSelected()) {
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
     * Restores the edge label in the graph that was removed by the previous execution
     *     of this command.
     * 
     * @throws Throwable if an error occurred while executing this command.
     */
    protected void undoAction() throws Throwable {
        // The base restore runs first, so the owner chain reaches the graph again before the
        // lookup.
        super.undoAction();
        TSEGraphWindow graphWindow = ((TSEGraph) this
            .getEdgeLabel().getOwner().getOwner()).getGraphWindow();
        ((TSEEdgeLabel) this.getEdgeLabel()).setSelected(true);
        // The restored label is always selected, so both events fire on every undo that has a
        // window.
        if (graphWindow != null) {
            graphWindow.fireGraphChangeEvent(
                TSEGraphChangeEvent.GRAPH_CHANGE, true);
            graphWindow.fireGraphChangeEvent(
                TSEGraphChangeEvent.SELECTION_CHANGE, false);
        }
    }
}
