package com.ralrotro.editor.state;

import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSEWindowInputState;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSPoint;
import com.ralrotro.util.TSRect;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

/**
 * This class represents the state when the user is selecting a region of the
 * viewport with a mouse.
 * 
 */
public class TSESelectRegionState extends TSEWindowInputState
{

    // Instance data fields.
    /**
     * The graph to perform the selection on.
     */
    private TSEGraph scopeGraph;
    /**
     * The point where current selection was started.
     */
    TSConstPoint startPoint;
    /**
     * The current end point of the selection.
     */
    TSConstPoint endPoint;
    /**
     * A flag to indicate whether the state is active.
     */
    boolean active;
    /**
     * A flag that indicates whether to select objects that touch the
     * selection rectangle or only those that are completely inside it.
     */
    boolean selectTouching;
    /**
     * The list of objects hit by the selection.
     */
    List hitObjects;


    // Constructors
    /**
     * Constructs a select region state object.
     * 
     * @param parent the parent state.
     * @param point the start point.
     * @param scopeGraph the graph to perform the selection on
     */
    public TSESelectRegionState(TSEWindowInputState parent, TSConstPoint point,
        TSEGraph scopeGraph)
    {
        // Without an explicit flag, objects that merely touch the marquee are selected, not only
        // those fully inside it.
        this(parent, point, scopeGraph, true);
    }


    /**
     * Constructs a select region state object.
     * 
     * @param parent the parent state.
     * @param point the start point.
     * @param scopeGraph the graph to perform the selection on
     * @param selectTouching indicate whether to select objects that only touch
     *            the region boundary
     */
    public TSESelectRegionState(TSEWindowInputState parent, TSConstPoint point,
        TSEGraph scopeGraph, boolean selectTouching)
    {

        super(parent);
        // Start and end begin equal, so the marquee has zero size until the first drag. The hit
        // list starts empty and collects results on release.
        this.endPoint = point;
        this.startPoint = point;
        this.active = true;
        this.selectTouching = selectTouching;
        this.scopeGraph = scopeGraph;
        hitObjects = new Vector();
    }


    // TSEInputState implementation.
    /**
     * Called when <code>TSEGraphWindow</code> is set.
     * 
     * @param graphWindow the graph window.
     */
    protected void setGraphWindow(TSEGraphWindow graphWindow)
    {

        // The superclass sets the window first, because the start point can only be marked dirty
        // once the window is known.
        super.setGraphWindow(graphWindow);
        addDirtyRegion(startPoint);
    }


    /**
     * Called when a mouse is dragged (moved with button down).
     * 
     * @param e the mouse event.
     */
    public void onMouseDragged(MouseEvent e)
    {

        TSConstPoint cur_point = getNonalignedWorldPoint(e);

        // When the scope graph is not the window's graph and is owned by a node, the end point is
        // kept within the frame bounds of that node's child graph, so the marquee cannot leave the
        // expanded node.
        if (scopeGraph != getGraph() &&
            scopeGraph.getParent() instanceof TSENode)
        {
            TSENode parent = (TSENode) scopeGraph.getParent();
            TSConstRect bounds = ((TSEGraph) parent.getChildGraph())
                .getFrameBounds();

            if (bounds.contains(cur_point))
                endPoint = cur_point;
            else
                clampToBounds(bounds, cur_point);
        }
        else
            endPoint = cur_point;

        // The new end point is marked dirty. When updateVisibleArea returns false, the dirty
        // region is painted here instead.
        addDirtyRegion(endPoint);

        if (!updateVisibleArea(cur_point, true))
        {
            paintDirtyRegion(false);
        }
    }


    /**
     * Called when a mouse button is released.
     * 
     * @param e the mouse event.
     */
    public void onMouseReleased(MouseEvent e)
    {

        // An event that reports no mouse button at all is treated as a left-button release, so it
        // still completes the selection.
        int buttons = e.getModifiers();

        if ((buttons & MouseEvent.BUTTON1_MASK) == 0
            && (buttons & MouseEvent.BUTTON3_MASK) == 0
            && (buttons & MouseEvent.BUTTON2_MASK) == 0)
            buttons += MouseEvent.BUTTON1_MASK;

        if ((buttons & MouseEvent.BUTTON1_MASK) != 0 && !e.isPopupTrigger())
        {
            setDirtyRegion(null);

            // The active flag makes the selection run at most once. After cancelAction it is
            // false, and the release only repaints and ends the state.
            if (active)
            {
                getNonalignedWorldPoint(e);

                active = false;

                // Results are appended to the existing hit list, which becomes the list returned
                // by getHitObjectList.
                hitObjects = getSelectedObjects(
                    new TSRect(startPoint, endPoint), hitObjects);

                // Shift or Control keeps the current selection. Control toggles each hit object;
                // otherwise the hits are added to the selection.
                if (!e.isShiftDown() && !e.isControlDown())
                    getGraphWindow().deselectAll(true);

                if (e.isControlDown())
                    getGraphWindow().toggleGroupSelection(hitObjects, true);
                else
                    getGraphWindow().selectGroup(hitObjects, true);
            }

            getGraphWindow().fastRepaint();
            finalizeState();
        }
        else
            super.onMouseReleased(e);
    }


