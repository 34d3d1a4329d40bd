/*
 * Lets the user drag one end of an existing edge onto another node or connector. Mouse moves and
 * presses near an edge end keep this state. Anything else finalizes it and passes the event on to
 * the parent state. A left press records the edge, which end is nearer and the neighbouring path
 * point. Each drag moves a gray line from that point to the mouse. On release, a
 * TSEReconnectEdgeCommand is transmitted only when the drop target differs from the end's current
 * node or connector. The edge fields mean something only while reconnecting is true, which init,
 * release and cancelAction clear.
 */
package com.ralrotro.editor.state;

import com.ralrotro.drawing.TSConnector;
import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.editor.TSEConnector;
import com.ralrotro.editor.TSECursorManager;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSEObject;
import com.ralrotro.editor.TSEPreferences;
import com.ralrotro.editor.TSEWindowInputState;
import com.ralrotro.editor.command.TSEReconnectEdgeCommand;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.graph.TSNode;
import com.ralrotro.util.TSConstPoint;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 * This class represents the state in which the user drags an end of an edge
 * to another node or connector. The select state goes into it when the mouse
 * comes near an end of an edge, and gets back control when the mouse leaves
 * it or the edge end is dropped.
 * 
 */
public class TSEReconnectEdgeState extends TSEWindowInputState
{

    // Instance data fields.
    /**
     * The edge whose end is dragged.
     */
    TSEEdge edge;
    /**
     * A flag that indicates whether the source end is dragged, not the
     * target end.
     */
    boolean fromSource;
    /**
     * The world point of the path next to the dragged end: the nearest bend,
     * or the other end.
     */
    TSConstPoint anchorPoint;
    /**
     * The current world point of the dragged end.
     */
    TSConstPoint currentPoint;
    /**
     * A flag to indicate whether an edge end is being dragged.
     */
    boolean reconnecting;


    // Constructors
    /**
     * Constructs a reconnect edge state object. It uses no window until it
     * becomes current.
     * 
     * @param parent the parent state.
     */
    public TSEReconnectEdgeState(TSEWindowInputState parent)
    {

        super(parent);
        // The default cursor shows while hovering near an edge end; the action cursor replaces it
        // once a press starts the drag.
        setDefaultCursor(TSECursorManager.getCursor(
            "ReconnectEdge.32x32",
            Cursor.HAND_CURSOR));
        setActionCursor(TSECursorManager.getCursor(
            "ReconnectEdgeAction.32x32",
            Cursor.HAND_CURSOR));
    }


    // TSEInputState implementation.
    /**
     * Called each time the state becomes current: no edge end is dragged yet.
     */
    protected void init()
    {

        super.init();
        // The same state object can become current many times, so the flag and edge left over from
        // an earlier drag are cleared here.
        reconnecting = false;
        edge = null;
    }


    /**
     * Called when a mouse is just moved. When the mouse is no longer near an
     * end of an edge, the parent state gets control back.
     * 
     * @param e the mouse event.
     */
    public void onMouseMoved(MouseEvent e)
    {

        // The unaligned point is used so that grid snapping cannot move the tested point away from
        // the edge end under the mouse.
        if (getEdgeEndAt(getNonalignedWorldPoint(e)) != null)
        {
            setCursor(getDefaultCursor());
        }
        else
        {
            // The state finalizes before forwarding, so the parent handles the move as the current
            // state and can pick another state for it.
            finalizeState();
            ((TSEWindowInputState) getParentState()).onMouseMoved(e);
        }
    }


    /**
     * Called when a mouse is pressed. A left press near an end of an edge
     * starts dragging that end; any other press goes to the parent state.
     * 
     * @param e the mouse event.
     */
    public void onMousePressed(MouseEvent e)
    {

        int buttons = e.getModifiers();

        // An event whose modifiers carry no button bit at all is treated as a left-button event,
        // so it still starts the drag.
        if ((buttons & MouseEvent.BUTTON1_MASK) == 0
            && (buttons & MouseEvent.BUTTON3_MASK) == 0
            && (buttons & MouseEvent.BUTTON2_MASK) == 0)
            buttons += MouseEvent.BUTTON1_MASK;

        TSConstPoint point = getNonalignedWorldPoint(e);
        TSEEdge hitEdge = getEdgeEndAt(point);

        if ((buttons & MouseEvent.BUTTON1_MASK) != 0 && !e.isPopupTrigger()
            && hitEdge != null)
        {
            TSDEdge dEdge = hitEdge;
            List path = dEdge.getPathPoints();

            edge = hitEdge;
            // Ties go to the source: with both ends at the same distance from the press,
            // fromSource is true.
            fromSource = distance(point, dEdge.getSourcePoint()) <= distance(
                point,
                dEdge.getTargetPoint());
            // The path runs from the source end to the target end, so index 1 is the point after
            // the source and size minus 2 the point before the target. With no bends these are the
            // opposite ends, so the anchor is the other end of the edge.
            anchorPoint = (TSConstPoint) (fromSource ? path.get(1) : path
                .get(path.size() - 2));
            currentPoint = point;
            reconnecting = true;

            setCursor(getActionCursor());
            // Both points are added so the first repaint covers the whole rubber-band line.
            addDirtyRegion(anchorPoint);
            addDirtyRegion(currentPoint);
            paintDirtyRegion(false);
        }
        else
        {
            finalizeState();
            ((TSEWindowInputState) getParentState()).onMousePressed(e);
        }
    }


