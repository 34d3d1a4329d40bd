/*
 * Extends the base group-move command so that a graph window, if one was given, hears a graph
 * change after each step. The step is the move itself, its undo or its redo. The base command does
 * the moving of the listed nodes, edges, labels and edge nodes by the given offset and scale
 * amount.
 */
package com.ralrotro.editor.command;

import com.ralrotro.diagramming.command.TSMoveGroupCommand;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSFeatureCheck;

import java.util.List;

public class TSEMoveGroupCommand extends TSMoveGroupCommand
{
    /**
     * May be null, in which case every step moves the objects without firing any event.
     */
    private TSEGraphWindow graphWindow;

    public TSEMoveGroupCommand ( List nodes,
                                 List edges,
                                 List nodeLabels,
                                 List edgeLabels,
                                 List edgeNodes,
                                 TSConstPoint offset,
                                 TSConstPoint scaleAmount,
                                 TSEGraphWindow graphWindow )
    {
        // All the move data goes unchanged to the base command; only the window is kept here.
        super(nodes, edges, nodeLabels, edgeLabels, edgeNodes, offset, scaleAmount);
        // The feature check runs after the base constructor, so it is not reached before the base
        // state is set up.
        TSFeatureCheck.check(TSFeatureCheck.MOVE_GROUP_COMMAND);
        this.graphWindow = graphWindow;
    }

    protected void doAction() throws Throwable
    {
        // The event fires only after the base move has finished, so listeners see the final
        // positions.
        super.doAction();
        if (graphWindow != null)
        {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }
    }

    protected void undoAction() throws Throwable
    {
        super.undoAction();
        if (graphWindow != null)
        {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }
    }

    protected void redoAction() throws Throwable
    {
        super.redoAction();
        if (graphWindow != null)
        {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }
    }
}
