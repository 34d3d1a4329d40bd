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
 * State in which a corner of the overview's mapping frame is dragged. The
 * opposite corner stays; on release the main graph window fits the new frame,
 * so it zooms.
 */
class GrappleResizeState extends TSEWindowInputState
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
	 * The corner of the frame that stays.
	 */
	TSConstPoint fixedPoint;

	/**
	 * The current point of the dragged corner.
	 */
	TSConstPoint currentPoint;

	/**
	 * true while the corner is dragged.
	 */
	boolean resizing;


	/**
	 * Constructs a GrappleResizeState object.
	 * @param ov the OverviewPanel whose mapping frame is resized
	 * @param parent the state to return to on release; its graph window zooms
	 * @param worldPoint the world point at which the drag started
	 * @param grapple the dragged corner: 5 NE, 6 SE, 9 NW or 10 SW
	 */
	public GrappleResizeState(OverviewPanel ov, OverviewInputState parent, TSConstPoint worldPoint, int grapple)
	{
		super(parent);
		overviewPanel = ov;
		graphWindow = parent.graphWindow;

		// The corner opposite the grapple: west when the grapple is east, bottom when it is north.
		TSConstRect frame = graphWindow.getTransform().getWorldBounds();
		fixedPoint = new TSConstPoint(
			(grapple & 4) != 0 ? frame.getLeft() : frame.getRight(),
			(grapple & 1) != 0 ? frame.getBottom() : frame.getTop());
		currentPoint = worldPoint;
		resizing = true;
	}


	/**
	 * Sets the overview as the window of this state, and marks the frame
	 * dirty.
	 *
	 * @param window the overview
	 */
	@Override
	protected void setGraphWindow(TSEGraphWindow window)
	{
		super.setGraphWindow(window);
		addDirtyRegion(new TSConstRect(fixedPoint, currentPoint));
	}


	/**
	 * Invoked when the mouse is dragged. The corner follows the mouse.
	 *
	 * @param e a mouse dragged event
	 */
	@Override
	public void onMouseDragged(MouseEvent e)
	{
		if (resizing)
		{
			currentPoint = getNonalignedWorldPoint(e);
			addDirtyRegion(currentPoint);
			paintDirtyRegion(false);
		}
	}


	/**
	 * Invoked when the mouse is released. The graph window fits the new
	 * frame.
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

		if (((m & InputEvent.BUTTON1_MASK) != 0) && (!e.isPopupTrigger()))
		{
			if (resizing)
			{
				resizing = false;
				setDirtyRegion(null);

				TSConstRect frame = new TSConstRect(fixedPoint, currentPoint);

				if (frame.getWidth() > 0 && frame.getHeight() > 0)
				{
					graphWindow.fitRectInWindow(frame, true);
				}
			}

			overviewPanel.fastRepaint();
			finalizeState();
		}
	}


	/**
	 * Draws the new frame.
	 *
	 * @param g the graphics of the overview's canvas
	 */
	@Override
	public void paint(TSEGraphics g)
	{
		if (resizing)
		{
			g.setColor(Color.gray);
			g.drawRect(new TSConstRect(fixedPoint, currentPoint));
		}
	}


	/**
	 * Cancels the resize: the graph window does not change.
	 */
	@Override
	public void cancelAction()
	{
		resizing = false;
		setDirtyRegion(null);
		overviewPanel.fastRepaint();
		finalizeState();
	}
}
