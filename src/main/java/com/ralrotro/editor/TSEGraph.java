/*
 * Extends the drawing graph with an editor UI, a selection flag of its own and one list per kind
 * of selected object; the graph's members fill and empty these lists as they are selected and
 * deselected. The constructor installs a default graph UI and the shapes-respected default.
 * Insert, remove and discard notices are passed on to that UI. deselectAll,
 * numberOfSelectedObjects and getSelectedObjectsBounds walk the six lists in the same order, and
 * TSEGraphManager reads the lists directly to gather the selection of many graphs. copy and
 * internalWrite carry the UI along with the graph's own data.
 */
package com.ralrotro.editor;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSGeometricObject;
import com.ralrotro.editor.ui.TSEDefaultGraphUI;
import com.ralrotro.editor.ui.TSEGraphUI;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSRect;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The graph of the graph editor.
 * <p>
 * A graph is drawn through its graph UI, which draws the nodes, edges and
 * labels of the graph. The graph also keeps the objects of the graph that
 * are selected: each object adds itself to the selection of its graph when
 * it is selected and removes itself when it is deselected.
 *
 * @see TSDGraph
 */
public class TSEGraph extends TSDGraph implements TSEObject {

    // the UI of the graph
    TSEGraphUI graphUI;
    /**
     * The graph's own flag, separate from the selection lists; setSelected changes only this
     * field.
     */
    boolean selected;
    /**
     * Starts from areShapesRespectedByDefault and is carried over by copy.
     */
    boolean shapesRespected;

    // the visible area of the graph when the window last left it
    TSConstRect originalVisibleBounds;

    // the selected objects of this graph
    Vector selectedNodes = new Vector();
    /**
     * These lists are package-private so TSEGraphManager can read them directly instead of through
     * the copying accessors below.
     */
    Vector selectedEdges = new Vector();
    Vector selectedNodeLabels = new Vector();
    Vector selectedEdgeLabels = new Vector();
    Vector selectedConnectors = new Vector();
    /**
     * Typed as Collection though it holds a Vector; every method that walks it needs only
     * Collection operations.
     */
    Collection selectedPathNodes = new Vector();

    /**
     * Constructs a graph with the default graph UI.
     */
    public TSEGraph() {
        super();
        // The default is read through an overridable method, so a subclass can change it without
        // touching this constructor.
        shapesRespected = areShapesRespectedByDefault();
        // setUI also makes this graph the UI's owner, so a new graph has an owned UI from the
        // start.
        setUI(new TSEDefaultGraphUI());
    }

    /**
     * Returns the UI of the object.
     * @return the UI of the object.
     */
    public TSEObjectUI getUI() {
        return graphUI;
    }

    /**
     * Sets the specified UI to this graph.
     * @param ui The UI of this graph; it must be a graph UI.
     */
    public void setUI(TSEObjectUI ui) {
        // Any other UI, null included, fails the instanceof test and is ignored, so the previous
        // UI stays in place; a graph UI can never be cleared through this method.
        if (ui instanceof TSEGraphUI) {
            graphUI = (TSEGraphUI) ui;
            // inform the UI that it is being used by this graph
            graphUI.setOwner(this);
        }
    }

    /**
     * Returns the graph window that shows the graphs of the graph manager of
     * this graph.
     * @return the graph window, or <code>null</code> if the graph has no
     *         graph manager or the manager has no window.
     */
    public TSEGraphWindow getGraphWindow() {
        // The owner is cast to TSEGraphManager; the null check covers a graph that has no owner
        // manager.
        TSEGraphManager manager = (TSEGraphManager) getOwnerGraphManager();
        if (manager == null) {
            return null;
        }
        return manager.getGraphWindow();
    }

    // NOTIFICATION HANDLING@@@@@@@@@@@@@

    /**
     * Invoked just after inserting the current graph object.
     * @param owner the owner of the inserted object.
     */
    public void onInsert(TSGraphObject owner) {
        // The superclass finishes the insertion before the UI hears of it, whereas onRemove and
        // onDiscard tell the UI first.
        super.onInsert(owner);
        if (getUI() != null) {
            getUI().onOwnerInserted();
        }
    }