    /**
     * Sets the end point to the given point moved onto the given bounds.
     * 
     * @param bounds the bounds the end point must stay within.
     * @param cur_point the current mouse point.
     */
    private void clampToBounds(TSConstRect bounds, TSConstPoint cur_point)
    {

        // Each coordinate outside the bounds moves to the nearest side. For bounds left 0, right
        // 100, bottom 0, top 50, the point (120, 70) becomes (100, 50), and (40, 70) becomes (40,
        // 50).
        TSPoint tmp_endpoint = new TSPoint(cur_point);

        if (bounds.getRight() < cur_point.getX())
        {
            if (bounds.getTop() < cur_point.getY())
                tmp_endpoint.setLocation(bounds.getRight(), bounds.getTop());
            else if (bounds.getBottom() > cur_point.getY())
                tmp_endpoint
                    .setLocation(bounds.getRight(), bounds.getBottom());
            else
                tmp_endpoint.setX(bounds.getRight());
        }
        else if (bounds.getLeft() > cur_point.getX())
        {
            if (bounds.getTop() < cur_point.getY())
                tmp_endpoint.setLocation(bounds.getLeft(), bounds.getTop());
            else if (bounds.getBottom() > cur_point.getY())
                tmp_endpoint
                    .setLocation(bounds.getLeft(), bounds.getBottom());
            else
                tmp_endpoint.setX(bounds.getLeft());
        }
        else
        { // bounds contains the x from cur_point
            if (bounds.getTop() < cur_point.getY())
                tmp_endpoint.setY(bounds.getTop());
            else if (bounds.getBottom() > cur_point.getY())
                tmp_endpoint.setY(bounds.getBottom());
        }
        endPoint = new TSConstPoint(tmp_endpoint.getX(), tmp_endpoint.getY());
    }


    /**
     * Draws the selection marquee.
     * 
     * @param g the TSEGraphics instance.
     */
    public void paint(TSEGraphics g)
    {

        // After a release or cancel the flag is false, so the marquee is no longer drawn.
        if (active)
        {
            // Draw the selection region as a marquee
            g.setColor(Color.gray);
            g.drawRect(new TSConstRect(startPoint, endPoint));
        }
    }


    /**
     * Cancels selection action.
     */
    public void cancelAction()
    {

        // Clearing the flag before repainting removes the marquee from the repaint.
        active = false;
        getGraphWindow().fastRepaint();
        finalizeState();
    }


    /**
     * This method returns a list of objects selected by a given rectangular
     * region. Depending on the select touching flag, these are the objects
     * touching the region or the objects completely inside it.
     * 
     * @param rect selection region rectangle.
     * @param destination the list to which the selected objects are added.
     * @return a list of objects in the graph which are selected by the given
     *         area.
     */
    public List getSelectedObjects(TSConstRect rect, List destination)
    {

        List objects = null;
        if (selectTouching)
        {
            objects = getObjectsTouchingBounds(rect, destination);
        }
        else
        {
            objects = getObjectsInsideBounds(rect, destination);
        }
        return objects;
    }


    /**
     * Returns a list of objects touching a given rectangle.
     * 
     * @param rect the rectangle used to calculate which objects touch it.
     * @param hitList the list of hit objects.
     * @return a list of objects that touch the specified rectangle.
     */
    public List getObjectsTouchingBounds(TSConstRect rect, List hitList)
    {

        // Each query receives the list returned by the previous one, so all six kinds end up in
        // one list in this order: edges, nodes, edge labels, path nodes, connectors, node labels.
        hitList = scopeGraph.getEdgesTouchingBounds(rect, hitList);
        hitList = scopeGraph.getNodesTouchingBounds(rect, hitList);
        hitList = scopeGraph.getEdgeLabelsTouchingBounds(rect,
            hitList);
        hitList = scopeGraph.getPathNodesTouchingBounds(rect,
            hitList);
        hitList = scopeGraph.getConnectorsTouchingBounds(rect,
            hitList);
        return scopeGraph.getNodeLabelsTouchingBounds(rect,
            hitList);
    }


    /**
     * Returns a list of objects inside a given rectangle.
     * 
     * @param rect the rectangle used to calculate which objects are inside.
     * @param hitList the list of hit objects.
     * @return a list of objects that are inside the specified rectangle.
     */
    public List getObjectsInsideBounds(TSConstRect rect, List hitList)
    {

        // Same order as getObjectsTouchingBounds, but only objects entirely inside the rectangle
        // are collected.
        hitList = scopeGraph.getEdgesInsideBounds(rect, hitList);
        hitList = scopeGraph.getNodesInsideBounds(rect, hitList);
        hitList = scopeGraph.getEdgeLabelsInsideBounds(rect,
            hitList);
        hitList = scopeGraph.getPathNodesInsideBounds(rect,
            hitList);
        hitList = scopeGraph.getConnectorsInsideBounds(rect,
            hitList);
        return scopeGraph.getNodeLabelsInsideBounds(rect, hitList);
    }


    /**
     * Returns list of hit objects.
     * 
     * @return list of hit objects.
     */
    public List getHitObjectList()
    {

        return hitObjects;
    }


    /**
     * @return Returns the startPoint.
     */
    public TSConstPoint getStartPoint()
    {

        return startPoint;
    }


    /**
     * @return Returns the endPoint.
     */
    public TSConstPoint getEndPoint()
    {

        return endPoint;
    }


    /**
     * @return Returns the bounds of the selection marquee.
     */
    public TSConstRect getMarqueeBounds()
    {

        // A new rectangle is built on each call from the current start and end points.
        return new TSConstRect(startPoint, endPoint);
    }
}
