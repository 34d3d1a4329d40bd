package com.ralrotro.editor.command;

import com.ralrotro.diagramming.command.TSResizeGraphObjectCommand;
import com.ralrotro.drawing.TSSolidGeometricObject;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSConstSize;
import com.ralrotro.util.FeatureCheck;

/**
 * Resizes a solid graph object.
 */

public class TSEResizeGraphObjectCommand extends TSResizeGraphObjectCommand {

    /**
     * This may be null. In that case the resize still happens, but no event fires.
     */
    private TSEGraphWindow graphWindow;

    /**
     * Constructor.
     *
     * @param targetObject - the object to resize
     * @param oldBounds    - the original bounds of the object
     * @param newBounds    - the new bounds to set the object to
     * @param oldSize      - the original size of the object
     * @param graphWindow  - the graph window to notify, may be null
     */
    public TSEResizeGraphObjectCommand(TSSolidGeometricObject targetObject, TSConstRect oldBounds, TSConstRect newBounds, TSConstSize oldSize, TSEGraphWindow graphWindow) {
        super(targetObject, oldBounds, newBounds, oldSize);
        FeatureCheck.require(FeatureCheck.RESIZE_GRAPH_OBJECT_COMMAND);
        this.graphWindow = graphWindow;
    }

    /**
     * Executes the actual resize action.
     *
     * @see com.ralrotro.diagramming.command.TSResizeGraphObjectCommand#doAction()
     */
    protected void doAction() throws Throwable {
        // The event fires after the superclass action, so listeners see the new bounds.
        super.doAction();
        if (graphWindow != null) {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }
    }

    /**
     * Called to undo the action
     *
     * @see com.ralrotro.diagramming.command.TSResizeGraphObjectCommand#undoAction()
     */
    protected void undoAction() throws Throwable {
        // The event fires after the superclass undo, so listeners see the restored bounds.
        super.undoAction();
        if (graphWindow != null) {
            graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }
    }
}
