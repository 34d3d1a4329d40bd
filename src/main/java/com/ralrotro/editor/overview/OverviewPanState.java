/*
 * Scrolls the main graph window's view by the mouse's movement in the overview. The constructor
 * records the drag's start point and the view's center. Each drag event centers the window on that
 * center shifted by the total offset from the start point. A left release leaves the state, and
 * cancelAction re-centers on the recorded center.
 */
package com.ralrotro.editor.overview;

import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSEWindowInputState;
import com.ralrotro.util.TSConstPoint;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * State in which the mapping frame of the overview is dragged. The main graph
 * window scrolls with it, so that it shows the area under the frame.
 */
class OverviewPanState extends TSEWindowInputState
{
	/**
	 * The overview panel
	 */
	OverviewPanel overviewPanel;

	/**
	 * The graph window
	 */
	TSEGraphWindow graphWindow;

	/**
	 * The world point at which the drag started.
	 */
	TSConstPoint startPoint;

	/**
	 * The center of the graph window's view when the drag started.
	 */
	TSConstPoint startCenter;


	/**
	 * Constructs an OverviewPanState object.
	 * @param ov the OverviewPanel in which the frame is dragged
	 * @param gw the TSEGraphWindow that scrolls
	 * @param parent the state to return to on release
	 * @param worldPoint the world point at which the drag started
	 */
	public OverviewPanState(OverviewPanel ov, TSEGraphWindow gw, OverviewInputState parent, TSConstPoint worldPoint)
	{
		super(parent);
		overviewPanel = ov;
		graphWindow = gw;
		startPoint = worldPoint;
		// Taken once, so every drag event computes the new center from the same base rather than
		// from the previous event.
		startCenter = gw.getTransform().getWorldBounds().getCenter();
	}


	/**
	 * Invoked when the mouse is dragged. The graph window's view moves by the
	 * distance the mouse moved in the overview's world.
	 *
	 * @param e a mouse dragged event
	 */
	@Override
	public void onMouseDragged(MouseEvent e)
	{
		TSConstPoint point = getNonalignedWorldPoint(e);

		// For example, with a start center of (100, 50), a start point of (10, 10) and the mouse
		// at (15, 8), the window centers on (105, 48).
		graphWindow.centerPointInWindow(new TSConstPoint(
			startCenter.getX() + point.getX() - startPoint.getX(),
			startCenter.getY() + point.getY() - startPoint.getY()), true);
	}


	/**
	 * Invoked when the mouse is released. Ends the drag.
	 *
	 * @param e a mouse released event
	 */
	@Override
	public void onMouseReleased(MouseEvent e)
	{
		int m = e.getModifiers();
		// A release with no button bits is treated as a left release.
		if(((m & InputEvent.BUTTON1_MASK) == 0) &&
			((m & InputEvent.BUTTON2_MASK) == 0) &&
			((m & InputEvent.BUTTON3_MASK) == 0))
		{
			m = m + InputEvent.BUTTON1_MASK;
		}

		// Releases of other buttons, and popup-trigger releases, keep the drag going.
		if (((m & InputEvent.BUTTON1_MASK) != 0) && (!e.isPopupTrigger()))
		{
			finalizeState();
		}
	}


	/**
	 * Cancels the drag: the graph window shows the area it showed before.
	 */
	@Override
	public void cancelAction()
	{
		// Returns the view to the center recorded at construction before leaving the state.
		graphWindow.centerPointInWindow(startCenter, true);
		finalizeState();
	}
}
