/*
 * Editor version of a path node: a vertex of a path edge that holds a path node UI, selection and
 * drag flags, and a UI size. The constructor installs a default UI and a default 5 by 5 size
 * before setting the owner. Selection is mirrored in the selectedPathNodes set of the graph that
 * owns the owning edge, so changing it needs the node to sit in an edge that belongs to a graph.
 * Lifecycle notices are passed on to the UI, and the inspector support handles the center
 * coordinates itself and hands every other property to the UI. Resizing is always locked:
 * getResizability reports RESIZABILITY_LOCKED and setResizability has no effect.
 */
package com.ralrotro.editor;

import com.ralrotro.drawing.TSPNode;
import com.ralrotro.editor.inspector.TSEInspectable;
import com.ralrotro.editor.inspector.TSEInspectorProperty;
import com.ralrotro.editor.inspector.TSEInspectorPropertyID;
import com.ralrotro.editor.inspector.TSENumericInspectorProperty;
import com.ralrotro.editor.ui.TSEDefaultPNodeUI;
import com.ralrotro.editor.ui.TSEPNodeUI;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.util.TSSize;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

//PATH NODE---------------------------------------------------------------------

/**
 * Path nodes are nodes which act as vertices for path edges.
 * <p>
 * A path in the drawing basic library is defined to be a path edge(a complex
 * drawing edge)that contains sub- nodes(called path nodes) which explicitly
 * defines the vertices of the paths.
 * <p><b>Structure:</b>
 * <ul>
 * <li>UI<br>
 * Each path node can have a user interface class associated with it.
 * It defines the appearance of the path node.
 * <li>Size<br>
 * Path nodes can be resized using the specified UI object. User should
 * use the <code>adjustSize()</code> function to resize the UI of the path.
 * </ul>
 *
 * @see TSPNode
 */
public class TSEPNode extends TSPNode implements TSESolidObject, TSEInspectable {
    //ID for 'X Center' property of Inspector.
    public static TSEInspectorPropertyID X_CENTER_ID =
        new TSEInspectorPropertyID(TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely("X_Center"), TSEPNode.doubleClass == null ? (TSEPNode.doubleClass = classForName("java.lang.Double")) : TSEPNode.doubleClass);

    //ID for 'Y Center' property of Inspector.
    public static TSEInspectorPropertyID Y_CENTER_ID =
        new TSEInspectorPropertyID(TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely("Y_Center"), TSEPNode.doubleClass == null ? (TSEPNode.doubleClass = classForName("java.lang.Double")) : TSEPNode.doubleClass);

    // the UI of the node
    TSEPNodeUI pNodeUI;
    /**
     * Only setSelected keeps selected in step with the graph's selectedPathNodes, and copy clears
     * both flags without touching that set.
     */
    boolean selected, dragged;

    /**
     * These hold the UI size in local units. The constructor sets them from the default getters,
     * setUISize replaces them, and getLocalWidth and getLocalHeight report them.
     */
    double uiWidth, uiHeight;

    // cached class of java.lang.Double
    static Class doubleClass;

    /**
     * Constructs a path node with no owner.
     */
    protected TSEPNode() {
        this(null);
    }

    /**
     * Constructs a path node using the specified owner.
     * @param owner the owner of this node.
     */
    protected TSEPNode(TSGraphObject owner) {
        super();
        // newPNodeUI can be overridden and runs here from the constructor, before the subclass's
        // own field initializers have run.
        setUI(newPNodeUI());
        uiWidth = getDefaultUIWidth();
        uiHeight = getDefaultUIHeight();
        setOwner(owner);
    }

    /**
     * Creates new path node UI.
     * @return a new path node UI.
     */
    protected TSEPNodeUI newPNodeUI() {
        return new TSEDefaultPNodeUI();
    }

    /**
     * Returns the UI of the object.
     * @return the UI of the object.
     */
    public TSEObjectUI getUI() {
        return pNodeUI;
    }

    /**
     * Returns the path node user interface.
     * @return the path node UI object.
     */
    public TSEPNodeUI getPNodeUI() {
        return pNodeUI;
    }

    /**
     * Sets the specified UI to this object.
     * @param ui The UI of this object.
    */
    public void setUI(TSEObjectUI ui) {
        // A UI of any other type is ignored and the current UI is kept, so getUI only ever returns
        // a path node UI or null.
        if (ui instanceof TSEPNodeUI) {
            pNodeUI = (TSEPNodeUI)ui;
            // inform the UI that it is being used by this node
            pNodeUI.setOwner(this);
        }
    }

    // NOTIFICATION HANDLING@@@@@@@@@@@@@

