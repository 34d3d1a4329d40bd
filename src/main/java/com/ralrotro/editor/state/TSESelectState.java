package com.ralrotro.editor.state;

import com.ralrotro.editor.TSEConnector;
import com.ralrotro.editor.TSECursorManager;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEEdgeLabel;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSENodeLabel;
import com.ralrotro.editor.TSEObject;
import com.ralrotro.editor.TSEPNode;
import com.ralrotro.editor.TSEPreferences;
import com.ralrotro.editor.TSESolidObject;
import com.ralrotro.editor.TSEWindowInputState;
import com.ralrotro.editor.TSEWindowState;
import com.ralrotro.editor.command.TSEViewChildGraphCommand;
import com.ralrotro.editor.command.TSEViewParentGraphCommand;
import com.ralrotro.editor.complexity.TSEHidingManager;
import com.ralrotro.editor.complexity.command.TSEUnhideCommand;
import com.ralrotro.editor.ui.TSENodeUI;
import com.ralrotro.graph.TSEdge;
import com.ralrotro.graph.TSGraphMember;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSFeatureCheck;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * This class represents the select state of the TSEGraphWindow.
 * 
 */
public class TSESelectState extends TSEWindowInputState
{

    /**
     * Indicates that a resize operation is performed.
     */
    private static final int RESIZE_ACTION = 1;
    /**
     * Indicates that a move operation is performed.
     */
    private static final int MOVE_ACTION = 2;
    /**
     * Indicates that a double click operation is performed.
     */
    private static final int EDIT_TEXT_ACTION = 3;
    /**
     * Indicates that a pin node creation operation is performed.
     */
    private static final int CREATE_PNODE_ACTION = 4;
    /**
     * Indicates that a select region operation is performed.
     */
    private static final int SELECT_REGION_ACTION = 5;
    /**
     * The state when no action is performed.
     */
    private static final int IDLE_ACTION = 6;
    /**
     * Indicates an alternate region selection action.
     */
    private static final int SELECT_REGION_ALT_ACTION = 7;
    // Instance data fields.
    /**
     * The current graph for select functions.
     */
    protected TSEGraph selectedGraph;
    /**
     * The initial mouse press point of a selection marquee.
     */
    protected TSConstPoint startPoint;
    /**
     * Indicates the current action (idle, move, resize and etc.).
     */
    private int action;
    /**
     * A flag for the align to grid state.
     */
    boolean alignToGrid;
    /**
     * The state into which to go if the mouse moves near an edge end point.
     */
    TSEReconnectEdgeState reconnectEdgeState;


    /**
     * Constructs a select state object.
     */
    public TSESelectState()
    {

        TSFeatureCheck.verify(TSFeatureCheck.SELECT_STATE);
        setDefaultCursor(TSECursorManager.getCursor(
            "SelectDefault.32x32",
            Cursor.DEFAULT_CURSOR));
        setActionCursor(TSECursorManager.getCursor(
            "SelectAction.32x32",
            Cursor.MOVE_CURSOR));

        // The reconnect edge state is null if its construction failed; onMouseMoved checks for
        // that before switching to it.
        setReconnectEdgeState(getDefaultReconnectEdgeState());

        action = IDLE_ACTION;
    }


