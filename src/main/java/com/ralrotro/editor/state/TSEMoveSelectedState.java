/*
 * Implements the drag mode for the current selection. init gathers what moves: the selected nodes,
 * edges that move whole, labels detached from their owners and individual bends. It also gathers
 * every object whose drawing changes, and flags the moving objects as dragged. While dragging, the
 * objects move live through a move group command's execute; the state tracks the total offset and
 * can snap a reference point to the grid. On release the live move is undone and, if the net
 * offset is nonzero, one undoable command is sent to the window; a cancel simply puts everything
 * back.
 */
package com.ralrotro.editor.state;

import com.ralrotro.diagramming.command.TSMoveGroupCommand;
import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.editor.TSECursorManager;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEEdgeLabel;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSENodeLabel;
import com.ralrotro.editor.TSEObject;
import com.ralrotro.editor.TSEPNode;
import com.ralrotro.editor.TSEWindowInputState;
import com.ralrotro.editor.command.TSEMoveGroupCommand;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSExpTransform;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * This class represents the state in which the user drags the selected
 * objects of the graph window. The objects move with the mouse while it is
 * dragged; on release they are moved once more by a move group command, so
 * that the move can be undone.
 * 
 */
public class TSEMoveSelectedState extends TSEWindowInputState
{

    // Instance data fields.
    /**
     * The world point at which the drag started.
     */
    TSConstPoint startPoint;
    /**
     * A flag that indicates whether the moved objects snap to the grid.
     */
    boolean alignToGrid;
    /**
     * The world point that is aligned to the grid: the center of the first
     * moved object when the drag started.
     */
    TSConstPoint referencePoint;
    /**
     * The offset by which the objects are moved now.
     */
    TSConstPoint offset;
    /**
     * A flag to indicate whether the objects are being dragged.
     */
    boolean active;
    /**
     * The moved nodes.
     */
    List nodes;
    /**
     * The edges whose bends all move.
     */
    List edges;
    /**
     * The node labels that move without their node.
     */
    List nodeLabels;
    /**
     * The edge labels that move without their edge.
     */
    List edgeLabels;
    /**
     * The bends that move without their edge.
     */
    List edgeNodes;
    /**
     * The objects whose drawing changes with the move.
     */
    List affectedObjects;


    // Constructors
    /**
     * Constructs a move selected state object.
     * 
     * @param parent the parent state.
     * @param start the world point at which the drag started.
     * @param alignToGrid whether the moved objects snap to the grid.
     */
    public TSEMoveSelectedState(TSEWindowInputState parent,
        TSConstPoint start,
        boolean alignToGrid)
    {

        super(parent);
        setDefaultCursor(TSECursorManager.getCursor(
            "Move.32x32",
            Cursor.MOVE_CURSOR));
        setActionCursor(TSECursorManager.getCursor(
            "Move.32x32",
            Cursor.MOVE_CURSOR));

        this.startPoint = start;
        this.alignToGrid = alignToGrid;
        // The offset starts at zero. moveTo compares each new target offset with it and applies
        // only the difference.
        this.offset = new TSConstPoint(0, 0);
    }


    // TSEInputState implementation.
    /**
     * Collects the selected objects of the window and marks them as dragged.
     */
    protected void init()
    {

        super.init();
        // Must run before setDragged, which iterates the lists filled here.
        collectSelection();
        setDragged(true);
        active = true;
    }


    /**
     * Called when a mouse is dragged (moved with button down). The objects
     * follow the mouse, and the view scrolls when the mouse leaves it.
     * 
     * @param e the mouse event.
     */
    public void onMouseDragged(MouseEvent e)
    {

        // After a release or a cancel, active is false, so stray drag events move nothing.
        if (active)
        {
            TSConstPoint point = getNonalignedWorldPoint(e);
            // dx and dy are measured from the drag start, not from the previous event, which is
            // why moveTo takes an absolute offset.
            double dx = point.getX() - startPoint.getX();
            double dy = point.getY() - startPoint.getY();

            // The offset is chosen so that the reference point lands on the nearest grid point.
            if (alignToGrid && getGraphWindow().hasGrid())
            {
                TSConstPoint aligned = getGraphWindow().getGrid()
                    .getNearestGridPoint(
                        new TSConstPoint(referencePoint.getX() + dx,
                            referencePoint.getY() + dy));

                // Example: with a grid of 10, reference (23,47) and a drag of (5,5), the target
                // (28,52) snaps to (30,50), so the offset becomes (7,3).
                dx = aligned.getX() - referencePoint.getX();
                dy = aligned.getY() - referencePoint.getY();
            }

            moveTo(new TSConstPoint(dx, dy));
            updateVisibleArea(point, true);
        }
    }


