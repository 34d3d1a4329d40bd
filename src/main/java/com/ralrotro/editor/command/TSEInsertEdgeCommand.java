/*
 * Inserts an edge as an undoable command through the base insert command and then selects the new
 * edge. The graph window, when present, hears a graph change and then a selection change. On undo
 * the selection change fires first and the graph change after removal.
 */
package com.ralrotro.editor.command;

import com.ralrotro.drawing.command.TSInsertEdgeCommand;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.util.TSFeatureCheck;

public class TSEInsertEdgeCommand extends TSInsertEdgeCommand
{
    public TSEInsertEdgeCommand (TSEGraph graph, TSEEdge edge)
    {
        super(graph, edge);
        TSFeatureCheck.check(TSFeatureCheck.INSERT_COMMAND);
    }

    protected void doAction() throws Throwable
    {
        // The base command inserts the edge first, so it is in the graph before being selected.
        super.doAction();
        TSEEdge newEdge = (TSEEdge)getEdge();
        TSEGraph graph = (TSEGraph)getGraph();
        TSEGraphWindow graphWindow = graph.getGraphWindow();
        newEdge.setSelected(true);
        if (graphWindow != null)
        {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, false);
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, true);
        }
    }

    protected void undoAction() throws Throwable
    {
        TSEGraph graph = (TSEGraph)getGraph();
        TSEGraphWindow graphWindow = graph.getGraphWindow();
        TSEEdge newEdge = (TSEEdge)getEdge();
        // The selection event fires before the base undo removes the edge, and only if that edge
        // is still selected.
        if (graphWindow != null && newEdge.isSelected())
        {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, false);
        }
        super.undoAction();
        if (graphWindow != null)
        {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }
    }
}