    /**
     * Called when a mouse is pressed.
     * 
     * @param e the mouse event.
     */
    public void onMousePressed(MouseEvent e)
    {

        // An event that reports no mouse button at all is treated as a left-button press.
        int buttons = e.getModifiers();

        if ((buttons & MouseEvent.BUTTON1_MASK) == 0
            && (buttons & MouseEvent.BUTTON3_MASK) == 0
            && (buttons & MouseEvent.BUTTON2_MASK) == 0)
            buttons += MouseEvent.BUTTON1_MASK;

        if ((buttons & MouseEvent.BUTTON1_MASK) != 0 && !e.isPopupTrigger())
        {
            // The local point shadows the field of the same name. It is stored in the field so
            // later drag and release handling use the press point.
            TSConstPoint startPoint = getNonalignedWorldPoint(e);

            // Grid alignment is decided once per press and reaches the move and resize states
            // through isGridOn.
            alignToGrid = getGraphWindow().hasGrid() && isAlignmentEnabled(e);

            this.startPoint = startPoint;

            TSEObject hitObject = null;

            // A grapple code of 16 picks the object owning that grapple. Any other nonzero code
            // arms a resize. A code of 0 means no grapple, so a normal hit test follows.
            int intersectedGrapple = getGrappleAt(startPoint);

            if (intersectedGrapple == 16)
                hitObject = getOwnerOfGrappleAt(startPoint);
            else if (intersectedGrapple != 0)
                action = RESIZE_ACTION;
            else
            {
                TSEGraph targetGraph = null;

                TSENode expandedNode = getGraphWindow().getExpandedNodeAt(
                    startPoint);

                // On an expanded node, a click on its frame scopes the selection to the graph
                // owning the node, and a click inside scopes it to the node's child graph. Region
                // selection later works on this graph.
                if (expandedNode != null)
                {
                    boolean isFrame = expandedNode
                        .intersectsNodeFrame(startPoint);

                    if (isFrame)
                    {
                        targetGraph = (TSEGraph) expandedNode
                            .getOwnerGraph();
                    }
                    else
                    {
                        targetGraph = (TSEGraph) expandedNode
                            .getChildGraph();
                    }
                }
                else
                {
                    targetGraph = getGraphWindow().getGraph();
                }
                selectedGraph = targetGraph;
                selectedGraph.setSelected(true);
                // The hit test always searches from the window's graph, not from the target graph
                // chosen above.
                hitObject = getObjectAt(startPoint, null, getGraphWindow()
                    .getGraph());

                if (hitObject == null)
                {
                    // A double-click on empty space opens the expanded node's child graph, or
                    // otherwise moves to the parent graph. A single click arms region selection.
                    if (e.getClickCount() == 2)
                    {
                        if (expandedNode != null)
                        {
                            goToChildGraph(expandedNode);
                        }
                        else
                        {
                            goToParentGraph();
                        }
                    }
                    else
                        action = SELECT_REGION_ACTION;
                }
            }
            // Double-click special cases come first and leave the selection unchanged. For an
            // already selected object, Control deselects it, an edge arms pin node creation, and a
            // pin node arms a move.
            if (hitObject != null)
            {
                if (hitObject instanceof TSEdge &&
                    ((TSEdge) hitObject).getChildGraph() != null &&
                    e.getClickCount() == 2)
                    goToChildGraph((TSEdge) hitObject);
                else if (hitObject instanceof TSENode
                    && ((TSENode) hitObject).getUI() != null
                    && ((TSENodeUI) ((TSENode) hitObject).getUI())
                        .hasHideMark()
                    && ((TSENodeUI) ((TSENode) hitObject)
                        .getUI()).getHideMarkBounds().contains(startPoint)
                    && e.getClickCount() == 2)
                    unhideNeighbors((TSENode) hitObject);
                else if (!hitObject.isSelected())
                {
                    // Clicking an unselected object replaces the selection unless Shift or Control
                    // is held. An edge arms pin node creation, a connector arms nothing, and
                    // anything else arms a move.
                    if (!e.isShiftDown() && !e.isControlDown())
                        getGraphWindow().deselectAll(false);
                    getGraphWindow().selectObject(hitObject, true);
                    getGraphWindow().addInvalidRegion(hitObject);
                    getGraphWindow().updateInvalidRegions(true);

                    if (hitObject instanceof TSEEdge
                        || hitObject instanceof TSEConnector)
                    {
                        if (hitObject instanceof TSEEdge)
                            action = CREATE_PNODE_ACTION;
                    }
                    else
                        action = MOVE_ACTION;
                }
                else if (e.isControlDown())
                    getGraphWindow().deselectObject(hitObject, true);

                else if (hitObject instanceof TSEEdge)
                    action = CREATE_PNODE_ACTION;

                else if (hitObject instanceof TSEPNode)
                    action = MOVE_ACTION;

                else if (!(hitObject instanceof TSEConnector))
                {
                    // For other selected objects except connectors, a double-click arms text
                    // editing and a single click arms a move.
                    if (e.getClickCount() == 2)
                        action = EDIT_TEXT_ACTION;
                    else
                        action = MOVE_ACTION;
                    // Text editing falls back to a move when a node, node label or edge label has
                    // a UI whose annotation is not editable. Objects without a UI keep the armed
                    // action.
                    if (hitObject instanceof TSENode)
                        if (((TSENode) hitObject).getUI() != null)
                            if (!((TSENode) hitObject).getNodeUI()
                                .isAnnotationEditable())
                                action = MOVE_ACTION;

                    if (hitObject instanceof TSENodeLabel)
                        if (((TSENodeLabel) hitObject).getUI() != null)
                            if (!((TSENodeLabel) hitObject).getNodeLabelUI()
                                .isAnnotationEditable())
                                action = MOVE_ACTION;

                    if (hitObject instanceof TSEEdgeLabel)
                        if (((TSEEdgeLabel) hitObject).getUI() != null)
                            if (!((TSEEdgeLabel) hitObject).getEdgeLabelUI()
                                .isAnnotationEditable())
                                action = MOVE_ACTION;
                }
            }
        }
    }


