/*
 * Tracks a marquee drawn in the overview from a fixed start point. Drags move currentPoint and
 * repaint the dirty area, and paint draws the gray rectangle while zooming is true. A left release
 * or cancelAction clears zooming and the dirty region, repaints the overview and calls
 * finalizeState to leave the state. On release, the marquee's area decides between fitRectInWindow
 * on the graph window and onEmptyMarquee, which subclasses override.
 */
package com.ralrotro.editor.overview;

import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSEWindowInputState;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * State in which a marquee is drawn in the overview. On release the main
 * graph window fits the marquee; a click without a marquee centers the main
 * graph window on the clicked point.
 */
class MarqueeZoomState extends TSEWindowInputState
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
	 * The world point at which the marquee started.
	 */
	TSConstPoint startPoint;

	/**
	 * The current corner of the marquee.
	 */
	TSConstPoint currentPoint;

	/**
	 * true while the marquee is drawn.
	 */
	boolean zooming;


	/**
	 * Constructs a MarqueeZoomState object.
	 * @param ov the OverviewPanel in which the marquee is drawn
	 * @param gw the TSEGraphWindow that fits the marquee
	 * @param parent the state to return to on release
	 * @param worldPoint the world point at which the marquee started
	 */
	public MarqueeZoomState(OverviewPanel ov, TSEGraphWindow gw, OverviewInputState parent, TSConstPoint worldPoint)
	{
		super(parent);
		overviewPanel = ov;
		graphWindow = gw;
		startPoint = worldPoint;
		currentPoint = worldPoint;
		zooming = true;
	}


	/**
	 * Sets the overview as the window of this state, and marks the marquee
	 * dirty.
	 *
	 * @param window the overview
	 */
	@Override
	protected void setGraphWindow(TSEGraphWindow window)
	{
		super.setGraphWindow(window);
		// Marks the whole rectangle from start to current corner, so the first paint in this
		// window covers the marquee.
		addDirtyRegion(new TSConstRect(startPoint, currentPoint));
	}


	/**
	 * Invoked when the mouse is dragged. The marquee follows the mouse.
	 *
	 * @param e a mouse dragged event
	 */
	@Override
	public void onMouseDragged(MouseEvent e)
	{
		if (zooming)
		{
			currentPoint = getNonalignedWorldPoint(e);
			// The new corner is added to the dirty region and painted at once, so the marquee
			// follows the mouse.
			addDirtyRegion(currentPoint);
			paintDirtyRegion(false);
		}
	}


	/**
	 * Invoked when the mouse is released. The graph window fits the marquee,
	 * or centers the start point when the marquee has no area.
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

		// Releases of other buttons, and popup-trigger releases, leave the state active.
		if (((m & InputEvent.BUTTON1_MASK) != 0) && (!e.isPopupTrigger()))
		{
			if (zooming)
			{
				// zooming is cleared before the window changes, so paint stops drawing the marquee
				// and later drags are ignored.
				zooming = false;
				setDirtyRegion(null);

				TSConstRect marquee = new TSConstRect(startPoint, currentPoint);

				// Both sides must be positive. A start of (0, 0) and a corner of (10, 0) give
				// width 10 and height 0, so the marquee counts as empty.
				if (marquee.getWidth() > 0 && marquee.getHeight() > 0)
				{
					graphWindow.fitRectInWindow(marquee, true);
				}
				else
				{
					onEmptyMarquee();
				}
			}

			// The repaint and finalizeState run even when zooming was already false, so a left
			// release always ends the state.
			overviewPanel.fastRepaint();
			finalizeState();
		}
	}


	/**
	 * Called on a release when the marquee has no area: the graph window
	 * centers the start point.
	 */
	void onEmptyMarquee()
	{
		graphWindow.centerPointInWindow(startPoint, true);
	}


	/**
	 * Draws the marquee.
	 *
	 * @param g the graphics of the overview's canvas
	 */
	@Override
	public void paint(TSEGraphics g)
	{
		if (zooming)
		{
			g.setColor(Color.gray);
			g.drawRect(new TSConstRect(startPoint, currentPoint));
		}
	}


	/**
	 * Cancels the marquee: the graph window does not change.
	 */
	@Override
	public void cancelAction()
	{
		// Clears the marquee the same way a release does, but without calling the graph window.
		zooming = false;
		setDirtyRegion(null);
		overviewPanel.fastRepaint();
		finalizeState();
	}
}
