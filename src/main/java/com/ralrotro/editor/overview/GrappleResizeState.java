/*
 * Resizes the overview's mapping frame by a corner drag. The constructor turns the grapple into
 * the fixed opposite corner and passes it to MarqueeZoomState as the marquee's start, so drawing,
 * release and cancel all run there. Only a release with no frame area differs: it does nothing
 * instead of centering.
 */
package com.ralrotro.editor.overview;

import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;

/**
 * State in which a corner of the overview's mapping frame is dragged. The
 * opposite corner stays; on release the main graph window fits the new frame,
 * so it zooms. The new frame is a marquee that starts at the corner that
 * stays.
 */
class GrappleResizeState extends MarqueeZoomState
{
	/**
	 * Constructs a GrappleResizeState object.
	 * @param ov the OverviewPanel whose mapping frame is resized
	 * @param parent the state to return to on release; its graph window zooms
	 * @param worldPoint the world point at which the drag started
	 * @param grapple the dragged corner: 5 NE, 6 SE, 9 NW or 10 SW
	 */
	public GrappleResizeState(OverviewPanel ov, OverviewInputState parent, TSConstPoint worldPoint, int grapple)
	{
		// The graph window that zooms is the parent state's own window.
		super(ov, parent.graphWindow, parent, oppositeCorner(parent.graphWindow, grapple));
		// Starting the moving corner at the drag point, not at the start, gives the first frame
		// drawn the full span from the fixed corner.
		currentPoint = worldPoint;
	}


	/**
	 * Returns the corner of the graph window's visible area opposite the
	 * grapple: west when the grapple is east, bottom when it is north.
	 */
	static TSConstPoint oppositeCorner(TSEGraphWindow graphWindow, int grapple)
	{
		// The world bounds of the graph window's visible area, the frame the overview shows.
		TSConstRect frame = graphWindow.getTransform().getWorldBounds();

		// Bit 4 picks the x side and bit 1 the y side. Grapple 6 has bit 4 but not bit 1, so the
		// point is the frame's left and top; grapple 9 has bit 1 only, giving right and bottom.
		return new TSConstPoint(
			(grapple & 4) != 0 ? frame.getLeft() : frame.getRight(),
			(grapple & 1) != 0 ? frame.getBottom() : frame.getTop());
	}


	/**
	 * A frame without area leaves the graph window as it is.
	 */
	@Override
	void onEmptyMarquee()
	{
	}
}
