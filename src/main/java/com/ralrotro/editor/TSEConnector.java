/*
 * Adds editor behavior to a drawing connector: a swappable UI that draws it, a selection flag kept
 * in step with the owning graph's selectedConnectors set, and writing of the UI after the base
 * fields. Insert, remove and discard notices are passed to the UI, and removal clears the
 * selection first. The size is fixed by callers through setUISize(): resize requests and
 * resizability changes are ignored, and adjustSize() returns the size it was asked for.
 */
package com.ralrotro.editor;

import com.ralrotro.drawing.TSConnector;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.editor.ui.TSEConnectorUI;
import com.ralrotro.editor.ui.TSEDefaultConnectorUI;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.util.TSSize;

import java.io.IOException;
import java.io.Writer;

/**
 * The connector of the graph editor: a port on a node to which edges can be
 * attached.
 * <p><b>Structure:</b>
 * <ul>
 * <li>UI<br>
 * Each connector has a connector UI that defines its appearance.
 * <li>Size<br>
 * The size of a connector is set with <code>setUISize()</code>; the UI does
 * not change it.
 * </ul>
 *
 * @see TSConnector
 */
public class TSEConnector extends TSConnector implements TSESolidObject {

    // the UI of the connector
    TSEConnectorUI connectorUI;
    /**
     * Matches membership in the graph's selectedConnectors set, as long as every change goes
     * through setSelected().
     */
    boolean selected;

    /**
     * Constructs a connector with the default connector UI.
     */
    public TSEConnector() {
        super();
        // setUI() also makes the UI point back at this connector, so the default UI has its owner
        // from construction on.
        setUI(new TSEDefaultConnectorUI());
    }

    /**
     * Returns the UI of the object.
     * @return the UI of the object.
     */
    public TSEObjectUI getUI() {
        return connectorUI;
    }

    /**
     * Sets the specified UI to this object.
     * @param ui The UI of this object; it must be a connector UI.
     */
    public void setUI(TSEObjectUI ui) {
        // Any other UI type is ignored and the current UI is kept, so passing an edge or node UI
        // here changes nothing.
        if (ui instanceof TSEConnectorUI) {
            connectorUI = (TSEConnectorUI) ui;
            // inform the UI that it is being used by this connector
            connectorUI.setOwner(this);
        }
    }

    // NOTIFICATION HANDLING@@@@@@@@@@@@@

    /**
     * Invoked just after inserting the current graph object.
     * @param owner the owner of the inserted object.
     */
    public void onInsert(TSGraphObject owner) {
        // The base insertion runs first, so the UI is told only after the connector is in place.
        super.onInsert(owner);
        if (getUI() != null) {
            getUI().onOwnerInserted();
        }
    }

    /**
     * Invoked when removing the current graph object. Deselects the
     * connector and notifies the UI before the removal is passed on.
     * @param owner the owner of the deleted object.
     */
    public void onRemove(TSGraphObject owner) {
        // Deselecting before super.onRemove() lets setSelected() reach the owner graph and drop
        // the connector from selectedConnectors.
        setSelected(false);
        if (getUI() != null) {
            getUI().onOwnerRemoved();
        }
        super.onRemove(owner);
    }

    /**
     * Invoked just before discarding the current graph object.
     * @param owner the owner of the object to be discarded.
     */
    public void onDiscard(TSGraphObject owner) {
        if (getUI() != null) {
            getUI().onOwnerDiscarded();
        }
        super.onDiscard(owner);
    }

    // SELECTION HANDLING---------------------------------------------------

    /**
     * Determines if the object is currently selected.
     * @return <code>true</code> if the object is selected; <code>false</code>
     *         otherwise.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets the selection of this connector according to the specified
     * value. A connector that is not shown is not selected.
     * @param value <code>true</code> to select; <code>false</code> to deselect.
     */
    public void setSelected(boolean value) {
        // Only a real change is applied. Deselecting always proceeds. Selecting needs the
        // connector to be owned and visible, and its node's isViewable() to be true. Example:
        // selecting a connector on a node that is not viewable leaves the flag false and the graph
        // set unchanged.
        if (value != selected && (!value || (isOwned() && isVisible() &&
            ((TSDNode) getOwner()).isViewable()))) {
            selected = value;
            TSEGraph graph = (TSEGraph) getOwnerGraph();
            // Without an owner graph only the flag changes; the selection set is updated only when
            // a graph is reachable.
            if (graph != null) {
                if (value) {
                    graph.selectedConnectors.add(this);
                } else {
                    graph.selectedConnectors.remove(this);
                }
            }
        }
    }

    /* Resizable interface @@@@@@@@@@*/

    /**
     * Determines whether the object can be resized when user drags the
     * resize handles.
     * @return the resizability flags of the object.
     */
    public int getResizability() {
        return RESIZABILITY_LOCKED; // default
    }

    /**
     * Determines whether the object can be resized when user drags the
     * resize handles.
     * @param control how the object reacts to resizing.
     */
    public void setResizability(int control) {
        // the size of a connector is only set through setUISize
    }

    /* Static resizable interface @@@@@@@@@@@@*/

    /**
     * Sets the size for the object.
     * @param width The width of the UI of the object.
     * @param height the height of the UI of the object.
     */
    public void setUISize(double width, double height) {
        setLocalSize(width, height);
    }

    /**
     * Returns the adjusted size of the object.
     * @param width The width of the UI of the object.
     * @param height the height of the UI of the object.
     * @param size Optional.
     * @return The adjusted size of the object.
     */
    public TSSize adjustSize(double width, double height, TSSize size) {
        // A null size gets a new TSSize; otherwise the caller's object is filled in and returned,
        // so one instance can be reused. Example: adjustSize(8, 3, null) returns a new 8 by 3
        // size.
        if (size == null) {
            size = new TSSize();
        }
        size.setSize(width, height);
        return size;
    }

    /**
     * Tells the connector that the size of its UI changed. The size of a
     * connector is set through <code>setUISize()</code> and does not follow
     * its UI, so nothing changes.
     */
    public void resize() {
    }

    /**
     * Returns the default width of this object.
     * @return a double that represents the default object with.
     */
    public double getDefaultUIWidth() {
        return 5.0;
    }

    /**
     * Returns the default height of this object.
     * @return a double that represents the default object height.
     */
    public double getDefaultUIHeight() {
        return 5.0;
    }

    // standard read/write @@@@@@@@

    /**
     * Clones this connector with the specified value. Reset the selected
     * flag.
     * @param value The object to clone from.
     */
    public void copy(Object value) {
        super.copy(value);
        // The source's UI is cloned rather than shared, and setUI() makes the clone point at this
        // connector. The source must be a TSEConnector with a UI for the casts and the clone call
        // to succeed.
        setUI((TSEObjectUI) ((TSEConnector) value).getUI().clone());
        // reset selected flag for the cloned object
        selected = false;
    }

    /**
     * Writes this connector, including its UI, to the specified writer.
     * @param table The object table.
     * @param writer The writer object.
     * @exception IOException If any kind of I/O exception occurs.
     */
    public void internalWrite(TSGraphObjectTable table, Writer writer)
            throws IOException {
        super.internalWrite(table, writer);
        // The UI follows the base fields as "ui:" and a braced section, so a reader expects the
        // UI's own output between the braces after everything super.internalWrite() wrote.
        writer.write("ui:\n");
        writer.write("{\n");
        getUI().write(table, writer);
        writer.write("}\n");
    }

    /**
     * Returns the tool tip text of the object.
     * @return the tool tip text of the object.
     */
    public String getToolTipText() {
        return getText();
    }
}
