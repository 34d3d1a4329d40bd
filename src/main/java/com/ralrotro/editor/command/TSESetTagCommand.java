package com.ralrotro.editor.command;

import com.ralrotro.drawing.command.TSSetTagCommand;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSESolidObject;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.util.TSConstSize;
import com.ralrotro.util.FeatureCheck;

/**
 * Class to be used in the command manager to execute a command for setting the tag
 * of a graph object. On undo, a solid object is also given back its old size.
 *
 * @see com.ralrotro.drawing.command.TSSetTagCommand
 */

public class TSESetTagCommand extends TSSetTagCommand {

    // The graph window.
    TSEGraphWindow graphWindow;
    // The old size of the object.
    TSConstSize oldSize;
    // The graph object
    TSGraphObject graphObject;

    /**
     * This constructor takes 3 parameters.
     *
     * @param gObj the graph object whose tag is to be set.
     * @param tag  the new tag.
     * @param gw   the graph window.
     */
    public TSESetTagCommand(TSGraphObject gObj, Object tag, TSEGraphWindow gw) {
        super(gObj, tag);
        FeatureCheck.require(FeatureCheck.SET_TAG_COMMAND);

        // Must be non-null. Both doAction and undoAction fire events on it.
        graphWindow = gw;
        graphObject = gObj;
    }

    /**
     * Executes this command.
     *
     * @see com.ralrotro.drawing.command.TSSetTagCommand#doAction()
     */
    protected void doAction() throws Throwable {
        super.doAction();
        graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
    }

    /**
     * Undoes this command.
     *
     * @see com.ralrotro.drawing.command.TSSetTagCommand#undoAction()
     */
    protected void undoAction() throws Throwable {
        super.undoAction();
        // oldSize stays null unless setOldSize was called before this undo. Only solid objects are
        // resized.
        if (graphObject instanceof TSESolidObject) {
            ((TSESolidObject) graphObject).setSize(oldSize);
        }

        graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
    }

    /**
     * Set the old size of the object.
     *
     * @param size the old size
     */
    public void setOldSize(TSConstSize size) {
        // Call this before the command can be undone, so undo has a size to restore.
        this.oldSize = size;
    }

}
