/*
 * Base of the window states that handle mouse input on a graph window canvas. Subclasses override
 * the mouse callbacks and use the helpers. Event points become world points, snapped to the grid
 * unless Alt is held. Hit tests on nodes, connectors, edges and grapples are passed to the graph
 * window. A dirty region collects the world areas that the state draws over, and paintDirtyRegion
 * turns it into a canvas repaint with a small pixel margin. updateVisibleArea scrolls the window
 * when a point lies off the canvas, and the kept mouse event serves the autoscroll timer.
 */
package com.ralrotro.editor;

import com.ralrotro.drawing.TSPEdge;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSRect;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

/**
 * The base of the states that act on the mouse input of a graph window. It
 * gives them world points, hit tests on the shown graph, and a dirty region:
 * the world area that their own drawing covers and that is repainted as they
 * change it.
 */
public class TSEWindowInputState extends TSEWindowState
{
    /**
     * Creates an input state without a parent state.
     */
    public TSEWindowInputState()
    {
    }


    /**
     * Creates an input state that returns to the given parent state when it
     * is finalized.
     *
     * @param parentState the state that spawned this state
     */
    public TSEWindowInputState(TSEWindowState parentState)
    {
        // The parent is the state this one returns to when finalized, and the state onMouseMoved
        // forwards events to.
        super(parentState);
    }


    //------------------------------------------------------------------------
    // Mouse callbacks
    //------------------------------------------------------------------------

    /**
     * Called when a mouse button is pressed on the canvas. Does nothing here.
     *
     * @param e the mouse event
     */
    public void onMousePressed(MouseEvent e)
    {
    }


    /**
     * Called when a mouse button is released. Does nothing here.
     *
     * @param e the mouse event
     */
    public void onMouseReleased(MouseEvent e)
    {
    }


    /**
     * Called when the mouse is moved with a button down. Does nothing here.
     *
     * @param e the mouse event
     */
    public void onMouseDragged(MouseEvent e)
    {
    }


    /**
     * Called when the mouse is moved with no button down. The event goes on
     * to the parent state, which sets the cursor; a state without a parent
     * input state shows its default cursor.
     *
     * @param e the mouse event
     */
    public void onMouseMoved(MouseEvent e)
    {
        // Walks up the chain of parent input states. Only the first state whose parent is not an
        // input state sets a cursor, and it uses its own default cursor.
        if (getParentState() instanceof TSEWindowInputState)
        {
            ((TSEWindowInputState) getParentState()).onMouseMoved(e);
        }
        else
        {
            setCursor(getDefaultCursor());
        }
    }


    /**
     * Called when the mouse enters the canvas. Does nothing here.
     *
     * @param e the mouse event
     */
    public void onMouseEntered(MouseEvent e)
    {
    }


    /**
     * Called when the mouse leaves the canvas. Does nothing here.
     *
     * @param e the mouse event
     */
    public void onMouseExited(MouseEvent e)
    {
    }


    /**
     * Returns the last mouse event kept for the autoscroll timer.
     *
     * @return the mouse event, or null
     */
    public MouseEvent getMouseEvent()
    {
        // Null until setMouseEvent stores an event, and null again after setMouseEvent(null).
        return mouseEvent;
    }


    /**
     * Keeps the mouse event that the autoscroll timer repeats.
     *
     * @param mouseEvent the mouse event, or null
     */
    protected void setMouseEvent(MouseEvent mouseEvent)
    {
        this.mouseEvent = mouseEvent;
    }


    //------------------------------------------------------------------------
    // Points
    //------------------------------------------------------------------------