    /**
     * Called when a mouse is dragged (moved with button down).
     * 
     * @param e the mouse event.
     */
    public void onMouseDragged(MouseEvent e)
    {

        // Only the first drag after a press acts, and only while this is the window's current
        // state. The armed action hands control to a sub-state, and the action is reset to idle
        // either way.
        if (this == getGraphWindow().getCurrentState())
        {
            switch (action)
            {
                case RESIZE_ACTION:
                    resizeGraphObject(startPoint);
                    break;
                case MOVE_ACTION:
                    moveSelected(startPoint);
                    break;
                // A drag after a double-click becomes a move instead of text editing.
                case EDIT_TEXT_ACTION:
                    action = MOVE_ACTION;
                    moveSelected(startPoint);
                    break;
                case CREATE_PNODE_ACTION:
                    createPNode(startPoint);
                    break;
                case SELECT_REGION_ACTION:
                    selectRegion(startPoint);
                    break;
                case SELECT_REGION_ALT_ACTION:
                    selectRegion(startPoint);
                    break;
                default:
            }
        }
        action = IDLE_ACTION;
    }


    /**
     * Called when a mouse button is released.
     * 
     * @param e the mouse event.
     */
    public void onMouseReleased(MouseEvent e)
    {

        int buttons = e.getModifiers();

        if ((buttons & MouseEvent.BUTTON1_MASK) == 0
            && (buttons & MouseEvent.BUTTON3_MASK) == 0
            && (buttons & MouseEvent.BUTTON2_MASK) == 0)
            buttons += MouseEvent.BUTTON1_MASK;

        if ((buttons & MouseEvent.BUTTON1_MASK) != 0 && !e.isPopupTrigger())
        {

            // An armed action here means the press was not followed by a drag. A click on empty
            // space clears the selection unless Shift or Control is held.
            if (action == SELECT_REGION_ACTION && !e.isShiftDown()
                && !e.isControlDown())
            {
                getGraphWindow().deselectAll(true);
            }
            else if (action == CREATE_PNODE_ACTION)
            {
                // A click on an edge without dragging selects that edge, replacing the selection
                // unless a modifier is held.
                TSEObject selectedEdge = getObjectAt(startPoint, null,
                    getGraphWindow().getGraph());

                if (!e.isShiftDown() && !e.isControlDown())
                    getGraphWindow().deselectAll(true);

                getGraphWindow().selectObject(selectedEdge, true);
            }
            else if (action == EDIT_TEXT_ACTION)
            {
                TSESolidObject selectedObj = (TSESolidObject) getObjectAt(
                    startPoint, null, getGraphWindow().getGraph());

                // If no object is under the point, the owner of a grapple there is used, but only
                // if it is already selected.
                if (selectedObj == null)
                {
                    TSESolidObject owningObj = getOwnerOfGrappleAt(startPoint);

                    if (owningObj != null
                        && owningObj.isSelected())
                    {
                        selectedObj = owningObj;
                    }
                }

                if (selectedObj != null)
                {
                    // With several objects selected, the double-click only narrows the selection
                    // to this object. Text editing starts only when there is at most one selected
                    // object.
                    if (getGraphWindow().getGraph().numberOfSelectedObjects() > 1)
                    {
                        getGraphWindow().deselectAll(true);
                        getGraphWindow().selectObject(selectedObj, true);
                    }
                    else
                    {
                        editText(selectedObj);
                    }
                }
            }
            else if (action == MOVE_ACTION)
            {

                // A click without dragging selects the hit object, replacing the selection unless
                // a modifier is held.
                TSEObject selectedObj = getObjectAt(startPoint, null,
                    getGraphWindow().getGraph());

                if (!e.isShiftDown() && !e.isControlDown())
                    getGraphWindow().deselectAll(true);

                getGraphWindow().selectObject(selectedObj, true);
            }
            else
            {
                // With no armed action, a plain click on a connector selects it alone. Shift,
                // Control or a missing press point leaves the selection as it is.
                if (e.isShiftDown() || e.isControlDown() || startPoint == null)
                    ;

                else
                {
                    TSEObject selectedObj = getObjectAt(startPoint, null,
                        getGraphWindow().getGraph());

                    if (selectedObj instanceof TSEConnector)
                    {
                        getGraphWindow().deselectAll(false);
                        getGraphWindow().selectObject(selectedObj, true);
                    }
                }
            }
            action = IDLE_ACTION;
        }
    }


