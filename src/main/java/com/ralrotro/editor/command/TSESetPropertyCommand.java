package com.ralrotro.editor.command;

import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEObjectUI;
import com.ralrotro.graph.TSAbstractGraphObject;
import com.ralrotro.util.TSProperty;
import com.ralrotro.util.TSSystem;
import com.ralrotro.util.command.TSCommand;

/**
 * Sets the specified property for a given object.
 */

public class TSESetPropertyCommand extends TSCommand {

    TSProperty originalProperty;
    TSProperty newProperty;
    TSEObjectUI objectUI;


    /**
     * Constructor.
     *
     * @param objectUI    The object ui for which this property should be set.
     * @param newProperty The property to set.
     */
    public TSESetPropertyCommand(TSEObjectUI objectUI, TSProperty newProperty) {
        if (objectUI == null || newProperty == null) {
            throw new IllegalArgumentException();
        }

        this.objectUI = objectUI;
        // The original is looked up by the new property's name. The object UI must already have a
        // property with that name.
        originalProperty = this.objectUI.getProperty(newProperty.getName());
        this.newProperty = newProperty;
        TSSystem.tsAssert(originalProperty != null);

        // store both property values as strings
        originalProperty.setValue(originalProperty.getValue().toString());
        // This converts the caller's own property object to a string value in place. A null value
        // would throw here.
        newProperty.setValue(newProperty.getValue().toString());
    }

    /**
     * Executes the actual set property action.
     */
    protected void doAction() throws Throwable {
        objectUI.setProperty(newProperty);
        // The UI's owner must be a graph object whose owner graph is a TSEGraph with a window.
        // Otherwise the cast or the event call fails.
        TSEGraph g = (TSEGraph) ((TSAbstractGraphObject) objectUI.getOwner()).getOwnerGraph();
        g.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
    }

    /**
     * Undoes the set property action by restoring the original property.
     */
    protected void undoAction() throws Throwable {
        // This restores the string-valued copy captured at construction.
        objectUI.setProperty(originalProperty);
        TSEGraph g = (TSEGraph) ((TSAbstractGraphObject) objectUI.getOwner()).getOwnerGraph();
        g.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
    }

    /**
     * The original property being held temporary.
     *
     * @return The original property being held temporary.
     */
    public TSProperty getOriginalValue() {
        return originalProperty;
    }

    /**
     * The new property to be set.
     *
     * @return The new property to be set.
     */
    public TSProperty getNewValue() {
        return newProperty;
    }

    /**
     * The object ui for which this property should be set.
     *
     * @return The object ui for which this property should be set.
     */
    public TSEObjectUI getObjectUI() {
        return objectUI;
    }
}