    /**
     * Called when a mouse button is released. The objects go back to where
     * they were, and a move group command moves them by the dragged offset.
     * 
     * @param e the mouse event.
     */
    public void onMouseReleased(MouseEvent e)
    {

        int buttons = e.getModifiers();

        // A release that reports no button is treated as a left-button release.
        if ((buttons & MouseEvent.BUTTON1_MASK) == 0
            && (buttons & MouseEvent.BUTTON3_MASK) == 0
            && (buttons & MouseEvent.BUTTON2_MASK) == 0)
            buttons += MouseEvent.BUTTON1_MASK;

        // Any other button, or a popup trigger, falls through to the parent state's handling.
        if ((buttons & MouseEvent.BUTTON1_MASK) != 0 && !e.isPopupTrigger())
        {
            if (active)
            {
                active = false;

                // Saved before offset is reset, because the command needs the total.
                TSConstPoint movedBy = offset;

                // The command records the centers before the move, so the objects are put back
                // without drawing first.
                move(new TSConstPoint(-movedBy.getX(), -movedBy.getY()));
                offset = new TSConstPoint(0, 0);
                setDragged(false);

                // A click without motion sends no command and so adds no move to undo; the
                // affected area is only redrawn to clear the drag feedback.
                if (movedBy.getX() != 0 || movedBy.getY() != 0)
                {
                    getGraphWindow().transmit(new TSEMoveGroupCommand(nodes,
                        edges,
                        nodeLabels,
                        edgeLabels,
                        edgeNodes,
                        movedBy,
                        new TSConstPoint(1, 1),
                        getGraphWindow()));
                }
                else
                {
                    getGraphWindow().addInvalidRegion(affectedObjects);
                    getGraphWindow().updateInvalidRegions(true);
                }
            }

            // Runs for every left release, even when the drag was already inactive.
            finalizeState();
        }
        else
            super.onMouseReleased(e);
    }


    /**
     * Draws the outlines of the moved objects that are not visible, if the
     * window draws invisible objects while dragging.
     * 
     * @param g the TSEGraphics instance.
     */
    public void paint(TSEGraphics g)
    {

        // Only nodes and node labels get outlines here; hidden edges, edge labels and bends are
        // not drawn.
        if (active && getGraphWindow().isDrawInvisibleOnDragging())
        {
            for (Iterator i = nodes.iterator(); i.hasNext();)
            {
                TSENode node = (TSENode) i.next();

                if (!node.isVisible())
                    drawOutline(g, node);
            }

            for (Iterator i = nodeLabels.iterator(); i.hasNext();)
            {
                TSENodeLabel label = (TSENodeLabel) i.next();

                if (!label.isVisible())
                    drawOutline(g, label);
            }
        }
    }


    /**
     * Cancels the move: the objects go back to where they were.
     */
    public void cancelAction()
    {

        if (active)
        {
            active = false;
            // Moving to a zero offset applies the negative of the current offset, putting the
            // objects back with a redraw.
            moveTo(new TSConstPoint(0, 0));
            setDragged(false);
            getGraphWindow().addInvalidRegion(affectedObjects);
            getGraphWindow().updateInvalidRegions(true);
        }

        finalizeState();
    }


    /**
     * Moves the objects so that they are the given offset away from where
     * they were when the drag started, and draws them again.
     * 
     * @param newOffset the new offset.
     */
    void moveTo(TSConstPoint newOffset)
    {

        // Example: with the offset at (5,0), a new offset of (8,2) moves the objects by (3,2).
        double dx = newOffset.getX() - offset.getX();
        double dy = newOffset.getY() - offset.getY();

        // When the offsets are equal, the invalidation and redraw are skipped entirely.
        if (dx != 0 || dy != 0)
        {
            // Both the old and the new area of the objects are drawn again.
            getGraphWindow().addInvalidRegion(affectedObjects);
            move(new TSConstPoint(dx, dy));
            offset = newOffset;
            getGraphWindow().addInvalidRegion(affectedObjects);
            getGraphWindow().updateInvalidRegions(true);
        }
    }


    /**
     * Moves the objects by the given offset, through the drawing base of the
     * move group command.
     * 
     * @param delta the offset.
     */
    void move(TSConstPoint delta)
    {

        try
        {
            // Executed directly rather than sent through transmit, so only the final release sends
            // a command to the window.
            new TSMoveGroupCommand(nodes,
                edges,
                nodeLabels,
                edgeLabels,
                edgeNodes,
                delta,
                new TSConstPoint(1, 1)).execute();
        }
        catch (Throwable e)
        {
            // Unchecked exceptions pass through unchanged; anything else thrown by execute,
            // including errors and checked exceptions, is wrapped in a RuntimeException.
            throw e instanceof RuntimeException ? (RuntimeException) e
                : new RuntimeException(e);
        }
    }


