/*
 * Inserts a node as an undoable command and selects it, notifying the graph window when one
 * exists. If the target graph is empty and nested in an expanded node, that node's center is saved
 * before insertion and restored on undo. Undo also recenters a graph left with no nodes at the
 * origin and refreshes the window's scroll bars.
 */
package com.ralrotro.editor.command;

import com.ralrotro.drawing.command.TSInsertNodeCommand;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENode;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSFeatureCheck;

public class TSEInsertNodeCommand extends TSInsertNodeCommand
{
    /**
     * Null unless the first insertion went into an empty graph whose parent node was expanded.
     */
    TSConstPoint savedCenter = null;

    public TSEInsertNodeCommand (TSEGraph graph, TSENode node)
    {
        super(graph, node);
        TSFeatureCheck.check(TSFeatureCheck.INSERT_COMMAND);
    }

    protected void doAction() throws Throwable
    {
        // The instanceof test already excludes a null parent, so this case needs empty bounds and
        // a TSENode parent.
        if (getGraph().getBounds().isEmpty() &&
            getGraph().getParent() != null &&
            getGraph().getParent() instanceof TSENode)
        {
            TSENode owner = (TSENode)getGraph().getParent();
            if (owner.isExpanded())
            {
                // The center is saved before the base insert, so undo can move the owner node back
                // to where it was.
                savedCenter = owner.getCenter();
            }
        }
        super.doAction();
        TSENode node = (TSENode)getNode();
        TSEGraph graph = (TSEGraph)getGraph();
        TSEGraphWindow graphWindow = graph.getGraphWindow();
        node.setSelected(true);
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
        TSENode newNode = (TSENode)getNode();
        if (graphWindow != null && newNode.isSelected())
        {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, false);
        }
        super.undoAction();
        // The parent is checked again so the saved center is only applied to a TSENode.
        if (savedCenter != null &&
            getGraph().getParent() instanceof TSENode)
        {
            ((TSENode)getGraph().getParent()).setCenter(savedCenter);
        }
        // When no nodes remain the graph is centered at 0,0, and the window's scroll bars are
        // updated to match.
        if (getGraph().nodes().isEmpty())
        {
            getGraph().setCenter(0.0, 0.0);
            if (graphWindow != null)
            {
                graphWindow.updateScrollBarValues();
            }
        }
        if (graphWindow != null)
        {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }
    }

    protected void redoAction() throws Throwable
    {
        // After the base redo the same graph-change then selection-change pair is fired as in
        // doAction.
        super.redoAction();
        TSEGraph graph = (TSEGraph)getGraph();
        TSEGraphWindow graphWindow = graph.getGraphWindow();
        if (graphWindow != null)
        {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, false);
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, true);
        }
    }
}
