package com.ralrotro.editor.command;

import com.ralrotro.diagramming.command.TSReconnectEdgeCommand;
import com.ralrotro.drawing.TSConnector;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENode;
import com.ralrotro.util.FeatureCheck;

import java.util.List;

/**
 * Reconnects an edge to a node.
 */

public class TSEReconnectEdgeCommand extends TSReconnectEdgeCommand {

    /**
     * Constructor.
     *
     * @param graph              The graph containing the given edge.
     * @param edge               The given edge.
     * @param connectNode        The connect node of the given edge.
     * @param connectPort        The connect port of the given edge.
     * @param connectFromSrc     Whether the connect node is a source node (<code>true</code>) or a target node (<code>false</code>).
     * @param removedEdges       List of removed edges.
     * @param removedMetaObjects List of removed meta objects.
     */
    public TSEReconnectEdgeCommand(TSEGraph graph, TSEEdge edge, TSENode connectNode, TSConnector connectPort, boolean connectFromSrc,
                                   List removedEdges, List removedMetaObjects) {
        // Java requires the superclass call first, so the feature check runs only after the
        // superclass constructor.
        super(graph, edge, connectNode, connectPort, connectFromSrc, removedEdges, removedMetaObjects);
        FeatureCheck.require(FeatureCheck.RECONNECT_EDGE_COMMAND);
    }

    /**
     * Executes the actual reconnect edge action.
     *
     * @see com.ralrotro.diagramming.command.TSReconnectEdgeCommand#doAction()
     */
    protected void doAction() throws Throwable {
        super.doAction();
        TSEEdge edge = (TSEEdge) getEdge();
        // The window may be null. In that case the edge is still selected but no events fire.
        TSEGraphWindow gw = (((TSEGraph) getGraph())).getGraphWindow();
        edge.setSelected(true);
        if (gw != null) {
            gw.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, false);
            gw.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }
    }

    /**
     * Executes the actual undo reconnect edge command.
     *
     * @see com.ralrotro.diagramming.command.TSReconnectEdgeCommand#undoAction()
     */
    protected void undoAction() throws Throwable {
        TSEEdge edge = (TSEEdge) getEdge();
        // The edge is deselected before the superclass undo.
        edge.setSelected(false);
        super.undoAction();
        TSEGraphWindow gw = (((TSEGraph) getGraph())).getGraphWindow();
        // Whatever the undo did, the edge is left selected, before the events fire.
        edge.setSelected(true);
        if (gw != null) {
            if (edge.isSelected()) {
                gw.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, false);
                gw.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
            }
        }
    }

    /**
     * Executes the actual redo reconnect edge command.
     *
     * @see com.ralrotro.diagramming.command.TSReconnectEdgeCommand#redoAction()
     */
    protected void redoAction() throws Throwable {
        TSEEdge edge = (TSEEdge) getEdge();
        edge.setSelected(false); // Called to set the selection state to false.
        super.redoAction();
        TSEGraphWindow gw = (((TSEGraph) getGraph())).getGraphWindow();
        edge.setSelected(true); // Called to set selection state to true.
        if (gw != null) {
            gw.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, false);
            gw.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }
    }

}