    /**
     * Returns the world point of the mouse event, moved to the nearest grid
     * point when the window has a grid and alignment is enabled.
     *
     * @param e the mouse event on the canvas
     * @return the world point
     */
    public TSConstPoint getWorldPoint(MouseEvent e)
    {
        // The raw point is computed first, and grid alignment, if any, replaces it.
        TSConstPoint point = getNonalignedWorldPoint(e);

        // Both conditions must hold. A window without a grid returns the raw point even with Alt
        // up, and Alt down returns the raw point even with a grid.
        if (getGraphWindow().hasGrid() && isAlignmentEnabled(e))
        {
            point = getGraphWindow().getGrid().getNearestGridPoint(point);
        }

        return point;
    }


    /**
     * Returns the world point of the mouse event.
     *
     * @param e the mouse event on the canvas
     * @return the world point
     */
    public TSConstPoint getNonalignedWorldPoint(MouseEvent e)
    {
        // The cast assumes the window's transform is a TSBaseTransform, which maps the event's
        // device pixel to world coordinates.
        return ((TSBaseTransform) getGraphWindow().getTransform()).pointToWorld(e.getPoint());
    }


    /**
     * Returns true if the points of the event are aligned to the grid: unless
     * the Alt key is held.
     *
     * @param e the mouse event
     * @return whether to align to the grid
     */
    public boolean isAlignmentEnabled(MouseEvent e)
    {
        // Subclasses may override this to turn alignment off or to tie it to another key.
        return !e.isAltDown();
    }


    /**
     * Returns the graph shown in the window.
     *
     * @return the window's graph
     */
    public TSEGraph getGraph()
    {
        return getGraphWindow().getGraph();
    }


    //------------------------------------------------------------------------
    // Hit tests
    //------------------------------------------------------------------------

    /**
     * Returns the top object of the shown graph at the given world point.
     *
     * @param point the world point
     * @param exclude an object not to find, or null
     * @return the object, or null
     */
    public TSEObject getObjectAt(TSConstPoint point, TSEObject exclude)
    {
        // The shown graph is the root of the search, and the nested graphs of expanded nodes are
        // reached through it.
        return getObjectAt(point, exclude, getGraph());
    }


    /**
     * Returns the top object of the given graph, or of the graphs inside its
     * expanded nodes, at the given world point. Connectors, labels and bends
     * come before nodes, and nodes before edges; edges and bends are hit
     * within the window's hit tolerance. The empty inside of an expanded node
     * finds nothing, its frame finds the node.
     *
     * @param point the world point
     * @param exclude an object not to find, or null
     * @param graph the graph to search
     * @return the object, or null
     */
    public TSEObject getObjectAt(TSConstPoint point, TSEObject exclude, TSEGraph graph)
    {
        // All hit tests pass straight to the graph window, so the order and tolerance rules are
        // kept there and are the same for every state.
        return getGraphWindow().objectAt(point, exclude, graph);
    }


    /**
     * Returns the top node of the given graph at the given world point; on an
     * expanded node, a node of its child graph there comes first.
     *
     * @param point the world point
     * @param exclude a node not to find, or null
     * @param graph the graph to search
     * @return the node, or null
     */
    public TSENode getNodeAt(TSConstPoint point, TSENode exclude, TSEGraph graph)
    {
        return getGraphWindow().nodeAt(point, exclude, graph);
    }


    /**
     * Returns the top connector of the shown graph at the given world point.
     *
     * @param point the world point
     * @param exclude a connector not to find, or null
     * @return the connector, or null
     */
    public TSEConnector getConnectorAt(TSConstPoint point, TSEConnector exclude)
    {
        return getConnectorAt(point, exclude, getGraph());
    }


    /**
     * Returns the top connector of the given graph, or of the graphs inside
     * its expanded nodes, at the given world point.
     *
     * @param point the world point
     * @param exclude a connector not to find, or null
     * @param graph the graph to search
     * @return the connector, or null
     */
    public TSEConnector getConnectorAt(TSConstPoint point, TSEConnector exclude, TSEGraph graph)
    {
        return getGraphWindow().connectorAt(point, exclude, graph);
    }


