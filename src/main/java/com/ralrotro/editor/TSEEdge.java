/*
 * Adds editor behavior to a drawing edge: an edge UI, and a selection flag kept in step with the
 * owning graph's selectedEdges set. It also holds a highlight flag the graph does not track, and
 * gives bounds that can be limited to the path, the bends or the labels. Removal clears the
 * selection of the edge, its labels and its bends before the UI and the base class are told.
 * copy() clones the UI and clears both flags, and internalWrite() appends the UI block after the
 * base fields.
 */
package com.ralrotro.editor;

import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSEdgeLabel;
import com.ralrotro.drawing.TSPNode;
import com.ralrotro.editor.ui.TSEDefaultEdgeUI;
import com.ralrotro.editor.ui.TSEEdgeUI;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSRect;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

/**
 * The edge of the graph editor.
 * <p>
 * Each edge has an edge UI that draws its path, from the source node through
 * its path nodes (bends) to the target node, and its arrows.
 *
 * @see TSDEdge
 */
public class TSEEdge extends TSDEdge implements TSEObject {

    /**
     * The part of the bounds of an edge that its path covers.
     */
    static final int PATH_BOUNDS = 1;

    /**
     * The part of the bounds of an edge that its path nodes cover.
     */
    static final int PATH_NODE_BOUNDS = 2;

    /**
     * The part of the bounds of an edge that its labels cover.
     */
    static final int LABEL_BOUNDS = 4;

    // the UI of the edge
    TSEEdgeUI edgeUI;
    /**
     * selected mirrors membership in the graph's selectedEdges set when changed through
     * setSelected(). highlighted is a plain flag with no graph bookkeeping.
     */
    boolean selected, highlighted;

    /**
     * Constructs an edge with the default edge UI.
     */
    public TSEEdge() {
        super();
        // setUI() makes the default UI point back at this edge.
        setUI(new TSEDefaultEdgeUI());
    }

    /**
     * Returns the UI of the object.
     * @return the UI of the object.
     */
    public TSEObjectUI getUI() {
        return edgeUI;
    }

    /**
     * Returns the edge user interface.
     * @return the edge UI object.
     */
    public TSEEdgeUI getEdgeUI() {
        return edgeUI;
    }

    /**
     * Sets the specified UI to this object.
     * @param ui The UI of this object; it must be an edge UI.
     */
    public void setUI(TSEObjectUI ui) {
        // A UI that is not an edge UI is ignored, and the current one stays.
        if (ui instanceof TSEEdgeUI) {
            edgeUI = (TSEEdgeUI) ui;
            // inform the UI that it is being used by this edge
            edgeUI.setOwner(this);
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
     * Invoked when removing the current graph object. Deselects the edge,
     * its labels and its path nodes and notifies the UI before the removal
     * is passed on.
     * @param owner the owner of the deleted object.
     */
    public void onRemove(TSGraphObject owner) {
        // Labels and bends are deselected too, so no selection set of the graph keeps a part of an
        // edge being removed. Each bend must be a TSEObject for the cast.
        setSelected(false);
        setLabelsSelected(false);
        for (Iterator i = bendIterator(); i.hasNext();) {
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
     * Sets the selection of this edge according to the specified value. An
     * edge that cannot be seen is not selected.
     * @param value <code>true</code> to select; <code>false</code> to deselect.
     */
    public void setSelected(boolean value) {
        // Only a change is applied. Deselecting always proceeds, while selecting needs
        // isViewable() to be true. The owner is cast to TSEGraph, so the edge must be owned
        // directly by the editor graph.
        if (value != selected && (!value || isViewable())) {
            selected = value;
            TSEGraph graph = (TSEGraph) getOwner();
            if (graph != null) {
                if (value) {
                    graph.selectedEdges.add(this);
                } else {
                    graph.selectedEdges.remove(this);
                }
            }
        }
    }

    /**
     * Sets the selection of all labels of this edge.
     * @param value <code>true</code> to select; <code>false</code> to deselect.
     */
    public void setLabelsSelected(boolean value) {
        // Each label goes through its own setSelected(), which applies that label's viewability
        // rule and updates selectedEdgeLabels. Every label must be a TSEEdgeLabel.
        for (Iterator i = labels().iterator(); i.hasNext();) {
            ((TSEEdgeLabel) i.next()).setSelected(value);
        }
    }

    /**
     * Sets whether this edge is highlighted in the user interface.
     * @param value <code>true</code> to highlight the edge.
     */
    public void setHighlighted(boolean value) {
        // Only the flag changes; nothing here repaints or records it in the graph.
        highlighted = value;
    }

    /**
     * Returns true if this edge is highlighted in the user interface.
     * @return boolean
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    // GEOMETRY-------------------------------------------------------------

    /**
     * Returns the world bounds of the given parts of this edge.
     * @param parts the sum of the parts: 1 the path, 2 the path nodes,
     *        4 the labels; 7 gives the whole edge.
     * @return the bounds, empty if none of the parts covers an area.
     */
    public TSConstRect getBounds(int parts) {
        // Each chosen part is merged into a rectangle that starts empty. Example: parts 5 (1 + 4)
        // merges the path bounds and each label's bounds but skips the bends; parts 0 returns the
        // empty rectangle.
        TSRect bounds = new TSRect();
        if ((parts & PATH_BOUNDS) != 0) {
            bounds.merge(getBounds());
        }
        if ((parts & PATH_NODE_BOUNDS) != 0) {
            for (Iterator i = bendIterator(); i.hasNext();) {
                bounds.merge(((TSPNode) i.next()).getBounds());
            }
        }
        if ((parts & LABEL_BOUNDS) != 0) {
            for (Iterator i = labels().iterator(); i.hasNext();) {
                bounds.merge(((TSEdgeLabel) i.next()).getBounds());
            }
        }
        return bounds;
    }

    // standard read/write @@@@@@@@

    /**
     * Clones this edge with the specified value. The UI is cloned; the
     * selected and highlighted flags are reset.
     * @param value The object to clone from.
     */
    public void copy(Object value) {
        super.copy(value);
        // The UI is cloned, not shared, and is then owned by this edge. value must be a TSEEdge
        // with a UI.
        setUI((TSEObjectUI) ((TSEEdge) value).getUI().clone());
        // The copy is in no graph's selectedEdges set, so its flag starts false to match.
        selected = false;
        highlighted = false;
    }

    /**
     * Writes this edge, including its UI, to the specified writer.
     * @param table The object table.
     * @param writer The writer object.
     * @exception IOException If any kind of I/O exception occurs.
     */
    public void internalWrite(TSGraphObjectTable table, Writer writer)
            throws IOException {
        super.internalWrite(table, writer);
        // The UI block comes after all base fields, as "ui:" followed by the UI's own output
        // between braces.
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