    /**
     * Invoked just after inserting the current graph object.
     * @param owner the owner of the inserted object.
     */
    public void onInsert(TSGraphObject owner) {
        super.onInsert(owner);
        // The UI is told only after the base insertion has finished.
        if (getUI() != null) {
            getUI().onOwnerInserted();
        }
    }

    /**
     * Invoked when removing the current graph object. Deselects the node
     * and notifies the UI before the removal is passed on.
     * @param owner the owner of the deleted object.
     */
    public void onRemove(TSGraphObject owner) {
        // Deselection runs before the base removal and reaches the graph through the owner links.
        // If the node is not selected, the call returns at once and does not touch those links.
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
            // The UI is notified before the base class discards the node.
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
     * Sets the selection of this path node according to the specified value.
     * @param value <code>true</code> to select; <code>false</code> to deselect.
    */
    public void setSelected(boolean value) {
        // Nothing happens when the state would not change. Selecting also needs isViewable(),
        // while deselecting is always allowed; for example, setSelected(true) on a node that is
        // not viewable leaves it unselected and the graph set unchanged.
        if (value != selected && (!value || isViewable())) {
            // The owner must be a TSEEdge whose owner is a TSEGraph; otherwise the casts fail, and
            // null owners raise IllegalStateException.
            TSEEdge edge = (TSEEdge) getOwner();
            if (edge == null) {
                throw new IllegalStateException("path node has no owner");
            }
            TSEGraph graph = (TSEGraph) edge.getOwner();
            if (graph == null) {
                throw new IllegalStateException("owner edge has no owner");
            }

            if (value) {
                // The flag and the graph's set are always changed together, so isSelected and
                // selectedPathNodes agree.
                selected = true;
                graph.selectedPathNodes.add(this);
            } else {
                selected = false;
                graph.selectedPathNodes.remove(this);
            }
        }
    }

    /**
     * Sets whether this node is being dragged in the user interface.
     * @param value <code>true</code> if the node is being dragged.
     */
    public void setDragged(boolean value) {
        dragged = value;
    }

    /**
     * Returns true if this node is being dragged in the user interface.
     * @return boolean
     */
    public boolean isDragged() {
        return dragged;
    }

    /**
     * Clones this node with the specified value. Reset the selected flag.
     * @param value The object to clone from.
     */
    public void copy(Object value) {
        super.copy(value);
        // The source must be a TSEPNode with a non-null UI. Its UI is cloned, and setUI makes this
        // node the owner of the clone.
        setUI((TSEPNodeUI)((TSEPNode)value).getUI().clone());
        // reset selected and dragged flag for the cloned object
        selected = false;
        dragged = false;
    }

    // standard read/write @@@@@@@@

    /**
     * Writes this path node, including its UI, to the specified writer.
     * @param table The object table.
     * @param writer The writer object.
     * @exception IOException If any kind of I/O exception occurs.
     */
    public void internalWrite(TSGraphObjectTable table, Writer writer)
    		throws IOException {
        // The base fields are written first, followed by a "ui:" block in braces that holds the
        // UI's own output; getUI() must not be null here.
        super.internalWrite(table, writer);
        writer.write("ui:\n");
        writer.write("{\n");
        getUI().write(table, writer);
        writer.write("}\n");
    }

    /**
     * Collects the inspector property IDs from the object UI and
     * adds them to it.
     * @param propertyIDs List to which inspector property IDs need to be added.
     */
    public void getInspectorPropertyIDs(List propertyIDs) {
        // The UI's IDs come first, and the two center IDs are always added after them, even when
        // there is no UI.
        if (pNodeUI != null) {
            pNodeUI.getInspectorPropertyIDs(propertyIDs);
        }

        // add the center properties after the UI's
        propertyIDs.add(X_CENTER_ID);
        propertyIDs.add(Y_CENTER_ID);
    }

    /**
     * Asks the object to provide the inspector property associated with
     * specified property ID. Tries with the delegate @ the end of this
     * function...
     * @param id the property ID for which the inspector property is needed.
     * @return TSEInspectorProperty associated with the specified property ID.
     */
    public TSEInspectorProperty getInspectorProperty(TSEInspectorPropertyID id) {
        // The center values are the local coordinates, offered with fixed bounds of -999999 to
        // 999999.
        if (id.equals(X_CENTER_ID)) {
            return new TSENumericInspectorProperty(
                new Double(getLocalCenterX()),
                new Double(-999999.0),
                new Double(999999.0));
        }
        if (id.equals(Y_CENTER_ID)) {
            return new TSENumericInspectorProperty(
                new Double(getLocalCenterY()),
                new Double(-999999.0),
                new Double(999999.0));
        }

        // IDs other than the centers go to the UI; the result is null when neither handles the ID.
        if (pNodeUI != null) {
            TSEInspectorProperty property = pNodeUI.getInspectorProperty(id);
            if (property != null) {
                return property;
            }
        }

        return null;
    }

    /**
     * Sets the property against its inspector property id to this object.
     * If the object does not understand the property ID, then it can look for
     * a delegate which can handle it. Often this is helpful in delegating
     * property id specific work to delegate in the chain. It makes use of
     * <I>Chain of Responsibility</I> design pattern.
     *
     * @param id the property ID for which property is to be set to this object.
     * @param property the property object from where value can be extracted.
     * @return one of the following:
     *         <ul>
     *         <li> NO_DELEGATE = wrong id or inappropriate delegates.
     *         <li> NO_CHANGE = same value.
     *         <li> ADD_UNDO = value is changed, add undo object.
     *         <li> DONT_ADD_UNDO = value changed, dont add undo object.
     *         </ul>
     */
    public int setInspectorProperty(TSEInspectorPropertyID id,
                                    TSEInspectorProperty property) {

        int status = 0;

        // The property value must be a Double. A center update always returns 1, even when the new
        // value equals the old one.
        if (id.equals(X_CENTER_ID)) {
            Double value = (Double)property.getValue();
            status = 1;
            setLocalCenterX(value.doubleValue());
            return status;
        }

        if (id.equals(Y_CENTER_ID)) {
            Double value = (Double)property.getValue();
            status = 1;
            setLocalCenterY(value.doubleValue());
            return status;
        }

        // A status from the UI other than 0 is returned as it is; when nothing handles the ID, the
        // result is 0.
        if (pNodeUI != null) {
            status = pNodeUI.setInspectorProperty(id, property);
            if (status != 0) {
                return status;
            }
        }

        return status;
    }

    /* Resizable interface @@@@@@@@@@*/

    /**
     * Determines whether the object can be resized when user drags the
     * resize handles.
     * @return the resizability flags of the object.
     */
    public int getResizability() {
        // Because the lock bit is always reported, parseUI sees wasLocked as true for path nodes
        // and never tries to clear it.
        return RESIZABILITY_LOCKED; // default
    }

    /**
     * Determines whether the object can be resized when user drags the
     * resize handles.
     * @param control how the object reacts to resizing.
     */
    public void setResizability(int control) {
        // default.
    }

    /* Static resizable interface @@@@@@@@@@@@*/


    /**
     * Sets the size for the object.
     * @param width The width of the UI of the object.
     * @param height the height of the UI of the object.
     */
    public void setUISize(double width, double height) {
        // The values are stored without checks; adjustSize does not limit them and resize does
        // nothing.
        uiWidth = width;
        uiHeight = height;
    }

    /**
     * Returns the adjusted size of the object.
     * @param width The width of the UI of the object.
     * @param height the height of the UI of the object.
     * @param size Optional.
     * @return The adjusted size of the object.
     */
    public TSSize adjustSize(double width, double height, TSSize size) {
        // The requested size comes back unchanged, reusing the given object when there is one; for
        // example, adjustSize(8, 3, null) returns a new 8 by 3 size.
        if (size == null) {
            size = new TSSize();
        }
        size.setSize(width, height);
        return size;
    }

    /**
     * Resizes the UI of the object to match the size of the object.
     */
    public void resize() {
        // nothing yet
    }

    /**
     * Returns the default width of this object.
     * @return a double that represents the default object with.
     */
    public double getDefaultUIWidth() {
        // The constructor reads these defaults, so a new path node is 5 by 5 until setUISize is
        // called.
        return 5.0;
    }

    /**
     * Returns the default height of this object.
     * @return a double that represents the default object height.
     */
    public double getDefaultUIHeight() {
        return 5.0;
    }

    /**
     * Returns the height of the UI of the object.
     * @return a double representing the UI height of the object.
     */
    public double getLocalHeight() {
        return uiHeight;
    }

    /**
     * Returns the width of the UI of the object.
     * @return a double representing the UI width of the object.
     */
    public double getLocalWidth() {
        return uiWidth;
    }
    
    /**
     * Returns the tool tip text of the object.
     * @return the tool tip text of the object.
     */
    public String getToolTipText() {
        // The tooltip is the node's text, as returned by getText.
        return getText();
    }
    
    /**
     * Wrapper method for Class.forName.
     *
     * @param className The name of the class
     * @return the class of the name.
     */
    static Class classForName(String className) {
        // This is used by the static initializers of the center IDs to load java.lang.Double,
        // which is then cached in doubleClass; a missing class becomes NoClassDefFoundError.
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

}