    /**
     * Called when a mouse is dragged (moved with button down). The dragged
     * end follows the mouse.
     * 
     * @param e the mouse event.
     */
    public void onMouseDragged(MouseEvent e)
    {

        if (reconnecting)
        {
            currentPoint = getNonalignedWorldPoint(e);
            addDirtyRegion(currentPoint);

            // The dirty region is painted here only when updateVisibleArea returns false.
            if (!updateVisibleArea(currentPoint, true))
            {
                paintDirtyRegion(false);
            }
        }
    }


    /**
     * Called when a mouse button is released. Dropped on a node or a
     * connector other than its current one, the edge end moves there through
     * a reconnect edge command.
     * 
     * @param e the mouse event.
     */
    public void onMouseReleased(MouseEvent e)
    {

        int buttons = e.getModifiers();

        // A release with no button bit in its modifiers counts as a left release, so the drag
        // always ends.
        if ((buttons & MouseEvent.BUTTON1_MASK) == 0
            && (buttons & MouseEvent.BUTTON3_MASK) == 0
            && (buttons & MouseEvent.BUTTON2_MASK) == 0)
            buttons += MouseEvent.BUTTON1_MASK;

        if ((buttons & MouseEvent.BUTTON1_MASK) != 0 && !e.isPopupTrigger())
        {
            // The accumulated region is dropped because fastRepaint below redraws the window
            // anyway.
            setDirtyRegion(null);

            if (reconnecting)
            {
                reconnecting = false;

                TSConstPoint point = getNonalignedWorldPoint(e);
                // A connector under the point takes the end to its node.
                TSEConnector connector = getConnectorAt(point, null,
                    getGraph());
                // A connector wins over the node under it, and its owner becomes the target node.
                // Without a connector the end goes to the node body with a null connector.
                TSENode node = connector != null ? (TSENode) connector
                    .getOwner()
                    : getNodeAt(point, null, getGraph());

                if (node != null)
                {
                    TSDEdge dEdge = edge;
                    TSNode oldNode = fromSource ? dEdge.getSourceNode() : dEdge
                        .getTargetNode();
                    TSConnector oldConnector = fromSource ? dEdge
                        .getSourceConnector() : dEdge.getTargetConnector();

                    // Dropping on the same node and the same connector, or on no node at all,
                    // changes nothing and sends no command. For example, an end on node A with no
                    // connector, dropped on A's body, is skipped; dropped on one of A's
                    // connectors, it is sent.
                    if (node != oldNode || connector != oldConnector)
                    {
                        getGraphWindow().transmit(new TSEReconnectEdgeCommand(
                            getGraph(),
                            edge,
                            node,
                            connector,
                            fromSource,
                            null,
                            null));
                    }
                }
            }

            getGraphWindow().fastRepaint();
            finalizeState();
        }
        else
            super.onMouseReleased(e);
    }


    /**
     * Draws the dragged part of the edge, from the anchor to the mouse.
     * 
     * @param g the TSEGraphics instance.
     */
    public void paint(TSEGraphics g)
    {

        if (reconnecting)
        {
            g.setColor(Color.gray);
            g.drawLine(anchorPoint, currentPoint);
        }
    }


    /**
     * Cancels the reconnection: the edge keeps its ends.
     */
    public void cancelAction()
    {

        // No command is transmitted, so the edge keeps both ends; only the rubber-band line is
        // erased.
        reconnecting = false;
        setDirtyRegion(null);
        getGraphWindow().fastRepaint();
        finalizeState();
    }


    /**
     * Returns the distance, in device pixels, from the given world point to
     * the nearer end of the given edge.
     * 
     * @param edge the edge.
     * @param point the world point.
     * @return the distance in pixels.
     */
    public double distanceFromEndPoint(TSEEdge edge, TSConstPoint point)
    {

        TSDEdge dEdge = edge;

        // The zoom level turns a world distance into pixels so it can be compared with the
        // sensitivity. For example, zoom 2 and a world distance of 3 give 6 pixels.
        return getWindow().getZoomLevel()
            * Math.min(distance(point, dEdge.getSourcePoint()), distance(
                point,
                dEdge.getTargetPoint()));
    }


    /**
     * Returns the largest distance, in device pixels, from an end of an edge
     * at which the end can be dragged: the reconnect edge sensitivity of the
     * window's preferences.
     * 
     * @return the largest distance in pixels.
     */
    public double getMaxDistanceFromNode()
    {

        return getWindow().getPreferences().getDoubleValue(
            TSEPreferences.RECONNECT_EDGE_SENSITIVITY);
    }


    /**
     * Returns the edge, other than a meta edge, whose end is near the given
     * world point, or null.
     */
    private TSEEdge getEdgeEndAt(TSConstPoint point)
    {

        // Only the single object returned by getObjectAt is tested.
        TSEObject hitObject = getObjectAt(point, null);

        if (hitObject instanceof TSEEdge
            && !((TSEEdge) hitObject).isMetaEdge()
            && distanceFromEndPoint((TSEEdge) hitObject, point) <= getMaxDistanceFromNode())
        {
            return (TSEEdge) hitObject;
        }

        return null;
    }


    /**
     * Returns the window of this state; before the state has become current,
     * the window of its parent state.
     */
    private TSEGraphWindow getWindow()
    {

        // Before the state becomes current it has no window, so getWindow falls back to the
        // parent's window. This lets hit tests work while the state is still being chosen.
        if (getGraphWindow() != null)
            return getGraphWindow();

        return getParentState().getGraphWindow();
    }


    /**
     * Returns the distance between two points.
     */
    private static double distance(TSConstPoint a, TSConstPoint b)
    {

        // Math.hypot avoids overflow and underflow in the intermediate squares.
        return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }
}