    /**
     * Returns the connector of the node whose centre is closest to the given
     * world point, among those the point touches within the hit tolerance.
     *
     * @param node the node
     * @param point the world point
     * @param snap if true, the closest of all the node's visible connectors
     *        is returned, touched or not
     * @return the connector, or null
     */
    public TSEConnector getClosestConnector(TSENode node, TSConstPoint point, boolean snap)
    {
        return getGraphWindow().closestConnector(node, point, snap);
    }


    /**
     * Returns the path edge, the part of an edge between two bends or ends,
     * that passes within the hit tolerance of the given world point.
     *
     * @param point the world point
     * @param exclude a path edge not to find, or null
     * @param graph the graph whose edges are searched
     * @return the path edge, or null
     */
    public TSPEdge getPathEdgeAt(TSConstPoint point, TSPEdge exclude, TSEGraph graph)
    {
        return getGraphWindow().pathEdgeAt(point, exclude, graph);
    }


    /**
     * Returns the grapple of a selected node or label at the given world
     * point: 0 none, 1 N, 2 S, 4 E, 8 W, 5 NE, 6 SE, 9 NW, 10 SW, or 16 when
     * its owner cannot be resized.
     *
     * @param point the world point
     * @return the grapple code
     */
    public int getGrappleAt(TSConstPoint point)
    {
        return getGraphWindow().grappleAt(point);
    }


    /**
     * Returns the selected node or label whose grapple is at the given world
     * point.
     *
     * @param point the world point
     * @return the owner of the grapple, or null
     */
    public TSESolidObject getOwnerOfGrappleAt(TSConstPoint point)
    {
        return getGraphWindow().ownerOfGrappleAt(point);
    }


    //------------------------------------------------------------------------
    // Dirty region
    //------------------------------------------------------------------------

    /**
     * Adds the given world point to the dirty region.
     *
     * @param point the world point
     */
    public void addDirtyRegion(TSConstPoint point)
    {
        // A zero margin gives a degenerate rectangle at the point, which still grows the region to
        // include that point.
        addDirtyRegion(point, 0);
    }


    /**
     * Adds the square of the given half side around the world point to the
     * dirty region.
     *
     * @param point the world point
     * @param margin the half side of the square in world units
     */
    public void addDirtyRegion(TSConstPoint point, double margin)
    {
        // Example: point (10, 5) with margin 2 gives left 8, bottom 3, right 12 and top 7, a
        // square of side 4.
        addDirtyRegion(new TSConstRect(point.getX() - margin, point.getY() - margin,
            point.getX() + margin, point.getY() + margin));
    }


    /**
     * Adds the area drawn by the given object to the dirty region.
     *
     * @param object the object
     */
    public void addDirtyRegion(TSEObject object)
    {
        // A null object, or one without a UI, adds nothing.
        if (object != null && object.getUI() != null)
        {
            // Uses the UI's repaint region in main display coordinates, which requires the object
            // to be in a graph.
            addDirtyRegion(object.getUI().getInvalidRegion());
        }
    }


    /**
     * Adds the given world rectangle to the dirty region.
     *
     * @param rect the world rectangle
     */
    public void addDirtyRegion(TSConstRect rect)
    {
        // A null rectangle is ignored, so callers may pass null without a check.
        if (rect == null)
        {
            return;
        }

        if (dirtyRegion == null)
        {
            // The first area is copied, so later merges do not change the caller's rectangle.
            dirtyRegion = new TSRect(rect);
        }
        else
        {
            // Later areas grow the region. It keeps growing until setDirtyRegion or a clearing
            // paint resets it.
            dirtyRegion.merge(rect);
        }
    }


    /**
     * Adds the areas of the objects of the list to the dirty region. The list
     * may hold TSEObjects, world rectangles and world points.
     *
     * @param objects the list
     */
    public void addDirtyRegion(List objects)
    {
        // Elements of any other type, and null elements, are skipped.
        for (Iterator i = objects.iterator(); i.hasNext(); )
        {
            Object object = i.next();

            if (object instanceof TSEObject)
            {
                addDirtyRegion((TSEObject) object);
            }
            else if (object instanceof TSConstRect)
            {
                addDirtyRegion((TSConstRect) object);
            }
            else if (object instanceof TSConstPoint)
            {
                addDirtyRegion((TSConstPoint) object);
            }
        }
    }


