package com.ralrotro.editor;

import com.ralrotro.util.TSBaseTransform;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.event.MouseEvent;

import javax.swing.JLayeredPane;
import javax.swing.JToolTip;

/**
 * The Component that lies directly on the drawing surface of a graph window.
 * It delegates painting, tool tips and scrolling to the graph window.
 */
public class TSEInnerCanvas extends JLayeredPane implements Autoscroll {

	/**
	 * Creates an instance of TSEInnerCanvas.
	 * @param graphWindow Graph window in which the inner canvas is located
	 */
	public TSEInnerCanvas(TSEGraphWindow graphWindow) {
		this.graphWindow = graphWindow;
		// A 20-pixel band on each side of the device bounds triggers autoscrolling.
		this.insets = new Insets(20, 20, 20, 20);
	}


	/**
	 * Gets graph window in which this inner canvas is located.
	 *
	 * @return Graph window in which this inner canvas is located.
	 */
	public TSEGraphWindow getGraphWindow() {
		return graphWindow;
	}


	/**
	 * Creates a tool tip for this component.
	 *
	 * @return Returns a tool tip for this component.
	 */
	public JToolTip createToolTip() {
		// The graph window's own tool tip is used, so tips look the same whether they come from
		// the window or from this canvas.
		return graphWindow.createToolTip();
	}


	/**
	 * Gets the string to be used as the tool tip for this component.
	 *
	 * @param event Mouse event.
	 * @return Returns string to be used as the tool tip for this component.
	 */
	public String getToolTipText(MouseEvent event) {
		return graphWindow.getToolTipText(event);
	}


	/**
	 * Gets the location at which the tool tip should be displayed with respect to this component.
	 *
	 * @param event Mouse event.
	 * @return Returns the location given by the graph window.
	 */
	public Point getToolTipLocation(MouseEvent event) {
		return graphWindow.getToolTipLocation(event);
	}


	/**
	 * Paints the component: both the double buffer image, as well as the current state.
	 *
	 * @param g Graphics component.
	 */
	public void paintComponent(Graphics g) {
		if (graphWindow.doubleBuffer != null) {
			// The buffered graph is drawn first and the current state paints over it. Reversing
			// the order would hide the state's drawing.
			g.drawImage(graphWindow.doubleBuffer, 0, 0, graphWindow);
		}

		// The clip reaches one pixel past the width and height, so drawing on the right and bottom
		// edges is kept.
		g.setClip(0, 0, getWidth()+1, getHeight()+1);
		graphWindow.currentState.paint(graphWindow.newGraphics(g));
	}


	/**
	 * Changes the size of this component to the specified dimensions.
	 *
	 * @param d Dimensions.
	 */
	public void setSize(Dimension d) {
		if (d != null) {
			// A null dimension is ignored and the size stays as it was.
			this.setSize(d.width, d.height);
		}
	}


	/**
	 * Changes the size of this component to the specified width x height.
	 *
	 * @param width New width.
	 * @param height New height.
	 */
	public void setSize(int width, int height) {
		super.setSize(width, height);
		// Every resize, through either overload or setBounds, recreates the buffers and redraws.
		adjustBuffers(width, height);
	}


	/**
	 * Changes the size of this component to the specified rectangle.
	 *
	 * @param r Rectangle whose dimensions to use for the new size.
	 */
	public void setBounds(Rectangle r) {
		if (r != null) {
			setBounds(r.x, r.y, r.width, r.height);
		}
	}


	/**
	 * Changes the size of this component to the specified rectangle.
	 *
	 * @param x X-coordinate of the upper-left corner of the rectangle.
	 * @param y Y-coordinate of the upper-left corner of the rectangle.
	 * @param width New width.
	 * @param height New height.
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		adjustBuffers(width, height);
	}


	/**
	 * Adjusts the buffers as the viewport or the graph changes.
	 *
	 * @param width Viewport width.
	 * @param height Viewport height.
	 */
	void adjustBuffers(int width, int height) {
		// Both dimensions are at least 1, so a collapsed component still gets buffers with a valid
		// size.
		final int w = Math.max(1, width);
		final int h = Math.max(1, height);

		// New buffers start empty, which is why the graph is centered or redrawn below.
		graphWindow.doubleBuffer = createImage(w, h);
		graphWindow.tripleBuffer = createImage(w, h);

		((TSBaseTransform) graphWindow.getTransform()).setDeviceSize(w, h);
		graphWindow.growWorkBounds();
		graphWindow.onResize(w, h);
		// An empty graph is centered instead of drawn.
		if (graphWindow.getGraph().numberOfNodes() == 0) {
			graphWindow.centerGraph(true);
		} else {
			graphWindow.drawGraph();
		}
		// Listeners are told of the change only after the buffers and the drawing are up to date.
		graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.VIEW_CHANGE, true);
	}


	/**
	 * Gets the insets that describe the widths of the border on each side.
	 *
	 * @return Insets.
	 */
	public Insets getAutoscrollInsets() {
		return insets;
	}


	/**
	 * Called to indicate that this component should scroll itself toward the
	 * current cursor location. Here we call <code>scrollBy()</code> on our
	 * graph window peer.
	 *
	 * @param location Location of the mouse cursor in scroll pane coordinates.
	 */
	public void autoscroll(Point location) {
		TSEGraphWindow graphWindow = getGraphWindow();
		Rectangle transformBounds = graphWindow.getTransform().getDeviceBounds();
		int dx = 0, dy = 0;

		// Example: with device bounds x = 0 and width 400, a cursor at x = 10 scrolls by -20, at x
		// = 390 by +20 and at x = 200 not at all. In a corner both axes scroll.
		if (location.x < transformBounds.x + insets.left) {
			dx = -20;
		} else if (location.x > transformBounds.x + transformBounds.width - insets.right) {
			dx = 20;
		}
		if (location.y < transformBounds.y + insets.top) {
			dy = -20;
		} else if (location.y > transformBounds.y + transformBounds.height - insets.bottom) {
			dy = 20;
		}

		graphWindow.scrollBy(dx, dy, true);
	}


	// Instance Variables

	/**
	 * Graph window in which this inner canvas is located.
	 */
	private TSEGraphWindow graphWindow;

   /**
	* Insets that define the widths of the border on each side.
	*/
    public Insets insets;
}
