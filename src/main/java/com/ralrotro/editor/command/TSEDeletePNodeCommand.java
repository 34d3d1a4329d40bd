package com.ralrotro.editor.command;

import com.ralrotro.drawing.command.TSDeletePNodeCommand;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSEPNode;
import com.ralrotro.util.FeatureCheck;

/**
 * Deletes a path node in the graph.
 * 
 *
 */
public class TSEDeletePNodeCommand extends TSDeletePNodeCommand {

    /**
     * Constructor of the <code>TSEDeletePNodeCommand</code> that removes the specified
     *     path node.
     * 
     * @param pNode path node to remove.
     */
    public TSEDeletePNodeCommand(TSEPNode pNode) {
        super(pNode);
        FeatureCheck.verify(FeatureCheck.EDITOR_FEATURE);
    }

    /**
     * Removes the specified path node from the graph.
     * 
     * @throws Throwable if an error occurred while executing this command.
     */
    protected void doAction() throws Throwable {
        // The window is two owner levels up from the path node, and it is looked up before the
        // path node is removed.
        TSEGraphWindow graphWindow =
            ((TSEGraph)this.getPathNode().getOwner().getOwner()).getGraphWindow();
        // SELECTION_CHANGE fires only for a selected path node, and it fires before the deletion.
        if (graphWindow != null && ((TSEPNode) this.getPathNode()).isSelected()) {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE,false);
        }

        super.doAction();

        if (graphWindow != null) {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,true);
        }
    }

    /**
     * Restores the path node in the graph that was removed by the previous execution
     *     of this command.
     * 
     * @throws Throwable if an error occurred while executing this command.
     */
    protected void undoAction() throws Throwable {
        // The base restore runs first, so the owner chain is valid again for the window lookup.
        super.undoAction();
        TSEGraphWindow graphWindow = ((TSEGraph)this.getPathNode().getOwner().getOwner()).getGraphWindow();
        ((TSEPNode) this.getPathNode()).setSelected(true);
        // The restored path node is always selected. Here SELECTION_CHANGE fires before GRAPH_CHANGE.
        if (graphWindow != null) {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE,false);
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,true);
        }
    }
} // end of class TSEDeletePNodeCommand
