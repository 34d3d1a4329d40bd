package com.ralrotro.editor.command;

import com.ralrotro.drawing.command.TSDeleteConnectorCommand;
import com.ralrotro.editor.TSEConnector;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.util.FeatureCheck;

/**
 * Deletes a connector from a node in the graph.
 * 
 *
 */
public class TSEDeleteConnectorCommand extends TSDeleteConnectorCommand {
    /**
     * Constructor of the <code>TSEDeleteConnectorCommand</code> that is
     *     used to delete a connector of the specified node.
     * 
     * @param connector connector of the node to remove.
     */
    public TSEDeleteConnectorCommand(TSEConnector connector) {
        super(connector);
        FeatureCheck.verify(FeatureCheck.EDITOR_FEATURE);
    }

    /**
     * Removes the specified connector from the graph.
     * 
     * @throws Throwable if an error occurred while executing this command.
     */
    protected void doAction() throws Throwable {
        // The window is reached through the connector's node and looked up before the base
        // deletion. A graph with no window fires no events.
        TSEGraphWindow graphWindow =
                 ((TSEGraph)this.getNode().
                    getOwner()).getGraphWindow();
        // SELECTION_CHANGE fires only if the connector is selected, and it fires while the connector is
        // still in the graph.
        if (graphWindow != null
                && ((TSEConnector) this.getConnector()).isSelected()) {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE,false);
        }

        super.doAction();

        if (graphWindow != null) {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,true);
        }
    }

    /**
     * Restores the connector in the graph that was removed by the previous execution
     *     of this command.
     * 
     * @throws Throwable if an error occurred while executing this command.
     */
    protected void undoAction() throws Throwable {
        // The restored connector is always selected, even if it was not selected when it was
        // deleted.
        super.undoAction();
        ((TSEConnector) this.getConnector()).setSelected(true);

        TSEGraphWindow graphWindow =
            ((TSEGraph)this.getNode().
                getOwner()).getGraphWindow();
        if (graphWindow != null) {
            // Undo fires GRAPH_CHANGE and then SELECTION_CHANGE, with the flags of the other delete commands.
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,true);
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE,false);
        }
    }
}