    /**
     * Called when a mouse is just moved.
     * 
     * @param e the mouse event.
     */
    public void onMouseMoved(MouseEvent e)
    {

        // Cursor feedback also runs while a sub-state whose parent is this state is current. The
        // switch to edge reconnection happens only when this state itself is current.
        if (this == getGraphWindow().getCurrentState() ||
            this == getGraphWindow().getCurrentState().getParentState())
        {
            TSConstPoint point = getNonalignedWorldPoint(e);
            int region = getGrappleAt(point);

            if (region == 0)
            {
                TSEObject hitObject = getObjectAt(point, null);

                if (hitObject instanceof TSESolidObject)
                {
                    if (hitObject instanceof TSEConnector)
                        setCursor(TSECursorManager.getCursor(
                            "OnConnector.32x32",
                            Cursor.DEFAULT_CURSOR));
                    else
                        setCursor(getActionCursor());
                }
                else if (hitObject instanceof TSEEdge
                    && this == getGraphWindow().getCurrentState())
                {
                    // Set the cursor.
                    setCursor(TSECursorManager.getCursor(
                        "OnEdge.32x32",
                        Cursor.CROSSHAIR_CURSOR));
                    // Go to reconnection state.
                    TSEReconnectEdgeState state = getReconnectEdgeState();
                    // Reconnection starts only within the state's maximum distance of an edge end
                    // point, and never for meta edges. A null reconnect state disables it.
                    if (state != null)
                    {
                        double distance = state.distanceFromEndPoint(
                            (TSEEdge) hitObject, point);
                        if (distance <= state.getMaxDistanceFromNode())
                        {
                            if (!((TSEEdge) hitObject).isMetaEdge())
                            {
                                setState(state);
                            }
                        }
                    }
                }
                else
                {
                    setCursor(getDefaultCursor());
                }
            }
            else
            {
                // Each grapple code listed maps to its own resize cursor. Any other nonzero code
                // falls back to the default cursor.
                switch (region)
                {
                    case 1:
                        setCursor(TSECursorManager.getCursor(
                            "NResize.32x32",
                            Cursor.N_RESIZE_CURSOR));
                        break;
                    case 2:
                        setCursor(TSECursorManager.getCursor(
                            "SResize.32x32",
                            Cursor.S_RESIZE_CURSOR));
                        break;
                    case 4:
                        setCursor(TSECursorManager.getCursor(
                            "EResize.32x32",
                            Cursor.E_RESIZE_CURSOR));
                        break;
                    case 5:
                        setCursor(TSECursorManager.getCursor(
                            "NEResize.32x32",
                            Cursor.NE_RESIZE_CURSOR));
                        break;
                    case 6:
                        setCursor(TSECursorManager.getCursor(
                            "SEResize.32x32",
                            Cursor.SE_RESIZE_CURSOR));
                        break;
                    case 8:
                        setCursor(TSECursorManager.getCursor(
                            "WResize.32x32",
                            Cursor.W_RESIZE_CURSOR));
                        break;
                    case 9:
                        setCursor(TSECursorManager.getCursor(
                            "NWResize.32x32",
                            Cursor.NW_RESIZE_CURSOR));
                        break;
                    case 10:
                        setCursor(TSECursorManager.getCursor(
                            "SWResize.32x32",
                            Cursor.SW_RESIZE_CURSOR));
                        break;
                    default:
                        setCursor(getDefaultCursor());
                }
            }
        }
    }


