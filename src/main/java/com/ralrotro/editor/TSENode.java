/*
 * An editor graph node that owns a node UI, tracks selection, drag and highlight flags, and sizes
 * itself by a set of resizability bit flags measured against the text size of its UI. Selection
 * changes are mirrored into the selectedNodes set of the owning TSEGraph. Tag changes, insertion,
 * removal and discarding are passed on to the UI, and a reentrancy flag keeps text notifications
 * from looping. resize() and adjustSize() turn the requested size into the allowed one. copy()
 * clones the UIs, and internalWrite() writes the resizability and a braced UI block after the base
 * data.
 */
package com.ralrotro.editor;

import com.ralrotro.complexity.TSFoldingManager;
import com.ralrotro.complexity.TSNestingManager;
import com.ralrotro.complexity.TSNestingTreeEdge;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.editor.ui.TSEAnnotatedUI;
import com.ralrotro.editor.ui.TSEDefaultNodeUI;
import com.ralrotro.editor.ui.TSENodeUI;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSSize;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

/**
 * The node of the graph editor.
 * <p><b>Structure:</b>
 * <ul>
 * <li>UI<br>
 * Each node has a node UI that defines its appearance. A node whose UI
 * was switched, for example to show its child graph, keeps its former UI as
 * its original UI.
 * <li>Size<br>
 * The resizability of the node tells how its size follows its UI: the
 * <code>resize()</code> function, which the UI calls when its text changes,
 * adjusts the size to the resizability.
 * </ul>
 *
 * @see TSDNode
 */
public class TSENode extends TSDNode implements TSESolidObject {

    // the UI of the node
    TSENodeUI nodeUI;
    // the UI the node had before its UI was switched
    TSEObjectUI originalUI;
    /**
     * selected must match this node's membership in the owner's selectedNodes set, so it is
     * changed only through setSelected (copy() is the one exception); dragged and highlighted are
     * plain flags with no side effects.
     */
    boolean selected, dragged, highlighted;
    /**
     * A bit set of RESIZABILITY_* flags, tested with &; 0 means no flag is set and the node
     * resizes freely.
     */
    int resizability;
    // set while the UI is told of a new text
    boolean textChanging;

    /**
     * Constructs a node with the default node UI.
     */
    public TSENode() {
        super();
        // This must run before setUI, because setUI reads getResizability() to decide whether to
        // restore the old bounds; since this calls an overridable method, a subclass's default
        // applies from construction.
        resizability = getDefaultResizability();
        // With the default resizability of 0 the lock bit is clear, so the bounds are not restored
        // here.
        setUI(new TSEDefaultNodeUI());
    }

    /**
     * Returns the UI of the object.
     * @return the UI of the object.
     */
    public TSEObjectUI getUI() {
        return nodeUI;
    }

    /**
     * Returns the node user interface.
     * @return the node UI object.
     */
    public TSENodeUI getNodeUI() {
        return nodeUI;
    }

    /**
     * Sets the specified UI to this object.
     * @param ui The UI of this object; it must be a node UI.
     */
    public void setUI(TSEObjectUI ui) {
        // A UI that is not a TSENodeUI is ignored without an error, leaving nodeUI and the bounds
        // unchanged.
        if (ui instanceof TSENodeUI) {
            // a locked node keeps its bounds whatever the new UI does to them
            TSConstRect bounds = new TSConstRect(getLocalBounds());
            nodeUI = (TSENodeUI) ui;
            // inform the UI that it is being used by this node
            nodeUI.setOwner(this);
            // Only the lock bit restores the bounds captured above; under any other flags the size
            // produced by the new UI stands.
            if ((getResizability() & RESIZABILITY_LOCKED) != 0) {
                setLocalBounds(bounds);
            }
        }
    }

    /**
     * Returns the UI the node had before its UI was switched.
     * @return the original UI, or <code>null</code>.
     */
    public TSEObjectUI getOriginalUI() {
        return originalUI;
    }

    /**
     * Sets the UI the node had before its UI was switched.
     * @param ui the original UI, or <code>null</code>.
     */
    public void setOriginalUI(TSEObjectUI ui) {
        // The reference is stored as given; only copy() clones an original UI.
        originalUI = ui;
    }

    /**
     * Sets the tag of this node and tells its UI that the text changed, so
     * that the drawing and the size follow the new text.
     * @param tag the new tag; may be <code>null</code>.
     */
    public void setTag(Object tag) {
        super.setTag(tag);
        // the UI may set a default text while it takes the new one
        if (getUI() != null && !textChanging) {
            textChanging = true;
            try {
                getUI().onTextChanged(getText());
            } finally {
                textChanging = false;
            }
        }
    }