    /**
     * Invoked when removing the current graph object. Notifies the UI before
     * the removal is passed on.
     * @param owner the owner of the deleted object.
     */
    public void onRemove(TSGraphObject owner) {
        // The UI is told before the superclass handles the removal, the reverse of the order in
        // onInsert.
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
     * Determines if the graph is currently selected.
     * @return <code>true</code> if the graph is selected; <code>false</code>
     *         otherwise.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets the selection of this graph according to the specified value. It
     * does not change the selection of the objects of the graph.
     * @param value <code>true</code> to select; <code>false</code> to deselect.
     */
    public void setSelected(boolean value) {
        selected = value;
    }

    /**
     * Returns the selected nodes of this graph.
     * @return a new list of the selected nodes.
     */
    public List selectedNodes() {
        // A copy, so callers may change the returned list without altering the selection;
        // selectedEdges works the same way.
        return new Vector(selectedNodes);
    }

    /**
     * Returns the selected edges of this graph.
     * @return a new list of the selected edges.
     */
    public Collection selectedEdges() {
        return new Vector(selectedEdges);
    }

    /**
     * Deselects every object of this graph: the nodes, the edges, their
     * labels, the connectors and the path nodes.
     */
    public void deselectAll() {
        // The lists are not cleared here: each object's setSelected(false) is what takes it out of
        // its list.
        deselect(selectedNodes);
        deselect(selectedEdges);
        deselect(selectedNodeLabels);
        deselect(selectedEdgeLabels);
        deselect(selectedConnectors);
        deselect(selectedPathNodes);
    }

    /**
     * Deselects the objects of the given selection list.
     */
    static void deselect(Collection selection) {
        // Iterates a copy because each setSelected(false) removes the object from the very
        // collection being walked; walking the Vector itself would fail fast with a
        // ConcurrentModificationException.
        Iterator i = new Vector(selection).iterator();
        while (i.hasNext()) {
            ((TSEObject) i.next()).setSelected(false);
        }
    }

    /**
     * Returns the number of selected objects of this graph.
     * @return the number of selected nodes, edges, labels, connectors and
     *         path nodes.
     */
    public int numberOfSelectedObjects() {
        // For example, 2 selected nodes, 1 edge and 3 node labels give 6; the graph's own selected
        // flag is not counted.
        return selectedNodes.size() + selectedEdges.size() +
            selectedNodeLabels.size() + selectedEdgeLabels.size() +
            selectedConnectors.size() + selectedPathNodes.size();
    }

    /**
     * Returns the bounds of the selected objects of this graph, in world
     * coordinates.
     * @return the bounds, or <code>null</code> if nothing is selected.
     */
    public TSConstRect getSelectedObjectsBounds() {
        // An empty selection returns null rather than a rectangle with nothing merged into it.
        if (numberOfSelectedObjects() == 0) {
            return null;
        }
        TSRect bounds = new TSRect();
        // The rectangle grows with each merge until it encloses every selected object of every
        // kind.
        mergeBounds(bounds, selectedNodes);
        mergeBounds(bounds, selectedEdges);
        mergeBounds(bounds, selectedNodeLabels);
        mergeBounds(bounds, selectedEdgeLabels);
        mergeBounds(bounds, selectedConnectors);
        mergeBounds(bounds, selectedPathNodes);
        return bounds;
    }

    /**
     * Merges the world bounds of the given objects into the given rectangle.
     */
    static void mergeBounds(TSRect bounds, Collection objects) {
        Iterator i = objects.iterator();
        while (i.hasNext()) {
            Object object = i.next();
            // Edges are cast to TSEEdge and every other object to TSGeometricObject; an object of
            // neither type in a selection list would fail the cast.
            bounds.merge(object instanceof TSEEdge ? ((TSEEdge) object).getBounds()
                : ((TSGeometricObject) object).getBounds());
        }
    }

    // VIEW-----------------------------------------------------------------

    /**
     * Returns the world area that the graph window showed when it last left
     * this graph.
     * @return the visible bounds, or <code>null</code> if none are kept.
     */
    public TSConstRect getOriginalVisibleBounds() {
        return originalVisibleBounds;
    }

    /**
     * Keeps the world area that the graph window shows of this graph, so
     * that it can be shown again when the window comes back to this graph.
     * @param bounds the visible bounds, or <code>null</code> to forget them.
     */
    public void setOriginalVisibleBounds(TSConstRect bounds) {
        // Stored as a new TSRect built from the argument rather than the caller's own object; null
        // clears the kept area.
        originalVisibleBounds = bounds == null ? null : new TSRect(bounds);
    }

    // COMPLEXITY-----------------------------------------------------------

    /**
     * Returns the graph from which the objects of this graph are hidden.
     * Hidden objects keep this graph as their owner.
     * @return this graph.
     */
    public TSDGraph hideFromGraph() {
        return this;
    }

    // LAYOUT---------------------------------------------------------------

    /**
     * Sets whether the layout respects the shapes of the nodes.
     * @param value <code>true</code> if the shapes are respected.
     */
    public void setShapesRespected(boolean value) {
        shapesRespected = value;
    }

    /**
     * Determines whether the layout respects the shapes of the nodes of a
     * new graph.
     * @return <code>true</code>.
     */
    public boolean areShapesRespectedByDefault() {
        // A subclass may return false to change what the constructor puts into shapesRespected.
        return true;
    }

    // standard read/write @@@@@@@@

    /**
     * Clones this graph with the specified value. The UI is cloned as well;
     * the selection is not copied.
     * @param value The object to clone from.
     */
    public void copy(Object value) {
        // The superclass copies the graph data first; the cast means value must be a TSEGraph.
        super.copy(value);
        if (((TSEGraph) value).getUI() != null) {
            // The UI is cloned rather than shared, and setUI makes this graph the owner of the
            // clone; when the source has no UI this graph keeps its current one.
            setUI((TSEObjectUI) ((TSEGraph) value).getUI().clone());
        }
        // Read straight from the source field, not from areShapesRespectedByDefault, so the copy
        // keeps a setting changed through setShapesRespected.
        shapesRespected = ((TSEGraph) value).shapesRespected;
    }

    /**
     * Writes this graph, including its UI, to the specified writer.
     * @param table The object table.
     * @param writer The writer object.
     * @exception IOException If any kind of I/O exception occurs.
     */
    public void internalWrite(TSGraphObjectTable table, Writer writer)
            throws IOException {
        super.internalWrite(table, writer);
        // The UI follows the superclass fields in a block named ui and wrapped in braces, with the
        // UI writing its own contents inside.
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
        // The tool tip is the graph's text as returned by getText.
        return getText();
    }
}
