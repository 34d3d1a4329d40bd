package com.ralrotro.editor.command;

import com.ralrotro.drawing.command.TSDeleteNodeLabelCommand;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENodeLabel;
import com.ralrotro.util.FeatureCheck;

/**
 * Deletes the specified node labels from the node.
 * 
 *
 */
public class TSEDeleteNodeLabelCommand extends TSDeleteNodeLabelCommand {

    /**
     * Constructor of the <code>TSEDeleteNodeLabelCommand</code>
     *     that removes a node label from the node.
     * 
     * @param nodeLabel node label to remove.
     */
    public TSEDeleteNodeLabelCommand(TSENodeLabel nodeLabel) {
        super(nodeLabel);
        FeatureCheck.verify(FeatureCheck.EDITOR_FEATURE);
    }

    /**
     * Removes the specified node label from the graph.
     * 
     * @throws Throwable if an error occurred while executing this command.
     */
    protected void doAction() throws Throwable {
        // The window is two owner levels up from the label, and it is looked up before the label
        // is removed.
        TSEGraphWindow graphWindow =
                ((TSEGraph)this.getNodeLabel().getOwner().getOwner()).getGraphWindow();
        // SELECTION_CHANGE fires only for a selected label, and it fires while the label is still attached.
        if (graphWindow != null && ((TSENodeLabel) this.getNodeLabel()).isSelected()) {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE,false);
        }
        super.doAction();
        if (graphWindow != null) {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,true);
        }
    }

    /**
     * Restores the node label in the graph that was removed by the previous execution
     *     of this command.
     * 
     * @throws Throwable if an error occurred while executing this command.
     */
    protected void undoAction() throws Throwable {
        // The base restore runs first, so the owner chain reaches the graph again before the
        // lookup.
        super.undoAction();
        TSEGraphWindow graphWindow =
            ((TSEGraph)this.getNodeLabel().getOwner().getOwner()).getGraphWindow();
        ((TSENodeLabel) this.getNodeLabel()).setSelected(true);
        // The restored label is always selected, so both events fire on every undo that has a
        // window.
        if (graphWindow != null) {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,true);
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE,false);
        }
    }
} // end of class TSEDeleteNodeLabelCommand