    // NOTIFICATION HANDLING@@@@@@@@@@@@@

    /**
     * Invoked just after inserting the current graph object.
     * @param owner the owner of the inserted object.
     */
    public void onInsert(TSGraphObject owner) {
        // The UI is notified only after the base class has handled the insertion.
        super.onInsert(owner);
        if (getUI() != null) {
            getUI().onOwnerInserted();
        }
    }

    /**
     * Invoked when removing the current graph object. Deselects the node,
     * its labels and its connectors and notifies the UI before the removal
     * is passed on.
     * @param owner the owner of the deleted object.
     */
    public void onRemove(TSGraphObject owner) {
        // Deselection runs before the removal is passed to the base class, so setSelected can
        // still update the selectedNodes set of the graph returned by getOwner().
        setSelected(false);
        setLabelsSelected(false);
        // Every connector must be a TSEObject, or the cast throws ClassCastException.
        for (Iterator i = connectors().iterator(); i.hasNext();) {
            ((TSEObject) i.next()).setSelected(false);
        }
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
        // Here the UI is notified before the base class discards the node, the reverse of the
        // order in onInsert.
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
     * Sets the selection of this node according to the specified value. A
     * node that cannot be seen is not selected.
     * @param value <code>true</code> to select; <code>false</code> to deselect.
     */
    public void setSelected(boolean value) {
        // An unchanged value does nothing, so selectedNodes never gets a duplicate add or a stray
        // remove. Selecting needs isViewable(), while deselecting is always allowed; for example,
        // setSelected(true) on a hidden node does nothing, but setSelected(false) on a selected
        // hidden node clears it.
        if (value != selected && (!value || isViewable())) {
            selected = value;
            // The owner must be a TSEGraph or null; with no owner only the flag changes.
            TSEGraph graph = (TSEGraph) getOwner();
            if (graph != null) {
                if (value) {
                    graph.selectedNodes.add(this);
                } else {
                    graph.selectedNodes.remove(this);
                }
            }
        }
    }

    /**
     * Sets the selection of all labels of this node.
     * @param value <code>true</code> to select; <code>false</code> to deselect.
     */
    public void setLabelsSelected(boolean value) {
        // Every label must be a TSENodeLabel, or the cast throws.
        for (Iterator i = labels().iterator(); i.hasNext();) {
            ((TSENodeLabel) i.next()).setSelected(value);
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
     * Sets whether this node is highlighted in the user interface.
     * @param value <code>true</code> to highlight the node.
     */
    public void setHighlighted(boolean value) {
        highlighted = value;
    }

    /**
     * Returns true if this node is highlighted in the user interface.
     * @return boolean
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    // COMPLEXITY-----------------------------------------------------------

    /**
     * Determines whether this node is a folder node, which holds folded
     * nodes in its child graph.
     * @return <code>true</code> for a folder node.
     */
    public boolean isFolderNode() {
        // No folding state is held on the node; the answer comes entirely from TSFoldingManager.
        return TSFoldingManager.isFolderNode(this);
    }

    /**
     * Returns the nesting tree edge of this node, which holds the extension
     * of the expanded node.
     * @return the nesting tree edge, or <code>null</code> if this node is not
     *         expanded.
     */
    public TSNestingTreeEdge getNestingTreeEdge() {
        return TSNestingManager.getNestingTreeEdge(this);
    }

    /* Resizable interface @@@@@@@@@@*/

    /**
     * Determines whether the object can be resized when user drags the
     * resize handles.
     * @return the resizability flags of the object.
     */
    public int getResizability() {
        return resizability;
    }

    /**
     * Sets how the object reacts to resizing. The size is not changed.
     * @param control how the object reacts to resizing.
     */
    public void setResizability(int control) {
        resizability = control;
    }

    /**
     * Returns the resizability of a new node: it can be resized freely.
     * @return 0.
     */
    public int getDefaultResizability() {
        return 0;
    }

    /**
     * Returns the smallest height in which the text of the UI fits.
     * @return the tight height.
     */
    public double getTightHeight() {
        // nodeUI must be set, or this throws NullPointerException.
        return nodeUI.getTightHeight();
    }

    /**
     * Returns the adjusted size of the object: a tight width or height is
     * the one in which the text of the UI fits, a minimized size is not
     * smaller than that, and a preserved aspect keeps the ratio of the
     * current size. A locked object keeps its current size.
     * @param width The width of the UI of the object.
     * @param height the height of the UI of the object.
     * @param size Optional.
     * @return The adjusted size of the object.
     */
    public TSSize adjustSize(double width, double height, TSSize size) {
        // The current local size is passed so that the lock and aspect rules can use it.
        return adjustSize(getResizability(), nodeUI,
            getLocalWidth(), getLocalHeight(), width, height, size);
    }

    /**
     * Adjusts the given size of a solid object to its resizability. The
     * tight size is the one in which the text of the given UI fits.
     */
    static TSSize adjustSize(int control, TSEAnnotatedUI ui,
                             double currentWidth, double currentHeight,
                             double width, double height, TSSize size) {
        // A new TSSize is made only when none is given; otherwise the caller's object is
        // overwritten and returned.
        if (size == null) {
            size = new TSSize();
        }
        // The lock outranks every other flag: the requested size is dropped and the current size
        // is returned.
        if ((control & RESIZABILITY_LOCKED) != 0) {
            size.setSize(currentWidth, currentHeight);
            return size;
        }
        // Tight width and tight height replace the requested value outright, whether it was larger
        // or smaller.
        if ((control & RESIZABILITY_TIGHT_WIDTH) != 0) {
            width = ui.getTightWidth();
        }
        if ((control & RESIZABILITY_TIGHT_HEIGHT) != 0) {
            height = ui.getTightHeight();
        }
        // Minimize only raises values: with a tight size of 60x20, a request of 40x10 becomes
        // 60x20, while 80x30 is kept.
        if ((control & RESIZABILITY_MINIMIZE) != 0) {
            width = Math.max(width, ui.getTightWidth());
            height = Math.max(height, ui.getTightHeight());
        }
        // The aspect rule runs last and only enlarges: it grows whichever side is too short for
        // the current ratio. With a current size of 100x50 (ratio 0.5), a request of 200x60
        // becomes 200x100, and 80x60 becomes 120x60. A zero current side skips it, which avoids
        // dividing by zero.
        if ((control & RESIZABILITY_PRESERVE_ASPECT) != 0 &&
            currentWidth > 0 && currentHeight > 0) {
            double ratio = currentHeight / currentWidth;
            if (height < width * ratio) {
                height = width * ratio;
            } else {
                width = height / ratio;
            }
        }
        size.setSize(width, height);
        return size;
    }

    /**
     * Resizes the object to the size its resizability allows. A locked node
     * and an expanded node, whose size follows its child graph, keep their
     * size.
     */
    public void resize() {
        // An expanded node keeps its size here, and a node with no UI has no tight size to
        // measure.
        if ((getResizability() & RESIZABILITY_LOCKED) != 0 || isExpanded() ||
            nodeUI == null) {
            return;
        }
        TSSize size = adjustSize(getLocalWidth(), getLocalHeight(), null);
        // setLocalSize is called only when a side actually changes, so an unchanged size causes no
        // update.
        if (size.getWidth() != getLocalWidth() ||
            size.getHeight() != getLocalHeight()) {
            setLocalSize(size.getWidth(), size.getHeight());
        }
    }

    // standard read/write @@@@@@@@

    /**
     * Clones this node with the specified value. The UI is cloned; the
     * selected, dragged and highlighted flags are reset.
     * @param value The object to clone from.
     */
    public void copy(Object value) {
        super.copy(value);
        // value must be a TSENode, or the cast throws.
        TSENode node = (TSENode) value;
        resizability = node.resizability;
        // resizability is copied first, so that when the source is locked, setUI restores this
        // node's bounds after the UI switch.
        setUI((TSEObjectUI) node.getUI().clone());
        // If the source has no original UI, this node's own originalUI is left as it was.
        if (node.getOriginalUI() != null) {
            originalUI = (TSEObjectUI) node.getOriginalUI().clone();
        }
        // These flags are cleared directly, so setSelected is bypassed and the owner's
        // selectedNodes set is not touched.
        selected = false;
        dragged = false;
        highlighted = false;
    }

    /**
     * Writes this node, including its resizability and its UI, to the
     * specified writer.
     * @param table The object table.
     * @param writer The writer object.
     * @exception IOException If any kind of I/O exception occurs.
     */
    public void internalWrite(TSGraphObjectTable table, Writer writer)
            throws IOException {
        super.internalWrite(table, writer);
        // The output is a line such as "resize: 0", then "ui:" and the UI's own output enclosed in
        // braces on separate lines.
        writer.write("resize: " + getResizability() + "\n");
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
        // The tool tip is the same text the UI is told about in setTag.
        return getText();
    }
}
