/*
 * Adds editor behavior to an edge label: a label UI, a selection flag kept in step with the
 * graph's selectedEdgeLabels set, and sizing driven by a resizability value. Visibility follows
 * the owning edge. Changing the tag tells the UI of the new text. resize() asks the shared
 * TSENode.adjustSize() routine for the size that the flags and the UI allow, and applies it only
 * when it differs. copy() carries over the resizability, clones the UI and clears the selection.
 */
package com.ralrotro.editor;

import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSEdgeLabel;
import com.ralrotro.editor.ui.TSEDefaultEdgeLabelUI;
import com.ralrotro.editor.ui.TSEEdgeLabelUI;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.util.TSSize;

import java.io.IOException;
import java.io.Writer;

/**
 * The edge label of the graph editor.
 * <p>
 * Each edge label has an edge label UI that draws its text. By default the
 * label is as small as its text allows.
 *
 * @see TSEdgeLabel
 */
public class TSEEdgeLabel extends TSEdgeLabel implements TSESolidObject {

    // the UI of the label
    TSEEdgeLabelUI labelUI;
    /**
     * selected matches membership in selectedEdgeLabels when changed only through setSelected().
     */
    boolean selected;
    /**
     * resizability holds the RESIZABILITY_ flags that resize() and adjustSize() read.
     * setResizability() stores them without resizing.
     */
    int resizability;
    // set while the UI is told of a new text
    boolean textChanging;

    /**
     * Constructs an edge label with the default edge label UI.
     */
    public TSEEdgeLabel() {
        super();
        // This is set before setUI(), so the field already holds the default rather than 0 when
        // the UI is attached.
        resizability = getDefaultResizability();
        setUI(new TSEDefaultEdgeLabelUI());
    }

    /**
     * Returns the UI of the object.
     * @return the UI of the object.
     */
    public TSEObjectUI getUI() {
        return labelUI;
    }

    /**
     * Returns the edge label user interface.
     * @return the edge label UI object.
     */
    public TSEEdgeLabelUI getEdgeLabelUI() {
        return labelUI;
    }

    /**
     * Sets the specified UI to this object.
     * @param ui The UI of this object; it must be an edge label UI.
     */
    public void setUI(TSEObjectUI ui) {
        if (ui instanceof TSEEdgeLabelUI) {
            labelUI = (TSEEdgeLabelUI) ui;
            // inform the UI that it is being used by this label
            labelUI.setOwner(this);
        }
    }

    /**
     * Determines whether the label is drawn: it is drawn when its edge is.
     * @return <code>true</code> if the label is visible.
     */
    public boolean isVisible() {
        // A label with no owner edge is never visible, regardless of base visibility.
        return getOwner() != null && ((TSDEdge) getOwner()).isVisible();
    }

    /**
     * Sets the tag of this label and tells its UI that the text changed, so
     * that the drawing and the size follow the new text.
     * @param tag the new tag; may be <code>null</code>.
     */
    public void setTag(Object tag) {
        super.setTag(tag);
        // the UI may set a default text while it takes the new one
        if (getUI() != null && !textChanging) {
            // textChanging stops recursion: if onTextChanged() calls setTag() again, the inner
            // call stores the tag but does not notify the UI a second time. The finally block
            // clears the flag even when the UI throws, so later tag changes still reach it.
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
        super.onInsert(owner);
        if (getUI() != null) {
            getUI().onOwnerInserted();
        }
    }

    /**
     * Invoked when removing the current graph object. Deselects the label
     * and notifies the UI before the removal is passed on.
     * @param owner the owner of the deleted object.
     */
    public void onRemove(TSGraphObject owner) {
        // Deselecting before super.onRemove() lets setSelected() reach the owner graph and drop
        // the label from selectedEdgeLabels.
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
     * Sets the selection of this label according to the specified value. A
     * label whose edge cannot be seen is not selected.
     * @param value <code>true</code> to select; <code>false</code> to deselect.
     */
    public void setSelected(boolean value) {
        // Deselecting always proceeds when the flag is set; selecting needs an owner edge that is
        // viewable. Example: a label on an edge whose isViewable() is false stays unselected.
        if (value != selected && (!value ||
            (isOwned() && ((TSDEdge) getOwner()).isViewable()))) {
            selected = value;
            TSEGraph graph = (TSEGraph) getOwnerGraph();
            if (graph != null) {
                if (value) {
                    graph.selectedEdgeLabels.add(this);
                } else {
                    graph.selectedEdgeLabels.remove(this);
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
     * Returns the resizability of a new label: its width and height are
     * those of its text.
     * @return the tight width and tight height flags.
     */
    public int getDefaultResizability() {
        return RESIZABILITY_TIGHT_WIDTH | RESIZABILITY_TIGHT_HEIGHT;
    }

    /**
     * Returns the adjusted size of the object.
     * @param width The width of the UI of the object.
     * @param height the height of the UI of the object.
     * @param size Optional.
     * @return The adjusted size of the object.
     * @see TSENode#adjustSize(double, double, TSSize)
     */
    public TSSize adjustSize(double width, double height, TSSize size) {
        // The shared node routine gets the flags, the UI, the current size and the requested size,
        // so labels and nodes are sized by the same rules.
        return TSENode.adjustSize(getResizability(), labelUI,
            getLocalWidth(), getLocalHeight(), width, height, size);
    }

    /**
     * Resizes the object to the size its resizability allows. A locked label
     * keeps its size.
     */
    public void resize() {
        // Locked labels and labels without a UI keep their size. Otherwise the current size is
        // passed in, and adjustSize() returns the size the flags allow.
        if ((getResizability() & RESIZABILITY_LOCKED) != 0 || labelUI == null) {
            return;
        }
        TSSize size = adjustSize(getLocalWidth(), getLocalHeight(), null);
        // setLocalSize() is called only on a real change, so a resize that leaves the size the
        // same does not set it again.
        if (size.getWidth() != getLocalWidth() ||
            size.getHeight() != getLocalHeight()) {
            setLocalSize(size.getWidth(), size.getHeight());
        }
    }

    // standard read/write @@@@@@@@

    /**
     * Clones this label with the specified value. The UI is cloned; the
     * selected flag is reset.
     * @param value The object to clone from.
     */
    public void copy(Object value) {
        super.copy(value);
        // The resizability is copied before the UI, and the UI is cloned so the two labels do not
        // share it.
        resizability = ((TSEEdgeLabel) value).resizability;
        setUI((TSEObjectUI) ((TSEEdgeLabel) value).getUI().clone());
        selected = false;
    }

    /**
     * Writes this label, including its resizability and its UI, to the
     * specified writer.
     * @param table The object table.
     * @param writer The writer object.
     * @exception IOException If any kind of I/O exception occurs.
     */
    public void internalWrite(TSGraphObjectTable table, Writer writer)
            throws IOException {
        super.internalWrite(table, writer);
        // The resizability is written as a decimal int line between the base fields and the UI
        // block.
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
        return getText();
    }
}