    /**
     * Collects the objects to move from the selection of the window's graph
     * manager, and the objects whose drawing changes with them.
     */
    void collectSelection()
    {

        TSEGraphManager manager = getGraphWindow().getGraphManager();

        // The manager's list is kept as returned and is later handed to the command.
        nodes = manager.selectedNodes();
        edges = new Vector();
        nodeLabels = new Vector();
        edgeLabels = new Vector();
        edgeNodes = new Vector();

        // Labels move on their own only when their node or edge stays.
        for (Iterator i = manager.selectedNodeLabels().iterator(); i.hasNext();)
        {
            TSENodeLabel label = (TSENodeLabel) i.next();

            if (!nodes.contains(label.getOwner()))
                nodeLabels.add(label);
        }

        // The bends of an edge move with it when both its nodes move or the edge is selected;
        // otherwise only its selected bends move.
        List graphs = new Vector(manager.reachableGraphList());
        // Edges of intergraph() are scanned as well, so edges held there are classified too.
        graphs.add(manager.intergraph());

        for (Iterator i = graphs.iterator(); i.hasNext();)
        {
            for (Iterator j = ((TSGraph) i.next()).edges().iterator(); j
                .hasNext();)
            {
                TSDEdge edge = (TSDEdge) j.next();

                // Example: an unselected edge whose source moves but whose target stays
                // contributes only its selected bends.
                if ((nodes.contains(edge.getSourceNode()) && nodes
                    .contains(edge.getTargetNode()))
                    || ((TSEEdge) edge).isSelected())
                {
                    edges.add(edge);
                }
                else
                {
                    for (Iterator k = edge.bends().iterator(); k.hasNext();)
                    {
                        TSEPNode bend = (TSEPNode) k.next();

                        if (bend.isSelected())
                            edgeNodes.add(bend);
                    }
                }
            }
        }

        for (Iterator i = manager.selectedEdgeLabels(true).iterator(); i
            .hasNext();)
        {
            TSEEdgeLabel label = (TSEEdgeLabel) i.next();

            // Labels of edges that move whole are skipped, because they travel with their edge.
            if (!edges.contains(label.getOwner()))
                edgeLabels.add(label);
        }

        // The nodes' labels, connectors and edges are drawn again with them, and every edge with
        // its labels.
        Set affected = new LinkedHashSet();
        // Sets keep each object once, even though an edge can be reached from both its nodes.
        // LinkedHashSet keeps the order in which objects were found.
        Set affectedEdges = new LinkedHashSet(edges);

        for (Iterator i = nodes.iterator(); i.hasNext();)
        {
            TSDNode node = (TSDNode) i.next();

            affected.add(node);
            affected.addAll(node.labels());
            affected.addAll(node.connectors());
            affectedEdges.addAll(node.inEdges());
            affectedEdges.addAll(node.outEdges());
        }

        affected.addAll(nodeLabels);

        // Edges that own moved labels or bends are redrawn together with all their labels.
        for (Iterator i = edgeLabels.iterator(); i.hasNext();)
            affectedEdges.add(((TSGraphObject) i.next()).getOwner());

        for (Iterator i = edgeNodes.iterator(); i.hasNext();)
            affectedEdges.add(((TSGraphObject) i.next()).getOwner());

        for (Iterator i = affectedEdges.iterator(); i.hasNext();)
        {
            TSDEdge edge = (TSDEdge) i.next();

            affected.add(edge);
            affected.addAll(edge.labels());
        }

        affectedObjects = new Vector(affected);

        // The first moved object is the one aligned to the grid.
        if (!nodes.isEmpty())
            referencePoint = ((TSENode) nodes.get(0)).getCenter();
        else if (!edgeNodes.isEmpty())
            referencePoint = ((TSEPNode) edgeNodes.get(0)).getCenter();
        else
            referencePoint = startPoint;
    }


    /**
     * Marks the moved nodes, node labels and bends as dragged or not.
     * 
     * @param dragged whether they are dragged.
     */
    void setDragged(boolean dragged)
    {

        // Only nodes, node labels and bends are flagged; edges and edge labels are not.
        for (Iterator i = nodes.iterator(); i.hasNext();)
            ((TSENode) i.next()).setDragged(dragged);

        for (Iterator i = nodeLabels.iterator(); i.hasNext();)
            ((TSENodeLabel) i.next()).setDragged(dragged);

        for (Iterator i = edgeNodes.iterator(); i.hasNext();)
            ((TSEPNode) i.next()).setDragged(dragged);
    }


    /**
     * Draws the selected outline of the given object, whose UI geometry is in
     * the local coordinates of its owner graph.
     */
    private void drawOutline(TSEGraphics g, TSEObject object)
    {

        // The object's owner graph may not be the main display graph, so its local-to-main
        // transform is composed with the window's transform to draw the outline in the right
        // place.
        TSDGraph graph = (TSDGraph) ((TSGraphObject) object).getOwnerGraph();
        TSExpTransform toMain = graph.getLocalToMainDisplayGraphTransform();

        object.getUI().drawSelectedOutline(
            g.deriveGraphics(TSExpTransform.compose(g.getTSTransform(), toMain)));
    }
}