    /**
     * Cancels any action process.
     */
    public void cancelAction()
    {

        action = IDLE_ACTION;
    }


    /**
     * Resets the parameter state parameters to their initial state.
     */
    public void resetState()
    {

        // The action is cleared before the superclass resets its own fields.
        action = IDLE_ACTION;
        super.resetState();
    }


    /**
     * Changes the state so the window undergoes a region selection.
     */
    public void selectRegion(TSConstPoint startPoint)
    {

        // The region state works on the graph chosen at press time. The partial selection
        // preference decides between touching objects and objects fully inside.
        setState(new TSESelectRegionState(this, startPoint,
            getSelectedGraph(), getPartialSelection()));
    }


    /**
     * Changes the state so the window undergoes pin node creation.
     */
    public void createPNode(TSConstPoint startPoint)
    {
        try
        {
            // If the pin node creation state cannot be built, the exception is discarded and this
            // state stays current.
            setState(new TSECreatePNodeState(this, startPoint));
        }

        catch (Exception e)
        {
        }
    }


    /**
     * Changes the state so the window undergoes graph object resizing.
     */
    public void resizeGraphObject(TSConstPoint startPoint)
    {
        try
        {
            TSEWindowState state = new TSEResizeGraphObjectState(this,
                startPoint, isGridOn());
            // The resize state uses the cursor currently shown on the canvas as both its default
            // and action cursor.
            state.setDefaultCursor(getGraphWindow().getCursorOnCanvas());
            state.setActionCursor(getGraphWindow().getCursorOnCanvas());
            setState(state);
        }
        catch (Exception e)
        {
        }
    }


    /**
     * Changes the state so the window undergoes moving a selection of graph
     * objects.
     */
    public void moveSelected(TSConstPoint startPoint)
    {

        try
        {
            setState(new TSEMoveSelectedState(this, startPoint, isGridOn()));
        }

        catch (Exception e)
        {
        }
    }


    /**
     * Changes the state so the window undergoes text editing.
     */
    public void editText(TSESolidObject object)
    {

        try
        {
            // The text editing state's parent is the window's current state, not necessarily this
            // state.
            setState(new TSEEditTextState(getGraphWindow()
                .getCurrentState(), object));
        }

        catch (Exception e)
        {
        }
    }


    /**
     * Returns the default state into which to go when reconnect edge action is
     * requested.
     * 
     * @return the reconnect edge state into which to go
     */
    protected TSEReconnectEdgeState getDefaultReconnectEdgeState()
    {

        // Stays null if the reconnect edge state cannot be constructed.
        TSEReconnectEdgeState state = null;
        try
        {
            state = new TSEReconnectEdgeState(this);
        }
        catch (Exception e)
        {
            // Do nothing
        }

        return state;
    }


