package com.ralrotro.editor.state;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.editor.TSEConnector;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSEWindowInputState;
import com.ralrotro.editor.TSEWindowState;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.editor.ui.TSEEdgeUI;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSPoint;
import com.ralrotro.util.TSShape;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Timer;

/**
 * The base class for states that can build an edge in the graph window. Concrete instances of this include, for example, the
 * edge creation state.
 */
public abstract class TSEBuildEdgeState
	extends TSEWindowInputState
{
	/**
	 * Flag that determines whether an edge is actively being built.
	 */
	boolean building = false;
	
	/**
	 * Flag set when the edge was started by a mouse press that has not been released yet.
	 */
	boolean pressed = false;

	/**
	 * This is the TSE Node that the edge is originating from.
	 */
	TSENode sourceNode;
	
	/**
	 * This is the TSE Node that the edge is connecting to.
	 */
	TSENode targetNode;
	
	/**
	 * This is the TSEConnector belonging to the source node, where the edge is originating from.
	 */
	TSEConnector sourceConnector;
	
	/**
	 * This is the TSEConnector belonging to the target node, where the edge ends.
	 */
	TSEConnector targetConnector;

	/**
	 * This is a List of TSConstPoints.
	 */
	Vector pointList;

	/**
	 * This is the source point of the new edge when adding bend points
	 */
	TSConstPoint sourcePoint;

	/**
	 * The last mouse position in world coordinates.
	 */
	TSConstPoint lastPoint;

	/**
	 * This is also used when dragging the mouse beyond the visible area in an active view. The timer waits a certain number
	 * of milliseconds before continuing to scroll the window. This repaints the window as well, and can be used to paint
	 * outside the borders if the mouse has not moved.
	 */
	Timer autoScrollTimer;

	/**
	 * This stores the most recent mouse event that occurred through state input. This is used as part of helping to create
	 * or move objects beyond the visible area of the graph window.
	 */
	MouseEvent mouseEvent;

	/**
	 * This stores the edge user interface that is drawn.
	 */
	TSEEdgeUI edgeUI;

	/**
	 * Margin used when adding the dirty region around the last point.
	 */
	double dirtyMargin;

		
	/**
	 * Constructor that takes no parameters.
	 */
	public TSEBuildEdgeState()
	{
		super();
		// setCursors runs inside the superclass constructor, so a subclass override executes
		// before that subclass's own field initializers.
		setCursors();
	}

	/**
	 * Constructor that takes in a TSEWindowState parameter. 
	 * @param gws the parent window state
	 */
	public TSEBuildEdgeState(TSEWindowState gws)
	{
		super(gws);
		setCursors();
	}

	/**
	 * Invoked when the mouse is pressed.
	 * It begins the building of the edge or adds a point to it.
	 *
	 * @param e a {@link java.awt.event.MouseEvent mouse event}
	 */
	@Override
	public void onMousePressed(MouseEvent e)
	{
		int m = e.getModifiers();
		if(((m & InputEvent.BUTTON1_MASK) == 0) &&
			((m & InputEvent.BUTTON2_MASK) == 0) &&
			((m & InputEvent.BUTTON3_MASK) == 0))
		{
			// A system that switches left and right buttons (e.g., a Mac) will send
			// a mouse pressed/released with no modifier mask. We fix this here.
			m = m + InputEvent.BUTTON1_MASK;
		}

		if (((m & InputEvent.BUTTON1_MASK) != 0) && (!e.isPopupTrigger()))
		{
			// left button press
            TSConstPoint pt = getWorldPoint(e);

			if (!isBuildingEdge())
			{
				if (possibleSourceAt(pt))
				{
					// building is set before initBuildEdge so the subclass sees isBuildingEdge()
					// as true. pointList must be non-null from here on: the handlers and paint use
					// it without a null check, and this class never creates it.
					building = true;

					initBuildEdge();
					
					// Marks that the coming release ends the press that started the edge.
					pressed = true;
				}
			}
			else
			{
				// check to see if target attached to edge is found at point
				if (possibleTargetAt(pt))
				{
					// check to see if whether a connection can be
					// made or not
					if (canConnectEdge(pt))
					{
						if (!e.isShiftDown() && !e.isControlDown())
						{
							// Without shift or control the current selection is cleared before the
							// new edge is connected.
							getGraphWindow().deselectAll(false);
						}						
						connectEdge();
						// Cleared only after connectEdge, so connectEdge still sees
						// isBuildingEdge() as true.
						building = false;
					}
					else if (canAddBendPoint())
					{
						addBendPoint(pt);
					}
				}
				else
				{
					// Vector.contains compares with equals. With pointList holding only (10, 20),
					// a press at (10, 20) adds nothing; with two points held, the same press would
					// add it again.
					if (!(pointList.size() == 1 &&
						  pointList.contains(pt)))
					{
						// add a bend point if the mouse up is not
						// preceeded by a mouse down on the same
						// location
						addBendPoint(pt);
					}
				}
			}
			// lastPoint is updated on every left press, even when no edge was started.
			setLastPoint(pt);
		}
		else
		{
			super.onMousePressed(e);
		}
	}

	/**
	 * Invoked when the mouse is released.
	 *
	 * @param e a mouse up event
	 */
	@Override
	public void onMouseReleased(MouseEvent e)
	{
		int m = e.getModifiers();
		if(((m & InputEvent.BUTTON1_MASK) == 0) &&
			((m & InputEvent.BUTTON2_MASK) == 0) &&
			((m & InputEvent.BUTTON3_MASK) == 0))
		{
			// A system that switches left and right buttons (e.g., a Mac) will send
			// a mouse pressed/released with no modifier mask. We fix this here.
			m = m + InputEvent.BUTTON1_MASK;
		}

		if (((m & InputEvent.BUTTON1_MASK) != 0) && (!e.isPopupTrigger()))
		{
            if (isBuildingEdge())
			{
				TSConstPoint pt = getWorldPoint(e);
				
				// check to see if target (not necessarily found yet)
				// attached to edge is found at point
				if (possibleTargetAt(pt))
				{
					// check to see if whether a connection can be
					// made or not
					if (canConnectEdge(pt))
					{
						if (!e.isShiftDown() && !e.isControlDown())
						{
							getGraphWindow().deselectAll(false);
						}
						connectEdge();
						building = false;
					}
					else if (pressed)
					{
						if (canAddBendPoint())
							addBendPoint(pt);
					}
				}
				else if (pressed)
				{
					// add a bend point if the mouse down was preceeded
					// by a mouse button down
					addBendPoint(pt);
				}
				// Cleared so later releases in click-to-click mode add nothing; there bend points
				// come from presses.
				pressed = false;
			}
		}
		else
		{
			super.onMouseReleased(e);
		}
	}

	/**
	 * This is invoked when the mouse moves in a component. While an edge is being built it updates the edge drawn to the
	 * new location of the mouse.
	 *
	 * @param e the mouse event
	 */
	@Override
	public void onMouseMoved(MouseEvent e)
    {
        if (isBuildingEdge())
		{
            TSConstPoint p = getWorldPoint(e);
			setLastPoint(p);
			
			addDirtyRegion(lastPoint, dirtyMargin);
			
			if (!updateVisibleArea(p, true))
			{
				paintDirtyRegion(false);
			}
		}
		else
		{
			super.onMouseMoved(e);
		}
    }

	/**
	 * This is invoked when the mouse is dragged, and it draws the edge from the source to the mouse.
	 * @param e the mouse event
	 */
	@Override
	public void onMouseDragged(MouseEvent e)
	{
		if (isBuildingEdge())
		{
			TSConstPoint p = getWorldPoint(e);			
			
			// Drags record the event for the autoscroll path; plain moves do not, so mouseEvent
			// keeps the last drag or exit event.
			setMouseEvent(e);
			setLastPoint(p);
			
			addDirtyRegion(lastPoint, dirtyMargin);
			
			if (!updateVisibleArea(p, true))
			{
				paintDirtyRegion(false);
			}
		}
	}

	/**
	 * This method is invoked when the mouse enters a component, and it stops the autoScrollTimer if it is actively
	 * running. This allows the mouse to enter a view so that it can be modified as intended by the user.
	 */
	@Override
	public void onMouseEntered(MouseEvent e)
	{
		// Entering again stops autoscroll but keeps the timer for reuse.
		if ((autoScrollTimer != null) && (autoScrollTimer.isRunning()))
		{
			autoScrollTimer.stop();
		}
	}

	/**
	 * This method handles any functionality when the user exits the component with a mouse. If a user is building an edge
	 * and exits the component, this can automatically scroll the view.
	 *
	 * @param e the mouse event
	 */
	@Override
	public void onMouseExited(MouseEvent e)
	{
		if (isBuildingEdge())
		{
			if (autoScrollTimer == null)
			{
				// Created lazily on the first exit during a build and reused afterwards, ticking
				// every 50 ms. Coalescing merges ticks that pile up while the event thread is busy
				// into one.
				autoScrollTimer = new Timer(50, new MouseMoveTimerListener(this));
				autoScrollTimer.setCoalesce(true);
			}
			if (!autoScrollTimer.isRunning())
			{
				autoScrollTimer.start();
			}
			synchronized (e)
			{
				setMouseEvent(e);
			}
		}
	}

	/**
	 * This is invoked to paint the state at certain edge specification options that must be met for the edge to be painted.
	 * These include whether to use an arrow or other special point specification options.
	 *
	 * @param tseg a @TSEGraphics graphical context
	 */
	@Override
	public void paint(TSEGraphics tseg)
	{
		// paint the edge
		// paint the edge to be created if it is being built
		if (isBuildingEdge())
		{
			TSConstPoint p0 = null;

			TSConstPoint toFirstBendPoint = null;
			
			// determine the first point to draw the edge with
			
			// check if the edge begins on node border
			// if not, find the position where it should begin
			// and set toFirstBendPoint to the first bend point
			// otherwise check has not found the
			// position of the bendpoint where the
			// edge should start drawing
			if(sourceNode != null)
			{
				// Bend points are in world coordinates; each is mapped into the owner graph's node
				// space before the shape test.
				TSShape s = sourceNode.getShape();
				TSDGraph g = ((TSDGraph)sourceNode.getOwnerGraph());

				// search through bendpoints to find the first bend
				// point which is not inside the shape
				for (int i = 0; i < pointList.size(); i++)
				{
					TSConstPoint bp = (TSConstPoint)pointList.elementAt(i);
					TSPoint tp = new TSPoint(bp);
					g.inverseExpandedTransformPoint(tp);
					
					// if the bendpoint is not inside/on the shape,
					// then set the first bendpoint to draw
					// and break
					if(!s.contains(tp))
					{
						// The first bend point outside the source shape is where visible drawing
						// begins.
						toFirstBendPoint = bp;
						break;
					}

					// the bendpoint is inside the shape,
					// set p0 to this point
					// however, check if the connector is fixed
					// if it is, don't draw at the edge
					if (sourceConnector != null && !sourceConnector.isSpecified())
						p0 = bp;

				}
			}

			// remember whether the edge starts at a bend point inside the source shape
			boolean startsInsideSource = (p0 != null);

			// if p0 is found, find the proper intersection of the
			// connector shape and a line to the last fake bend
			// point or to next possible bend point
			if(p0 != null)
			{
				// check if a point inside the source node with
				// the shape and the point
				// in the line being drawn to
				// form the real intersection
				p0 = intersectionPoint(p0, toFirstBendPoint != null ? toFirstBendPoint : lastPoint, sourceNode);
			}
			// otherwise, since the edge always starts on the connector shape
			// set p0 to the edge start point as calculated
			// in endpointFor
			else
			{
				// Here the start lies on the connector or node border, or is sourcePoint when
				// there is no source node.
				p0 = endpointFor(sourceNode, sourceConnector, sourcePoint, toFirstBendPoint != null ? toFirstBendPoint : lastPoint);
			}

			boolean firstSegment = true, lastSegment;

			lastSegment = true;

			// All drawing below uses the graphics returned by the edge UI, not the one passed in.
			tseg = edgeUI.convertGraphics(tseg);
			
			// determine the last point to draw the edge with
			// check if the edge ends on node border
			
			// this point is used as an indicator to know
			// when to stop drawing
			// It is either the next location to draw
			// to in the loop below, or the position
			// on the node border or connector border
			// where the edge should end
			TSConstPoint lastDrawnPoint = null;

			TSConstPoint firstInsideTarget = null;

			// if the edge ends on node border, find the position
			// where it should end
			// otherwise check has not found the
			// position of the bendpoint where the
			// edge should end
			if(targetNode != null)
			{
				TSShape s = targetNode.getShape();
				TSDGraph g = ((TSDGraph)targetNode.getOwnerGraph());

				// search through bendpoints to find the first bend
				// point (starting from the back of pointlist)
				// which is not inside the shape 
				for(int i = pointList.size() - 1; i >= 0; i--)
				{
					TSConstPoint bp = (TSConstPoint)pointList.elementAt(i);
					TSPoint tp = new TSPoint(bp);
					g.inverseExpandedTransformPoint(tp);
					// if the bendpoint is not inside/on the shape,
					// then set the first bendpoint to draw
					// and break
					if(!s.contains(tp))
						break;

					// the bendpoint is inside the shape,
					// set firstInsideTarget to this point
					// however, check if the connector is fixed
					// if it is, don't stop at this point because
					// the edge should stop drawing at the edge
					if (targetConnector != null && !targetConnector.isSpecified())
						firstInsideTarget = bp;

				}

			}

			boolean drawingOn = true;

			// The first point inside the target is found
			// in the section above, so we are
			// sure that it is any of the following
			// 1st point
			// 2nd point : to the intersection with 1st point
			// middle points
			// last point : before the end of
			// 			the edge (last drawn point)
			// last point : end of the edge, noting
			//			that this last point may actually
			//			still be somewhere inside the target
			//			shape
			// When drawing the edge, the original pointlist
			// may include some points inside the target
			// shape, and we do not want to draw them.
			// The code and function above also give us the position
			// where the edge should stop.
			// Therefore, the code will draw the edge and point(s)
			// to stop at the firstInsideTarget
			// and will not draw any point after this point.

			if(!startsInsideSource)
				drawingOn = true;
			else
				drawingOn = false;

			// draw the rubber band
			// for each bend point, draw a line from the previous bend point to
			// the next
			if (!pointList.isEmpty())
			{
				// get a drawing object to draw the edge
				// use the default edge color and line style
				Iterator it = pointList.iterator();
				// Points are compared by identity, which works because toFirstBendPoint and
				// firstInsideTarget are elements taken from pointList itself.
				for (; it.hasNext() && p0 != firstInsideTarget; )
				{
					TSConstPoint p1 = (TSConstPoint)it.next();

					// check form which point we will start
					// check if we need to start drawing (if the current
					// point is the position from which to start)
					if(!drawingOn && p1 == toFirstBendPoint)
					{
						drawingOn = true;
					}
					// check if we need to stop drawing (when point reaches final
					// point to draw
					else if(drawingOn && p1 == firstInsideTarget)
					{
						break;
					}

					// we want to draw this point
					if(drawingOn)
					{
						// Bit 1 of the arrow type puts an arrow on the first drawn segment only;
						// bit 2 is tested below for the closing segment.
						boolean drawArrowThisTime = firstSegment && (edgeUI.getArrowType() & 1) != 0;
						
						if (drawArrowThisTime)
						{
							edgeUI.drawLineWithArrow(tseg, p0.getX(), p0.getY(), p1.getX(), p1.getY(), drawArrowThisTime, false, true, true);
						}
						else
						{
							// draw the line between the two bend points
							tseg.drawLine(p0, p1);
						}
						
						lastDrawnPoint = p1;
						p0 = p1;

						firstSegment = false;
					}

				}
				lastSegment = true;
			}

			// end of point found in rubber band

			// draw to the last drawn point
			// if there are no last drawn point
			// draw to the mouse position (lastPoint)
			boolean drawArrowThisTime = firstSegment && (edgeUI.getArrowType() & 1) != 0;
			boolean lastDrawArrowThisTime = lastSegment && (edgeUI.getArrowType() & 2) != 0;
			
			TSConstPoint p1 = null;

			// check if the edge ends on node border, if not find the position
			// where it should end; otherwise check has not found the
			// position of the bendpoint where the
			// edge should end
			if (firstInsideTarget != null)
			{
				p1 = intersectionPoint(p0, firstInsideTarget, targetNode);
			}
			// if the edge does not end on node border,
			// it's just the same as above: either on connector boarder
			// (edge is not specified) or on the node border (edge is specified)
			// or the position that was calculated in possibleTargetAt
			// if there is no intersection for the target shape
			else
				p1 = endpointFor(targetNode, targetConnector, lastPoint, p0);

			// Either end is null when the shape intersection fails, and the closing segment is
			// then not drawn.
			if (p0 != null && p1 != null)
			{
				if (drawArrowThisTime || lastDrawArrowThisTime)
				{
					edgeUI.drawLineWithArrow(tseg, p0.getX(), p0.getY(), p1.getX(), p1.getY(),drawArrowThisTime, lastDrawArrowThisTime, true, true);
				}
				else
				{
					// draw the line between the last bend point and the mouse
					// position (end point)
					tseg.drawLine(p0, p1);
				}
			}

		}
	}

	/**
	 * Gets an intersection point where the source shape, target shape and the
	 * vector is intersected.
	 *
	 * @param p0 the source point of the vector
	 * @param p1 the target point of the vector
	 * @param n The node to get geometry interesection from.
	 * @return the intersection point.
	 */
	private TSConstPoint intersectionPoint(TSConstPoint p0, TSConstPoint p1, TSENode n)
	{
		// get the points in world coordinates
		TSPoint tp0 = new TSPoint(p0);
		TSPoint tp1 = new TSPoint(p1);

		// The copies above keep the caller's points unchanged when they are mapped into node
		// space.
		TSEGraph m = (TSEGraph)n.getOwnerGraph();
		TSShape s = n.getShape();

		// get the points inside the node space
		m.inverseExpandedTransformPoint(tp0);
		m.inverseExpandedTransformPoint(tp1);

		// find the intersection point between the shape and the source and
		// target points
		TSConstPoint ip = s.intersection(tp0.getX(), tp0.getY(), tp1.getX(),
										 tp1.getY());

		// Stays null when the line does not cross the shape; callers must handle a null result.
		TSPoint ip1 = null;

		if (ip != null)
		{
			// translate the intersection point back to world coordinates
			ip1 = new TSPoint(ip);
			m.expandedTransformPoint(ip1);
		}

		return ip1;
	}

	/**
	 * Gets the intersection point between the shape and the line.
	 *
	 * @param node The node containing the connector and shape
	 * @param connector a connector associated with the node
	 * @param defaultPoint the point used when there is no node or no connector
	 * @param linePoint the point on the line
	 *
	 * @return an intersection point
	 */
	private TSConstPoint endpointFor(TSENode node, TSEConnector connector, TSConstPoint defaultPoint, TSConstPoint linePoint)
	{
		TSConstPoint p = null;
		
		// No node gives defaultPoint, and a specified connector gives its center. Otherwise the
		// result is where the node shape crosses the line toward linePoint, starting from the
		// unspecified connector's center or from defaultPoint.
		if (node == null)
		{
			// without a node the edge ends at the default point
			p = defaultPoint;
		}
		else
		{
			if (connector != null && connector.isSpecified())
			{
				// a specified connector: the edge ends at its center
				p = connector.getCenter();
			}
			else
			{
				// make a TSConstPoint in node space
				TSEGraph owner = (TSEGraph)node.getOwnerGraph();
				TSPoint np;
				if (connector != null && !connector.isSpecified())
				{
					np = new TSPoint(connector.getCenter());
				}
				else
				{
					np = new TSPoint(defaultPoint);
				}

				// get an intersection point
				p = intersectionPoint(np, linePoint, node);
				// if we haven't found an intersection point, use the center of the connector
				// (in world space)
				if (p == null)
				{
					// find the center of the connector
					boolean centerInTargetNode = false;
					// Without a crossing, the unspecified connector's center is used unless it
					// lies inside the node shape. In that case, or without a connector, the end is
					// linePoint.
					if (connector != null)
					{
						TSPoint tp = new TSPoint(connector.getCenter());
						TSDGraph g = (TSDGraph)node.getOwnerGraph();
						g.inverseExpandedTransformPoint(tp);
						TSShape s = node.getShape();
						centerInTargetNode = s.contains(tp);
					}
					// if it's a fixed connector and hasn't intersected the inner shape, then
					// use the center of the connector
					if (connector != null &&!connector.isSpecified() && !centerInTargetNode)
					{
						p = connector.getCenter();
					}
					else
					{
						// if the center is inside the node, then the edge ends on the point
						// near the mouse cursor
						p = linePoint;
					}
				}
			}
		}

		return p;
	}

	/**
	 * This should be overriden to check whether a valid location can be used to remain in the build edge state.
	 *
	 * @param pt the world point that will be used to determine if state should continue.
	 *
	 * @return true if an edge can start at the given point.
	 */
	public abstract boolean possibleSourceAt(TSConstPoint pt);

	/**
	 * This checks to see if a target node or connector exists at a specific point.
	 * @param pt the world point that will be used to determine if a target is at a certain
	 * point.
	 * @return a value to indicate if a target node or connector can be found at the specific location.
	 */
	public boolean possibleTargetAt(TSConstPoint pt)
	{
		// reset the target objects
		targetNode = null;
		targetConnector = null;
        // Targets were reset above, so when no edge is being built this returns false with both
        // null.
        if (isBuildingEdge())
		{
			// get a top level owner
			TSENode expandedNode = getGraphWindow().getExpandedNodeAt(pt);
			// if zero then a possible owner is the top level graph
			if (expandedNode == null)
			{
				targetNode = getNodeAt(pt, null, getGraphWindow().getGraph());
			}
			else
			{
				// if the object was found, the search is for the new
				// node's children
				targetNode = getNodeAt(pt, null, (TSEGraph)expandedNode.getChildGraph());
				// If the point touches a compound owner, then go to view
				// level - this is in case the last found node under point was
				// also expanded
				if (expandedNode.intersectsNodeFrame(pt))
					targetNode = expandedNode;
			}

			// if the connection node is not found, it means that one was expanded
			// under the point created, so search for the nodes connectors.
			if (targetNode == null && expandedNode != null)
			{
				// Check if the nearest point is hovering closer to the found Node or any connected Node since it has zoomed in.
				targetConnector = getClosestConnector(expandedNode, pt, false);
				// A connector on the expanded node itself wins over connectors in its child graph.
				if (targetConnector != null) targetNode = expandedNode;
				else
				{
					targetConnector = getConnectorAt(pt,null,(TSEGraph)expandedNode.getChildGraph());
					if (targetConnector != null)
						targetNode = (TSENode)targetConnector.getOwner();
				}
			}
			else if (targetNode != null && expandedNode != null && targetNode != expandedNode)
			{
				// update the connector target if needed						
				targetConnector = getClosestConnector(expandedNode, pt, false);
				// Check if the nearest point is hovering closer to the found Node or any connected Node since it has zoomed in.
				if (getClosestConnector(targetNode, pt, false) == null
						&& targetConnector != null)
					targetNode = expandedNode;
			}
			else if (targetNode == null && expandedNode == null)
			{
				// if targetNode is null, it means there is no node under
				// the point, so search for a connector
				targetConnector = getConnectorAt(pt,null);
				if (targetConnector != null)
					targetNode = (TSENode)targetConnector.getOwner();
			}
		}

		if (targetNode != null)
		{	
			// Once a node is chosen, its closest connector replaces any connector found above, and
			// may be null.
			targetConnector = getClosestConnector(targetNode, pt, false);
		}

		// return true if the target node or connector was found
		return (targetNode != null);
	}	

	/**
	 * Checks whether an edge can be connected at the specified point.
	 *
	 * @param pt a world point to connect to a target edge
	 * @return true if the edge can be connected to the current target
	 */
	public boolean canConnectEdge(TSConstPoint pt)
	{
		boolean canConnect = false;
        if (isBuildingEdge() && 
		    targetNode != null)
		{
            if (targetNode != sourceNode)
			{
				canConnect = true;
			}
			else
			{
				// if owner objects are the same, and there is a source
				// connector
				if (sourceConnector != null)
				{
					// if target is a connector, and bendpoints exist
					if (targetConnector != null && !pointList.isEmpty())
					{
						canConnect = true;
					}
					// if different connector specified
					else if (targetConnector != null && sourceConnector != targetConnector)
					{
						canConnect = true;
					}
					// if no bendpoint is outside the source shape, can
					// connect
					else if (!bendPointsInsideSource())
					{			
						// Reached when some bend point lies outside the source shape. An empty
						// pointList never gets here, since bendPointsInsideSource returns true for
						// it.
						canConnect = true;
					}
				}
				// if source is view, but bendpoints exist
				// can connect
				else if (!pointList.isEmpty())
				{
					canConnect = true;
				}
			}
		}
		// reset the target node if can't connect (this supports edge rollback
		// not being executed incorrectly on the wrong target node)
		if (!canConnect)
		{
			// Clearing the targets on failure means a false result always leaves targetNode and
			// targetConnector null.
			targetConnector = null;
			targetNode = null;
		}
		
		return canConnect;
	}
	
	/**
	 * This is invoked to initialize specific actions when starting to build an edge. It's up to sub classes to decide what
	 * needs to be done at this point, such as retrieving the mouse point for the first position of the view.
	 */
	protected abstract void initBuildEdge();

	/**
	 * This is to be overriden to indicate actions that connect an edge.
	 */
	public abstract void connectEdge();

	/**
	 * Adds a bend point at the given location to the point list.
	 * @param pt defines the point to be added to the point list.
	 */
	public void addBendPoint(TSConstPoint pt)
	{
		// Null is rejected; duplicate points are accepted and stored by reference.
		if (pt == null)
		{
			throw new IllegalArgumentException("null point");
		}

		pointList.add(pt);
	}

	/**
	 * Checks if a bend point can be added or not.
	 *
	 * @return True if a point meets all the requirements so that it can be added.
	 */
	private boolean canAddBendPoint()
	{
		// An empty pointList counts as all inside the source, so the first bend point can be added
		// when the other conditions hold.
		boolean canAdd = false;
		
        if (isBuildingEdge() &&
		// source connector specified
		(sourceConnector != null) &&
		// for point down, target node is necessary
		(!pressed || targetNode != null) &&
		// target connector not specified
		(targetConnector == null) &&
		// all bendpoints must be inside the source shape
		bendPointsInsideSource())
		{
			canAdd = true;
		}

		return canAdd;
	}
	/**
	 * Checks if all bend points lie inside the shape of the source node.
	 *
	 * @return True if all bend points were added inside the source node.
	 */
	private boolean bendPointsInsideSource()
	{
		// sourceNode must be non-null here. An empty pointList returns true.
		TSShape s = sourceNode.getShape();
		boolean allInside = true;
		
		for (Iterator it = pointList.iterator(); it.hasNext(); )
		{
			TSPoint np = new TSPoint((TSConstPoint)it.next());
			((TSDGraph)sourceNode.getOwnerGraph()).inverseExpandedTransformPoint(np);
			if (!s.contains(np))
			{
				allInside = false;							
				break;
			}
		}
		return allInside;
	}	

	/**
	 * Sets cursors to views.
	 */
	public void setCursors()
	{
	}

	/**
	 * This is to be overriden to allow an edge to be aborted prior to being made.
	 */
	public void cancelAction()
	{
		// Only building, pointList and sourceNode are reset; the target node and both connectors
		// keep their last values.
		setDirtyRegion(null);
        if (isBuildingEdge())
		{
			building = false;
			pointList = null;
			sourceNode = null;
			getGraphWindow().fastRepaint();
		}
		if (autoScrollTimer != null && autoScrollTimer.isRunning())
		{
			autoScrollTimer.stop();
		}
		setMouseEvent(null);
	}

	/**
	 * This is used to reset the state to its initial settings.
	 */
	public void resetState()
	{
		building = false;
		pointList = null;
		sourceNode = null;
		
		// getGraphWindow may be null here, unlike in cancelAction where it is only used while
		// building.
		if (getGraphWindow() != null)
			getGraphWindow().fastRepaint();

		if (autoScrollTimer != null && autoScrollTimer.isRunning())
			autoScrollTimer.stop();
			
		setMouseEvent(null);
				
		// super.resetState runs last, after this class has cleared its own fields.
		super.resetState();

	}

	/**
	 * Called to discard any referenced objects.
	 */
	public void finalizeState()
	{
		super.finalizeState();
		
		// The timer is stopped but kept, not released.
		if (autoScrollTimer != null && autoScrollTimer.isRunning())
			autoScrollTimer.stop();		
	}

	/**
	 * Gets a list of TSConstPoint objects that represent the bend positions.
	 *
	 * @return bend positions
	 */
	public List getBendPositions()
	{
		// Returns the live list, which is null after cancelAction or resetState.
		return pointList;
	}

	/**
	 * Gets the source node from which the edge is connected.
	 *
	 * @return the source node of this edge.
	 */
	public TSENode getSourceNode()
	{
		return sourceNode;
	}
	/**
	 * Sets the source node to which the edge builder will build edges from.
	 * @param sn This is the source node to set for edge building.
	 */
	protected void setSourceNode(TSENode sn)
	{
		sourceNode = sn;
	}

	/**
	 * Gets the source connector from which the edge is connected.
	 *
	 * @return the source connector of this edge.
	 */
	public TSEConnector getSourceConnector()
	{
		return sourceConnector;
	}
	/**
	 * Sets the source connector for building and constructing the edge with.
	 * @param sc This is the source connector that the edge will be built from.
	 */
	protected void setSourceConnector(TSEConnector sc)
	{
		sourceConnector = sc;
	}

	/**
	 * Gets the target node to which the edge builder will build edges.
	 *
	 * @return The target node of this edge.
	 */
	public TSENode getTargetNode()
	{
		return targetNode;
	}
	/**
	 * Sets the target node to which the edge builder will build edges to.
	 * @param tn This is the target node to set for edge building.
	 */
	protected void setTargetNode(TSENode tn)
	{
		targetNode = tn;
	}

	/**
	 * Gets the target connector to which the edge builder will build to.
	 *
	 * @return the target connector of this edge.
	 */
	public TSEConnector getTargetConnector()
	{
		return targetConnector;
	}
	/**
	 * Sets the target connector to which the edge builder will build to.
	 * @param tc This is the target connector that the edge will be built to.
	 */
	protected void setTargetConnector(TSEConnector tc)
	{
		targetConnector = tc;
	}


	/**
	 * Gets the last mouse position recorded while building the edge.
	 *
	 * @return the last mouse position in world coordinates.
	 */
	public TSConstPoint getLastPoint()
	{
		return lastPoint;
	}

	/**
	 * Sets the last point for the edge that is being built.
	 * @param lp This is the last point of the edge to use.
	 */
	protected void setLastPoint(TSConstPoint lp)
	{
		lastPoint = lp;
	}
	/**
	 * Gets all the bend points used when building the edge.
	 *
	 * @return all the bend points when building the edge.
	 */
	public List getPointList()
	{
		return pointList;
	}
	/**
	 * Sets the list of points, which determines the bend points of an edge being built.
	 * @param vpl This vector represents a list of points, which determines the bend points of an edge being built.
	 */
	protected void setPointList(Vector vpl)
	{
		pointList = vpl;
	}
	/**
	 * Gets the current mouse event.
	 * @return the current mouse event.
	 */
	public MouseEvent getMouseEvent()
	{
		return mouseEvent;
	}
	/**
	 * Sets the mouse event for mouse state changes.
	 * @param me This mouse event is used to determine how functionality for the mouse is to be categorized.
	 */
	protected void setMouseEvent(MouseEvent me)
	{
		mouseEvent = me;
	}

	/**
	 * Checks if the state is building an edge.
	 *
	 * @return True if the edge is currently being built.
	 */
	public boolean isBuildingEdge()
	{
		return building;
	}	
}
