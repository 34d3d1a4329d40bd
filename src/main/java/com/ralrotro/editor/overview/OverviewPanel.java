/*
 * Keeps a second graph window in step with a main window. Both share the main window's graph
 * manager; this window fits the whole graph, and a frame node tracks the world area the main
 * window currently shows. The constructor wires things up in a fixed order: show the shared graph,
 * install an input state that drives the main window, register for the main window's change
 * events, then size the frame. Each change event may refit or redraw, always moves the frame, then
 * repaints. Painting draws the frame's outline and grapples over the canvas only while the main
 * view shows part of the graph.
 */
package com.ralrotro.editor.overview;

import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphChangeListener;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.editor.ui.TSERectangularUI;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * A small graph window that shows the whole graph of a main graph window.
 * The area that the main window shows is marked by a frame, the mapping
 * frame, which can be dragged to scroll the main window and resized by its
 * corners to zoom it. A marquee drawn in the overview zooms the main window to
 * it.
 */
public class OverviewPanel extends TSEGraphWindow implements TSEGraphChangeListener
{
	/**
	 * The frame that marks the area shown by the main window. It belongs to
	 * no graph; its local bounds are the world bounds of that area.
	 */
	TSENode mappingFrame;

	/**
	 * The main graph window
	 */
	TSEGraphWindow mainWindow;


	/**
	 * Constructs an overview of the given graph window.
	 * @param mainWindow the graph window whose graph the overview shows
	 */
	public OverviewPanel(TSEGraphWindow mainWindow)
	{
		super();
		this.mainWindow = mainWindow;
		// Created before this window registers as a listener, because every change event ends by
		// setting the frame's bounds.
		mappingFrame = new TSENode();

		showMainGraph();
		setDefaultState(new OverviewInputState(this, mainWindow));
		mainWindow.addGraphChangeListener(this);
		// Sizes the frame once here, since no change event has arrived yet to do it.
		updateMappingFrame();
	}


	/**
	 * Returns whether the mapping frame is shown: when the main window has a
	 * size and does not show all of the overview's area.
	 * @return true if the mapping frame is shown
	 */
	public boolean isMappingVisible()
	{
		Rectangle device = mainWindow.getTransform().getDeviceBounds();

		// Example: if the main window shows world area 0..100 and the overview shows 0..80, the
		// containment holds and no frame is drawn. A main canvas of zero width or height also
		// hides the frame.
		return device.width > 0 && device.height > 0 &&
			!mainWindow.getTransform().getWorldBounds().contains(getTransform().getWorldBounds());
	}


	/**
	 * Follows the changes of the main window: a new graph or a changed graph
	 * is fitted into the overview again, a changed view moves the mapping
	 * frame.
	 * @param e the event of the main window
	 */
	public void graphChanged(TSEGraphChangeEvent e)
	{
		// A swapped manager or graph is checked before the change type, because the overview must
		// first switch to the new one. Only after that do graph and new-graph events refit the
		// view, and selection events redraw without changing the fit.
		if (mainWindow.getGraphManager() != getGraphManager() || mainWindow.getGraph() != getGraph())
		{
			showMainGraph();
		}
		else if (e.getChangeType() == TSEGraphChangeEvent.GRAPH_CHANGE ||
			e.getChangeType() == TSEGraphChangeEvent.NEW_GRAPH)
		{
			fitInWindow(true);
		}
		else if (e.getChangeType() == TSEGraphChangeEvent.SELECTION_CHANGE)
		{
			drawGraph();
		}

		// Runs for every event, because scrolling or zooming the main window changes its world
		// bounds without changing the graph.
		updateMappingFrame();
		fastRepaint();
	}


	/**
	 * Fits the graph into the overview whenever the overview gets a new size.
	 * @param width the new width of the canvas
	 * @param height the new height of the canvas
	 */
	public void onResize(int width, int height)
	{
		super.onResize(width, height);
		fitInWindow(false);
	}


	/**
	 * Paints the children of the overview, then the mapping frame over its
	 * canvas.
	 * @param g the graphics of the overview
	 */
	protected void paintChildren(Graphics g)
	{
		super.paintChildren(g);

		if (isMappingVisible())
		{
			JComponent canvas = getCanvas();
			// The canvas can sit inside this component at an offset. A graphics clipped and
			// translated to the canvas bounds lets the frame be drawn in canvas coordinates.
			Graphics canvasGraphics = g.create(canvas.getX(), canvas.getY(), canvas.getWidth(), canvas.getHeight());
			TSEGraphics graphics = newGraphics(canvasGraphics);
			TSERectangularUI ui = (TSERectangularUI) mappingFrame.getUI();

			// The frame is drawn without fill, so the graph under it stays visible.
			ui.drawSelectedOutline(graphics);
			ui.drawGrapples(graphics);
			// Disposed here because this method created it; the caller's g stays in use.
			canvasGraphics.dispose();
		}
	}


	/**
	 * Shows the graph of the main window's graph manager and fits it. The
	 * manager stays linked to the main window.
	 */
	void showMainGraph()
	{
		TSEGraphManager graphManager = mainWindow.getGraphManager();

		setGraphManager(graphManager);
		// setGraphManager links the manager to this window; the commands must still reach the
		// main window.
		graphManager.setGraphWindow(mainWindow);
		fitInWindow(true);
	}


	/**
	 * Gives the mapping frame the world bounds of the area that the main
	 * window shows.
	 */
	void updateMappingFrame()
	{
		// The frame's local bounds are set directly to world coordinates, so it marks exactly the
		// region the main view covers.
		mappingFrame.setLocalBounds(mainWindow.getTransform().getWorldBounds());
	}
}