    /**
     * @return Returns the reconnectEdgeState.
     */
    public TSEReconnectEdgeState getReconnectEdgeState()
    {

        return reconnectEdgeState;
    }


    /**
     * @param reconnectEdgeState The reconnectEdgeState to set.
     */
    public void setReconnectEdgeState(
        TSEReconnectEdgeState reconnectEdgeState)
    {

        this.reconnectEdgeState = reconnectEdgeState;
    }


    /**
     * Sets if region bounded by selection marquee will allow selection of
     * objects that intersect the region if true, only complete encapsulated
     * objects will get selected if false
     * 
     * @param selectTouching indicating whether partial selections are allowed.
     */
    public void setPartialSelection(boolean selectTouching)
    {

        // The value is stored in the window's preferences, so it applies to later region
        // selections in this window.
        getGraphWindow().getPreferences().setValue(
            TSEPreferences.PARTIAL_SELECTION,
            selectTouching);
    }


    /**
     * Returns if region bounded by selection marquee will allow selection of
     * objects that intersect the region
     * 
     * @return true if will select objects touching the selection region
     */
    public boolean getPartialSelection()
    {

        // The preference is expected to hold a Boolean; a missing value would throw when unboxed.
        Boolean result = (Boolean) getGraphWindow().getPreferences().getValue(
            TSEPreferences.PARTIAL_SELECTION);

        return result.booleanValue();
    }


    /**
     * Returns the default value defining if region bounded by selection marquee
     * will allow selection of objects that intersect the region
     * 
     * @return <b>true</b> if can select objects touching the selection region,
     *         <b>false</b> otherwise
     */
    public boolean getDefaultPartialSelection()
    {

        return true;

    }


    /**
     * Transforms our view to the child graph of the given member, if it has
     * one, by transmitting a view child graph command.
     * 
     * @param member TSGraphMember object to which to view.
     */
    public void goToChildGraph(TSGraphMember member)
    {

        // Members without a child graph are ignored.
        if (member.getChildGraph() != null)
        {
            getGraphWindow().transmit(new TSEViewChildGraphCommand(
                getGraphWindow(), member));
        }
    }


    /**
     * Transforms our view to the parent graph, if the current graph has a
     * parent. The current graph is deselected before the view parent graph
     * command is transmitted.
     */
    public void goToParentGraph()
    {

        TSEGraph graph = getGraph();

        // A graph without a parent is left as is. Otherwise its selection is cleared before the
        // view moves to the parent.
        if (graph.getParent() != null)
        {
            graph.deselectAll();

            getGraphWindow().transmit(new TSEViewParentGraphCommand(
                getGraphWindow(), graph));
        }
    }


    /**
     * Unhides the hidden neighbors and incident edges of the given node.
     * 
     * @param node the node whose neighbors are unhidden.
     */
    protected void unhideNeighbors(TSENode node)
    {

        TSEHidingManager hm = (TSEHidingManager) TSEHidingManager
            .getManager(getGraphWindow().getGraphManager());
        // Hidden neighbors and hidden incident edges are collected first, then unhidden together
        // by one transmitted command.
        hm.findHiddenNeighbors(node, 1L);
        hm.findHiddenIncidentEdgeList(node);

        getGraphWindow().transmit(new TSEUnhideCommand(hm.getResultNodeList(),
            hm.getResultEdgeList()));

    }


    /**
     * @return Returns the selectedGraph.
     */
    public TSEGraph getSelectedGraph()
    {

        return selectedGraph;
    }


    /**
     * Returns true if grid is enabled.
     * 
     * @return True if grid is enabled.
     */
    public boolean isGridOn()
    {

        // Reflects the grid decision made at the last press, not the grid's current setting.
        return alignToGrid;
    }
}