    /**
     * Replaces the dirty region.
     *
     * @param rect the new dirty region, or null to clear it
     */
    public void setDirtyRegion(TSConstRect rect)
    {
        // Copied so the caller may go on changing its rectangle. Null clears the region, so the
        // next addition starts afresh.
        dirtyRegion = rect != null ? new TSRect(rect) : null;
    }


    /**
     * Repaints the part of the canvas under the dirty region: the drawn graph
     * with this state's drawing over it. The region grows with every addition
     * until it is cleared, so that it also covers what was drawn before.
     *
     * @param clear whether to clear the region after painting, for states that
     *        add both the old and the new area of what they draw
     */
    public void paintDirtyRegion(boolean clear)
    {
        // Nothing has been added since the last clear, so no repaint is requested.
        if (dirtyRegion == null)
        {
            return;
        }

        // The world region becomes device pixel bounds under the window's current transform, so a
        // scroll or zoom made since the additions is taken into account. Example of the margin
        // that follows: bounds x 10, y 20, width 30, height 40 repaint x 7, y 17, width 37, height
        // 47. That is 3 pixels beyond the left and top and 4 beyond the right and bottom.
        Rectangle area = ((TSBaseTransform) getGraphWindow().getTransform()).
            boundsToDevice(dirtyRegion);

        // A few pixels around the region cover line widths and the rounding to pixels.
        getCanvas().repaint(area.x - 3, area.y - 3, area.width + 7, area.height + 7);

        // Without clearing, the next paint also covers everything painted before, so drawing left
        // at earlier positions is erased too.
        if (clear)
        {
            dirtyRegion = null;
        }
    }


    /**
     * Scrolls the window so that the given world point comes into view, if
     * it is outside it.
     *
     * @param point the world point
     * @param repaint whether to redraw the window when it scrolls
     * @return true if the window scrolled
     */
    public boolean updateVisibleArea(TSConstPoint point, boolean repaint)
    {
        TSBaseTransform transform = (TSBaseTransform) getGraphWindow().getTransform();
        // The canvas size in pixels. The point is tested against 0 to width and 0 to height.
        Rectangle device = transform.getDeviceBounds();
        // The world point in device pixels, which may lie outside the canvas.
        Point devicePoint = transform.pointToDevice(point);
        int dx = 0;
        int dy = 0;

        // The scroll is the distance by which the point lies outside the canvas.
        if (devicePoint.x < 0)
        {
            // Example: on a canvas 400 pixels wide, x of -15 gives dx -15 and x of 430 gives dx
            // 30. x of 0 or 400 gives 0, because the bounds themselves count as inside.
            dx = devicePoint.x;
        }
        else if (devicePoint.x > device.width)
        {
            dx = devicePoint.x - device.width;
        }

        if (devicePoint.y < 0)
        {
            // The same rule applies vertically: y below 0 gives a negative dy, and y past the
            // height gives a positive one.
            dy = devicePoint.y;
        }
        else if (devicePoint.y > device.height)
        {
            dy = devicePoint.y - device.height;
        }

        // A point inside the canvas on both axes means no scroll and a false result, so callers
        // can tell whether the view moved.
        if (dx == 0 && dy == 0)
        {
            return false;
        }

        // Passes the overshoot on each axis to the window's scrollBy, together with the caller's
        // repaint choice.
        getGraphWindow().scrollBy(dx, dy, repaint);

        return true;
    }


    /**
     * The world area covered by this state's drawing, or null.
     */
    TSRect dirtyRegion;

    /**
     * The mouse event kept for the autoscroll timer.
     */
    MouseEvent mouseEvent;
}
