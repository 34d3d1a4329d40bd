/*
 * Shows and edits one graph of a TSEGraphManager inside a Swing component made of a canvas and two
 * scroll bars. A single TSBaseTransform maps world to device coordinates; the zoom and scroll
 * methods change it in place, and onViewChanged then grows the work bounds, brings the scroll bars
 * up to date and redraws. Drawing goes through two images: drawGraph renders the whole view, while
 * addInvalidRegion and updateInvalidRegions collect and redraw only changed world areas. Mouse
 * input goes to the current state, which uses the hit tests to find objects, grapples and graphs
 * under the pointer, and every change to the graph goes through transmit, which runs the command,
 * keeps it on the UndoStack and redraws.
 */
package com.ralrotro.editor;

import com.ralrotro.drawing.TSConnector;
import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.drawing.TSGEdge;
import com.ralrotro.drawing.TSPEdge;
import com.ralrotro.drawing.TSPNode;
import com.ralrotro.editor.command.TSEAddEdgeCommand;
import com.ralrotro.editor.command.TSEAddPNodeCommand;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.editor.ui.TSEDefaultEdgeUI;
import com.ralrotro.editor.ui.TSEDefaultNodeUI;
import com.ralrotro.editor.ui.TSEDefaultPNodeUI;
import com.ralrotro.editor.ui.TSEEdgeUI;
import com.ralrotro.editor.ui.TSEGraphUI;
import com.ralrotro.editor.ui.TSENodeUI;
import com.ralrotro.editor.ui.TSEPNodeUI;
import com.ralrotro.editor.ui.TSERectangularUI;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSExpTransform;
import com.ralrotro.util.TSRect;
import com.ralrotro.util.TSTransform;
import com.ralrotro.util.command.TSCommand;
import com.ralrotro.util.command.TSCommandListener;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.ToolTipManager;

/**
 * The graph view of the editor. It shows the main display graph of its graph
 * manager on a canvas with scroll bars, passes the mouse input of the canvas
 * to its current state, keeps the selection, and transmits the commands that
 * change the graph, keeping them for undo.
 * <p>
 * The view is a {@link TSBaseTransform} from world to device coordinates: its
 * scale is the zoom level, and its world top left is the scroll position. The
 * graph is drawn into an off-screen buffer that the canvas copies to the screen
 * before the current state paints over it.
 */
public class TSEGraphWindow extends JComponent
{
    /**
     * Creates a graph window holding a new, empty graph manager. Its current and
     * default state is a plain {@link TSEWindowInputState}.
     */
    public TSEGraphWindow()
    {
        // BorderLayout puts the canvas in the centre and the scroll bars at the east and south
        // edges.
        setLayout(new BorderLayout());

        // The undo stack must exist before the preferences, which read its limit.
        undoStack = new UndoStack();
        // The transform, work bounds and listener lists must exist before generateGraphManager,
        // since setGraph resets the work bounds from the transform and fires nothing without them.
        transform = new TSBaseTransform();
        workBounds = new TSRect();
        commandListeners = new Vector();
        graphChangeListeners = new Vector();

        // Made before the graph manager because setGraph with repaint ends in fastRepaint, which
        // repaints this canvas.
        canvas = new TSEInnerCanvas(this);
        horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
        verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);

        // The UIs that new nodes, edges and bends get until they are replaced.
        currentNodeUI = new TSEDefaultNodeUI();
        currentEdgeUI = new TSEDefaultEdgeUI();
        currentPathNodeUI = new TSEDefaultPNodeUI();
        waitCursorShownOnCanvas = true;

        // Made before the graph manager, because setGraphManager reads the meta edge compression
        // preference from it.
        preferences = new TSEPreferences(this);

        // The graph must be set before the canvas is laid out, because sizing the canvas draws it.
        generateGraphManager();

        // The default state also becomes current, so mouse input has a receiver from the start; no
        // earlier state is reset because currentState is still null here.
        defaultState = new TSEWindowInputState();
        setCurrentState(defaultState);

        // One listener object serves mouse, motion and key events; the canvas is made focusable so
        // it can receive the Escape key.
        InputListener inputListener = new InputListener();
        canvas.addMouseListener(inputListener);
        canvas.addMouseMotionListener(inputListener);
        canvas.addKeyListener(inputListener);
        canvas.setFocusable(true);

        // The same listener follows both bars; updateScrollBarValues sets
        // noRedrawInAdjustmentListener while it moves them itself.
        GraphWindowScrollListener scrollListener = new GraphWindowScrollListener(this);
        horizontalScrollBar.addAdjustmentListener(scrollListener);
        verticalScrollBar.addAdjustmentListener(scrollListener);

        add(canvas, BorderLayout.CENTER);
        add(verticalScrollBar, BorderLayout.EAST);
        add(horizontalScrollBar, BorderLayout.SOUTH);

        // Tool tips are registered only if the preference is on when the window is built; a later
        // change of it is not read here.
        if (preferences.getBooleanValue(TSEPreferences.ENABLE_TOOLTIPS))
        {
            ToolTipManager.sharedInstance().registerComponent(canvas);
        }
    }


    //------------------------------------------------------------------------
    // Graph and graph manager
    //------------------------------------------------------------------------

    /**
     * Returns the graph shown in this window.
     *
     * @return the main display graph of the window's graph manager
     */
    public TSEGraph getGraph()
    {
        return graph;
    }


    /**
     * Shows the given graph of this window's graph manager: it becomes the
     * manager's main display graph. The view is not moved.
     *
     * @param graph the graph to show
     * @param repaint whether to redraw the window now
     */
    public void setGraph(TSEGraph graph, boolean repaint)
    {
        // The window's field and the manager's main display graph are set together so both name
        // the same graph.
        this.graph = graph;
        graphManager.setMainDisplayGraph(graph);

        // Reset rather than grown, so the previous graph's frame leaves the scroll range.
        resetWorkBounds();
        updateScrollBarValues();

        // Without repaint the buffer still shows the old graph until the next drawGraph.
        if (repaint)
        {
            drawGraph();
            fastRepaint();
        }
    }


    /**
     * Returns the graph manager whose graphs this window shows.
     *
     * @return the graph manager
     */
    public TSEGraphManager getGraphManager()
    {
        return graphManager;
    }


    /**
     * Shows the main display graph of the given graph manager in this window,
     * and links the manager to the window. A previous manager linked to this
     * window is unlinked. The manager compresses meta edges as the window's
     * preferences say.
     *
     * @param graphManager the graph manager
     */
    public void setGraphManager(TSEGraphManager graphManager)
    {
        // The old manager is unlinked only if it still names this window, so a manager already
        // taken by another window keeps that link.
        if (this.graphManager != null && this.graphManager != graphManager &&
            this.graphManager.getGraphWindow() == this)
        {
            this.graphManager.setGraphWindow(null);
        }

        this.graphManager = graphManager;
        // From here on, getGraphWindow on the manager, and on its graphs, returns this window.
        graphManager.setGraphWindow(this);
        // The manager follows the window's meta edge preference.
        graphManager.setCompressMetaEdges(
            preferences.getBooleanValue(TSEPreferences.COMPRESS_META_EDGES));

        // The cast relies on the manager's newGraph making TSEGraph instances.
        setGraph((TSEGraph) graphManager.getMainDisplayGraph(), true);
    }


    /**
     * Creates a new, empty graph manager, shows it in this window and links it
     * to the window.
     *
     * @return the new graph manager
     */
    public TSEGraphManager generateGraphManager()
    {
        // Also called by the constructor, so a window always has a manager and a graph.
        TSEGraphManager newGraphManager = new TSEGraphManager();
        setGraphManager(newGraphManager);

        return newGraphManager;
    }


    //------------------------------------------------------------------------
    // View
    //------------------------------------------------------------------------

    /**
     * Returns the transform from world to device coordinates. It is a
     * {@link TSBaseTransform}, changed in place when the view changes.
     *
     * @return the transform of the view
     */
    public TSTransform getTransform()
    {
        // The live transform is returned; a caller changing it moves the view without the scroll
        // bar update that onViewChanged does.
        return transform;
    }


    /**
     * Returns the zoom level: the number of device pixels per world unit.
     *
     * @return the zoom level
     */
    public double getZoomLevel()
    {
        // Only the x scale is read; setZoomLevel and fitRectInWindow always give both axes the
        // same value.
        return transform.getScaleX();
    }


    /**
     * Sets the zoom level, keeping the centre of the view. The level is kept
     * within the minimum and maximum zoom levels of the preferences.
     *
     * @param zoomLevel the new zoom level
     * @param repaint whether to redraw the window now
     */
    public void setZoomLevel(double zoomLevel, boolean repaint)
    {
        // The centre is taken at the old scale, so moveCenterTo can put the same world point back
        // in the middle after zooming.
        TSConstPoint center = transform.getWorldBounds().getCenter();

        // Clamped to the preference range; for example, with a maximum of 4 a request for 10 gives
        // 4, and with a minimum of 0.25 a request for 0.1 gives 0.25.
        zoomLevel = Math.min(getMaxZoomLevel(), Math.max(getMinZoomLevel(), zoomLevel));
        transform.setScale(zoomLevel, zoomLevel);
        // Re-centres after the scale change, so the point in the middle before the zoom stays in
        // the middle.
        moveCenterTo(center);

        onViewChanged(repaint);
    }


    /**
     * Returns the maximum zoom level, from the preferences.
     *
     * @return the maximum zoom level
     */
    public double getMaxZoomLevel()
    {
        return preferences.getDoubleValue(TSEPreferences.MAXIMUM_ZOOM_PERCENT);
    }


    /**
     * Returns the minimum zoom level, from the preferences.
     *
     * @return the minimum zoom level
     */
    public double getMinZoomLevel()
    {
        return preferences.getDoubleValue(TSEPreferences.MINIMUM_ZOOM_PERCENT);
    }


    /**
     * Zooms and scrolls so that the frame of the graph fills the window. An
     * empty graph is centred instead.
     *
     * @param repaint whether to redraw the window now
     */
    public void fitInWindow(boolean repaint)
    {
        // With no nodes there is no frame to fit, so the view is only centred.
        if (graph.numberOfNodes() == 0)
        {
            centerGraph(repaint);
        }
        else
        {
            fitRectInWindow(graph.getFrameBounds(), repaint);
        }
    }


    /**
     * Zooms and scrolls so that the given world rectangle fills the window and
     * lies in its centre. A rectangle without width or height is centred at
     * the current zoom level.
     *
     * @param rect the world rectangle to show
     * @param repaint whether to redraw the window now
     */
    public void fitRectInWindow(TSConstRect rect, boolean repaint)
    {
        Rectangle device = transform.getDeviceBounds();

        // A zero width or height would divide by zero, and a window with no size yet has nothing
        // to fit; in both cases only the centring below is done.
        if (rect.getWidth() > 0 && rect.getHeight() > 0 &&
            device.width > 0 && device.height > 0)
        {
            // The smaller of the two scales fits both sides. For example, a rectangle of 200 by 100
            // in a window of 400 by 400 gives zoom level 2.
            double zoomLevel = Math.min(device.width / rect.getWidth(),
                device.height / rect.getHeight());
            // The fitted level is clamped too, so a very small rectangle may not fill the window
            // once the maximum is reached.
            zoomLevel = Math.min(getMaxZoomLevel(), Math.max(getMinZoomLevel(), zoomLevel));
            transform.setScale(zoomLevel, zoomLevel);
        }

        // Runs whether or not the scale changed, and it is what redraws and fires the view change.
        centerRectInWindow(rect, repaint);
    }


    /**
     * Scrolls so that the centre of the graph is in the centre of the window,
     * keeping the zoom level. An empty graph puts the world origin there.
     *
     * @param repaint whether to redraw the window now
     */
    public void centerGraph(boolean repaint)
    {
        if (graph.numberOfNodes() == 0)
        {
            // With no nodes the world origin goes in the middle.
            centerPointInWindow(new TSConstPoint(0, 0), repaint);
        }
        else
        {
            centerRectInWindow(graph.getFrameBounds(), repaint);
        }
    }


    /**
     * Scrolls so that the given world point is in the centre of the window.
     *
     * @param point the world point
     * @param repaint whether to redraw the window now
     */
    public void centerPointInWindow(TSConstPoint point, boolean repaint)
    {
        moveCenterTo(point);
        onViewChanged(repaint);
    }


    /**
     * Scrolls so that the centre of the given world rectangle is in the centre
     * of the window, keeping the zoom level.
     *
     * @param rect the world rectangle
     * @param repaint whether to redraw the window now
     */
    public void centerRectInWindow(TSConstRect rect, boolean repaint)
    {
        centerPointInWindow(rect.getCenter(), repaint);
    }


    /**
     * Scrolls the view by the given number of device pixels: a positive dx
     * shows more of the right, a positive dy more of the bottom.
     *
     * @param dx the horizontal distance in pixels
     * @param dy the vertical distance in pixels
     * @param repaint whether to redraw the window now
     */
    public void scrollBy(int dx, int dy, boolean repaint)
    {
        // Read before setWorldTopLeft replaces the view.
        TSConstRect worldBounds = transform.getWorldBounds();

        // World y points up, so scrolling down lowers the top.
        transform.setWorldTopLeft(worldBounds.getLeft() + transform.widthToWorld(dx),
            worldBounds.getTop() - transform.heightToWorld(dy));

        // Scrolling by pixels goes through the same update as zooming, so the scroll bars follow.
        onViewChanged(repaint);
    }


    /**
     * Moves the world top left of the view so that the given point is in its
     * centre.
     */
    private void moveCenterTo(TSConstPoint point)
    {
        // Half the window in world units on each side: at zoom level 2 a 400 by 300 pixel window
        // spans 200 by 150 world units, so centring on (50, 50) puts the top left at (-50, 125).
        Rectangle device = transform.getDeviceBounds();

        // y is added because world y points up, so the top lies above the centre.
        transform.setWorldTopLeft(point.getX() - transform.widthToWorld(device.width) / 2,
            point.getY() + transform.heightToWorld(device.height) / 2);
    }


    /**
     * Brings the scroll bars up to date with a changed view, redraws if asked,
     * and tells the listeners of the view change.
     */
    private void onViewChanged(boolean repaint)
    {
        // Grown, not reset, so areas scrolled past stay within the scroll range until the next
        // reset.
        growWorkBounds();
        updateScrollBarValues();

        if (repaint)
        {
            // Scrolling or zooming changes every pixel, so the whole view is drawn before the
            // canvas copies it.
            drawGraph();
            fastRepaint();
        }

        // Fired even without repaint; painted tells listeners whether the window has drawn the
        // change.
        fireGraphChangeEvent(TSEGraphChangeEvent.VIEW_CHANGE, repaint);
    }


    /**
     * Extends the work bounds, the world area that the scroll bars span, by
     * the graph's frame and the visible area.
     */
    public void growWorkBounds()
    {
        // An empty graph adds no frame, so only the visible area is merged.
        if (graph != null && graph.numberOfNodes() > 0)
        {
            workBounds.merge(graph.getFrameBounds());
        }

        // The visible area is always merged, so the scroll range covers at least the current view.
        workBounds.merge(transform.getWorldBounds());
    }


    /**
     * Sets the work bounds, the world area that the scroll bars span, to the
     * graph's frame and the visible area.
     */
    public void resetWorkBounds()
    {
        // A new rectangle replaces the old one; growWorkBounds then fills it from the graph and
        // the view.
        workBounds = new TSRect();
        growWorkBounds();
    }


    /**
     * Called when the canvas gets a new size: brings the scroll bars up to
     * date.
     *
     * @param width the new width of the canvas
     * @param height the new height of the canvas
     */
    public void onResize(int width, int height)
    {
        // Only the scroll bars are updated here; drawGraph resizes the buffers through
        // ensureBuffers on its next run.
        updateScrollBarValues();
    }


    /**
     * Sets the range and the value of the scroll bars from the work bounds and
     * the visible area. While it does, the scroll bars do not scroll the view.
     * With auto-hiding scroll bars, a bar is shown only when the work bounds
     * do not fit in the window along its direction.
     */
    public void updateScrollBarValues()
    {
        Rectangle device = transform.getDeviceBounds();
        TSConstRect visible = transform.getWorldBounds();

        // Set so GraphWindowScrollListener ignores the adjustments made below; cleared in finally
        // so an exception cannot leave the bars unable to scroll the view.
        noRedrawInAdjustmentListener = true;

        try
        {
            // The bar values are world coordinates times the scale factors, as
            // GraphWindowScrollListener reads them: the horizontal value is the left of the view,
            // the vertical value its top. The y factor is negative, so the vertical value grows
            // downwards as the bar's does.
            int left = (int) Math.round(workBounds.getLeft() * transform.getScaleX());
            int right = (int) Math.round(workBounds.getRight() * transform.getScaleX());
            int value = (int) Math.round(visible.getLeft() * transform.getScaleX());
            // The minimum and maximum are widened to take in the view itself. For example, at
            // scale 2 with work bounds from -50 to 150 and a view starting at 0 in a 400 pixel
            // window: minimum -100, value 0, extent 400, maximum max(300, 400) = 400.
            horizontalScrollBar.setValues(value, device.width,
                Math.min(left, value), Math.max(right, value + device.width));

            // Same for the vertical bar with the negative y factor: at scale 2 a world top of 100
            // and bottom of -100 become -200 and 200, so the top is the bar's minimum.
            int top = (int) Math.round(workBounds.getTop() * transform.getScaleY());
            int bottom = (int) Math.round(workBounds.getBottom() * transform.getScaleY());
            value = (int) Math.round(visible.getTop() * transform.getScaleY());
            verticalScrollBar.setValues(value, device.height,
                Math.min(top, value), Math.max(bottom, value + device.height));

            // A page scroll moves one window less 20 pixels, so 20 pixels of the previous view
            // stay in sight; the maximum with 1 keeps the increment positive in windows 20 pixels
            // high or wide or less.
            horizontalScrollBar.setBlockIncrement(Math.max(1, device.width - 20));
            horizontalScrollBar.setUnitIncrement(20);
            verticalScrollBar.setBlockIncrement(Math.max(1, device.height - 20));
            verticalScrollBar.setUnitIncrement(20);
        }
        finally
        {
            noRedrawInAdjustmentListener = false;
        }

        // Decided after the values are set, from the work bounds measured in device pixels.
        boolean autoHide = preferences.getBooleanValue(TSEPreferences.AUTO_HIDE_SCROLLBARS);
        boolean showHorizontal = !autoHide ||
            transform.widthToDevice(workBounds.getWidth()) > device.width;
        boolean showVertical = !autoHide ||
            transform.heightToDevice(workBounds.getHeight()) > device.height;

        // Layout is redone only when a bar's visibility actually changes, since revalidate lays
        // out the whole component again.
        if (horizontalScrollBar.isVisible() != showHorizontal ||
            verticalScrollBar.isVisible() != showVertical)
        {
            horizontalScrollBar.setVisible(showHorizontal);
            verticalScrollBar.setVisible(showVertical);
            revalidate();
        }
    }


    //------------------------------------------------------------------------
    // Drawing
    //------------------------------------------------------------------------

    /**
     * Returns the component on which the graph is drawn and that receives the
     * mouse input.
     *
     * @return the canvas
     */
    public JComponent getCanvas()
    {
        return canvas;
    }


    /**
     * Returns a graphics that draws on the given graphics with this window's
     * transform.
     *
     * @param g the graphics to draw on
     * @return the graphics with the window's world coordinates
     */
    public TSEGraphics newGraphics(Graphics g)
    {
        // A new TSEGraphics on each call, wrapping the given graphics with the current transform.
        return new TSEGraphics(g, transform, this);
    }


    /**
     * Draws the background, the grid and the graph into the window's buffer.
     * The screen shows it at the next repaint of the canvas, see
     * {@link #fastRepaint()}.
     */
    public void drawGraph()
    {
        Rectangle device = transform.getDeviceBounds();

        // A window with no size has nothing to draw; the buffers and the invalid region are left
        // as they are.
        if (!ensureBuffers(device))
        {
            return;
        }

        // The graph is drawn into the triple buffer and then copied at once, so the double buffer
        // that the canvas paints from never holds a half drawn graph.
        Graphics g = tripleBuffer.getGraphics();
        // The region is the whole visible world area, so every object in view is drawn.
        drawRegion(newGraphics(g), transform.getWorldBounds());
        g.dispose();

        g = doubleBuffer.getGraphics();
        // The finished image is copied in one step, so the canvas never paints from a half drawn
        // buffer.
        g.drawImage(tripleBuffer, 0, 0, null);
        g.dispose();

        // The whole view was drawn, so any pending invalid region is already covered.
        invalidRegion = null;
    }


    /**
     * Makes sure that there are buffers of the device size. The canvas makes
     * them when it is sized; off screen, or before that, plain images are
     * made here.
     *
     * @return false if the window has no size yet
     */
    private boolean ensureBuffers(Rectangle device)
    {
        // Zero or negative sizes occur before the canvas is laid out.
        if (device.width <= 0 || device.height <= 0)
        {
            return false;
        }

        // Each buffer is remade only when missing or of the wrong size, so a resize drops the old
        // image and the next draw fills the new one.
        if (doubleBuffer == null ||
            doubleBuffer.getWidth(null) != device.width ||
            doubleBuffer.getHeight(null) != device.height)
        {
            doubleBuffer = new BufferedImage(device.width, device.height,
                BufferedImage.TYPE_INT_RGB);
        }

        if (tripleBuffer == null ||
            tripleBuffer.getWidth(null) != device.width ||
            tripleBuffer.getHeight(null) != device.height)
        {
            tripleBuffer = new BufferedImage(device.width, device.height,
                BufferedImage.TYPE_INT_RGB);
        }

        return true;
    }


    /**
     * Draws the background, the grid and the part of the graph within the
     * given world rectangle.
     */
    private void drawRegion(TSEGraphics g, TSConstRect region)
    {
        // The order background, grid, graph leaves the graph on top.
        TSEGraphUI graphUI = (TSEGraphUI) graph.getUI();

        graphUI.drawBackground(g, region);

        if (hasGrid())
        {
            grid.draw(g, region);
        }

        graphUI.draw(g, true, region);
    }


    /**
     * Repaints the canvas from the buffer, with the current state painted over
     * it. The graph is not drawn again.
     */
    public void fastRepaint()
    {
        // Only schedules a repaint of the canvas and never calls drawGraph, so the buffer must
        // already be current.
        canvas.repaint();
    }


    /**
     * Adds the area covered by the given object to the region that
     * {@link #updateInvalidRegions(boolean)} draws again.
     *
     * @param object the object, or null for none
     */
    public void addInvalidRegion(TSEObject object)
    {
        if (object != null && object.getUI() != null)
        {
            // The UI tells which world area the object covers; an object without a UI adds
            // nothing.
            addInvalidRegion(object.getUI().getInvalidRegion());
        }
    }


    /**
     * Adds the areas covered by the objects of the given list to the region
     * that {@link #updateInvalidRegions(boolean)} draws again. The list may
     * hold TSEObjects and world rectangles.
     *
     * @param objects the list of objects
     */
    public void addInvalidRegion(List objects)
    {
        for (Iterator i = objects.iterator(); i.hasNext(); )
        {
            Object object = i.next();

            // Elements of any other type are skipped without error.
            if (object instanceof TSEObject)
            {
                addInvalidRegion((TSEObject) object);
            }
            else if (object instanceof TSConstRect)
            {
                addInvalidRegion((TSConstRect) object);
            }
        }
    }


    /**
     * Adds the given world rectangle to the region that
     * {@link #updateInvalidRegions(boolean)} draws again.
     *
     * @param region the world rectangle, or null for none
     */
    public void addInvalidRegion(TSConstRect region)
    {
        // Empty rectangles are ignored so they cannot stretch the merged region.
        if (region == null || region.isEmpty())
        {
            return;
        }

        if (invalidRegion == null)
        {
            // The first region becomes a new TSRect, so later merges change that rectangle and not
            // the caller's.
            invalidRegion = new TSRect(region);
        }
        else
        {
            invalidRegion.merge(region);
        }
    }


    /**
     * Draws the invalid region again and shows it.
     */
    public void updateInvalidRegions()
    {
        updateInvalidRegions(true);
    }


    /**
     * Draws the region collected by the addInvalidRegion methods again into
     * the buffer, and clears it.
     *
     * @param repaint whether to show the drawn region on the screen now
     */
    public void updateInvalidRegions(boolean repaint)
    {
        if (invalidRegion == null)
        {
            return;
        }

        // Taken and cleared first; what is drawn is the region collected up to this call.
        TSConstRect region = invalidRegion;
        invalidRegion = null;

        Rectangle device = transform.getDeviceBounds();

        // A partial update draws straight into the double buffer, which only works when it matches
        // the window size.
        if (doubleBuffer == null || doubleBuffer.getWidth(null) != device.width ||
            doubleBuffer.getHeight(null) != device.height)
        {
            // Without a buffer of the right size everything is drawn.
            drawGraph();
        }
        else
        {
            Graphics g = doubleBuffer.getGraphics();
            drawRegion(newGraphics(g), region);
            g.dispose();
        }

        if (repaint)
        {
            // The drawn world area is turned into pixels and widened by 2 on each side: an area at
            // (10, 10) of 30 by 20 pixels repaints (8, 8) of 34 by 24.
            Rectangle area = transform.boundsToDevice(region);
            canvas.repaint(area.x - 2, area.y - 2, area.width + 4, area.height + 4);
        }
    }


    //------------------------------------------------------------------------
    // Selection
    //------------------------------------------------------------------------

    /**
     * Selects the nodes and the edges of the shown graph.
     *
     * @param repaint whether to draw the change now
     */
    public void selectAll(boolean repaint)
    {
        // A new list, so adding the edges cannot extend the graph's own node list.
        List objects = new Vector(graph.nodes());
        objects.addAll(graph.edges());

        selectGroup(objects, repaint);
    }


    /**
     * Deselects every object of the window's graph manager.
     *
     * @param repaint whether to draw the change now; otherwise the areas of
     *        the deselected objects are only added to the invalid region
     */
    public void deselectAll(boolean repaint)
    {
        // Covers every graph of the manager and the intergraph, not only the shown or reachable
        // ones.
        List graphs = new Vector(graphManager.graphs());
        graphs.add(graphManager.intergraph());

        for (Iterator i = graphs.iterator(); i.hasNext(); )
        {
            List objects = new Vector();
            // Objects are gathered first, so labels, connectors and bends are deselected along
            // with nodes and edges.
            addObjects((TSGraph) i.next(), objects);

            for (Iterator j = objects.iterator(); j.hasNext(); )
            {
                TSEObject object = (TSEObject) j.next();

                if (object.isSelected())
                {
                    // The area is added before deselecting, so the region that showed the
                    // selection is drawn again.
                    addInvalidRegion(object);
                    object.setSelected(false);
                }
            }
        }

        onSelectionChanged(repaint);
    }


    /**
     * Selects the given object.
     *
     * @param object the object, or null for none
     * @param repaint whether to draw the change now
     */
    public void selectObject(TSEObject object, boolean repaint)
    {
        if (object != null)
        {
            // Selected first, so the region added is the one the selected object covers.
            object.setSelected(true);
            addInvalidRegion(object);
            onSelectionChanged(repaint);
        }
    }


    /**
     * Deselects the given object.
     *
     * @param object the object, or null for none
     * @param repaint whether to draw the change now
     */
    public void deselectObject(TSEObject object, boolean repaint)
    {
        if (object != null)
        {
            // Added before deselecting, so the area that the selected drawing covered is redrawn.
            addInvalidRegion(object);
            object.setSelected(false);
            onSelectionChanged(repaint);
        }
    }


    /**
     * Selects the objects of the given list.
     *
     * @param objects the list of TSEObjects
     * @param repaint whether to draw the change now
     */
    public void selectGroup(List objects, boolean repaint)
    {
        for (Iterator i = objects.iterator(); i.hasNext(); )
        {
            TSEObject object = (TSEObject) i.next();

            // Objects already selected are selected again and redrawn; none is skipped.
            object.setSelected(true);
            addInvalidRegion(object);
        }

        onSelectionChanged(repaint);
    }


    /**
     * Selects the unselected objects of the given list and deselects the
     * selected ones.
     *
     * @param objects the list of TSEObjects
     * @param repaint whether to draw the change now
     */
    public void toggleGroupSelection(List objects, boolean repaint)
    {
        for (Iterator i = objects.iterator(); i.hasNext(); )
        {
            TSEObject object = (TSEObject) i.next();

            // Added before and after the toggle, so both the old and the new appearance of the
            // object are covered.
            addInvalidRegion(object);
            object.setSelected(!object.isSelected());
            addInvalidRegion(object);
        }

        onSelectionChanged(repaint);
    }


    /**
     * Draws a selection change if asked and tells the listeners of it.
     */
    private void onSelectionChanged(boolean repaint)
    {
        // Without repaint the collected region waits for a later updateInvalidRegions or
        // drawGraph.
        if (repaint)
        {
            updateInvalidRegions(true);
        }

        // SELECTION_CHANGE is fired either way, with painted telling listeners whether the change
        // is drawn.
        fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, repaint);
    }


    /**
     * Adds every object of the given graph to the list: its nodes with their
     * labels and connectors, and its edges with their labels and bends.
     */
    private static void addObjects(TSGraph graph, List objects)
    {
        for (Iterator i = graph.nodes().iterator(); i.hasNext(); )
        {
            TSDNode node = (TSDNode) i.next();

            objects.add(node);
            // Labels and connectors follow their node; an edge's bends follow its labels.
            objects.addAll(node.labels());
            objects.addAll(node.connectors());
        }

        for (Iterator i = graph.edges().iterator(); i.hasNext(); )
        {
            TSDEdge edge = (TSDEdge) i.next();

            objects.add(edge);
            objects.addAll(edge.labels());

            for (Iterator j = edge.bendIterator(); j.hasNext(); )
            {
                objects.add(j.next());
            }
        }
    }


    //------------------------------------------------------------------------
    // Hit tests
    //------------------------------------------------------------------------

    /**
     * Returns the innermost expanded node at the given world point, looking
     * into the expanded nodes of the shown graph.
     *
     * @param point the world point
     * @return the expanded node, or null if the point is on none
     */
    public TSENode getExpandedNodeAt(TSConstPoint point)
    {
        // Starts at the shown graph and descends through expanded nodes.
        return expandedNodeAt(graph, point);
    }


    /**
     * Returns the innermost expanded node of the given graph or its expanded
     * nodes at the given world point.
     */
    private TSENode expandedNodeAt(TSEGraph inGraph, TSConstPoint point)
    {
        List nodes = inGraph.nodes();

        // The last drawn node is the top one, so the nodes are tested from the end.
        for (int i = nodes.size() - 1; i >= 0; i--)
        {
            TSENode node = (TSENode) nodes.get(i);

            // isExpanded also demands a child graph, so the recursive call below never gets null.
            if (isExpanded(node) && touches(node, inGraph, point, 0))
            {
                TSENode innerNode = expandedNodeAt((TSEGraph) node.getChildGraph(), point);

                // An expanded node inside an expanded node wins, so the deepest one under the
                // point is returned.
                return innerNode != null ? innerNode : node;
            }
        }

        return null;
    }


    /**
     * Returns the graph into which an object made at the given world point
     * goes: the child graph of the innermost expanded node there, or else the
     * shown graph.
     *
     * @param point the world point
     * @return the graph at the point
     */
    public TSEGraph getGraphAt(TSConstPoint point)
    {
        TSENode node = getExpandedNodeAt(point);

        // Falls back to the shown graph when the point is on no expanded node.
        return node != null ? (TSEGraph) node.getChildGraph() : graph;
    }


    /**
     * Returns the top object of the given graph, or of the child graphs of its
     * expanded nodes, at the given world point. Connectors, labels and bends
     * come before nodes, and nodes before edges. The inside of an expanded
     * node belongs to its child graph; the node itself is found on its frame.
     *
     * @param point the world point
     * @param exclude an object that is not found, or null
     * @param inGraph the graph to search
     * @return the object, or null
     */
    TSEObject objectAt(TSConstPoint point, TSEObject exclude, TSEGraph inGraph)
    {
        // A missing graph simply finds nothing.
        if (inGraph == null)
        {
            return null;
        }

        List nodes = inGraph.nodes();
        TSENode expandedNode = null;

        // First pass: the topmost expanded node under the point is searched recursively, and an
        // object found inside wins over everything in this graph; otherwise the node is remembered
        // and the loop stops.
        for (int i = nodes.size() - 1; i >= 0 && expandedNode == null; i--)
        {
            TSENode node = (TSENode) nodes.get(i);

            if (isExpanded(node) && touches(node, inGraph, point, 0))
            {
                TSEObject object = objectAt(point, exclude, (TSEGraph) node.getChildGraph());

                if (object != null)
                {
                    return object;
                }

                expandedNode = node;
            }
        }

        // The remaining passes run in priority order, each only while nothing has been found:
        // connectors and node labels, edge labels and bends, plain nodes, the expanded node's
        // frame, and last the edges.
        TSEObject object = null;

        // The small objects that sit on nodes and edges come first.
        for (int i = nodes.size() - 1; i >= 0 && object == null; i--)
        {
            TSDNode node = (TSDNode) nodes.get(i);

            if (node.isVisible())
            {
                // Connectors are tested before the node's labels; only visible nodes count.
                object = firstTouching(node.connectors(), exclude, inGraph, point, 0);

                if (object == null)
                {
                    object = firstTouching(node.labels(), exclude, inGraph, point, 0);
                }
            }
        }

        List edges = visibleEdges(inGraph);
        // A pixel tolerance used only for bends and edges; the other tests pass zero, which
        // touches raises to one pixel.
        int tolerance = getHitTolerance();

        for (int i = edges.size() - 1; i >= 0 && object == null; i--)
        {
            TSDEdge edge = (TSDEdge) edges.get(i);
            List bends = new Vector();

            for (Iterator j = edge.bendIterator(); j.hasNext(); )
            {
                TSPNode bend = (TSPNode) j.next();

                // Only viewable bends are tested.
                if (bend.isViewable())
                {
                    bends.add(bend);
                }
            }

            object = firstTouching(edge.labels(), exclude, inGraph, point, 0);

            if (object == null)
            {
                object = firstTouching(bends, exclude, inGraph, point, tolerance);
            }
        }

        for (int i = nodes.size() - 1; i >= 0 && object == null; i--)
        {
            TSENode node = (TSENode) nodes.get(i);

            // Expanded nodes are left out here because their inside belongs to the child graph;
            // they are matched only on their frame below.
            if (node.isVisible() && node != exclude && !isExpanded(node) &&
                touches(node, inGraph, point, 0))
            {
                object = node;
            }
        }

        // The expanded node of the first pass counts only when the point is on its frame, after
        // the plain nodes and before the edges.
        if (object == null && expandedNode != null && expandedNode != exclude &&
            expandedNode.intersectsNodeFrame(point))
        {
            object = expandedNode;
        }

        if (object == null)
        {
            // Edges come last, so a node or label over an edge wins.
            object = firstTouching(edges, exclude, inGraph, point, tolerance);
        }

        return object;
    }


    /**
     * Returns the top node of the given graph at the given world point. On an
     * expanded node, a node of its child graph there comes first.
     */
    TSENode nodeAt(TSConstPoint point, TSENode exclude, TSEGraph inGraph)
    {
        if (inGraph == null)
        {
            return null;
        }

        List nodes = inGraph.nodes();

        for (int i = nodes.size() - 1; i >= 0; i--)
        {
            TSENode node = (TSENode) nodes.get(i);

            // Invisible and excluded nodes are passed over, and the topmost match ends the search.
            if (node != exclude && node.isVisible() &&
                touches(node, inGraph, point, 0))
            {
                TSENode innerNode = null;

                if (isExpanded(node))
                {
                    innerNode = nodeAt(point, exclude, (TSEGraph) node.getChildGraph());
                }

                // On an expanded node, a node of its child graph under the point wins; if there is
                // none, the expanded node itself is returned.
                return innerNode != null ? innerNode : node;
            }
        }

        return null;
    }


    /**
     * Returns the top connector of the given graph, or of the child graphs of
     * its expanded nodes, at the given world point.
     */
    TSEConnector connectorAt(TSConstPoint point, TSEConnector exclude, TSEGraph inGraph)
    {
        if (inGraph == null)
        {
            return null;
        }

        List nodes = inGraph.nodes();

        for (int i = nodes.size() - 1; i >= 0; i--)
        {
            TSENode node = (TSENode) nodes.get(i);

            if (node.isVisible())
            {
                // A connector on the node comes before anything in the node's child graph.
                TSEConnector connector = (TSEConnector) firstTouching(
                    node.connectors(), exclude, inGraph, point, 0);

                // The child graph is searched only when the point is inside an expanded node.
                if (connector == null && isExpanded(node) && touches(node, inGraph, point, 0))
                {
                    connector = connectorAt(point, exclude, (TSEGraph) node.getChildGraph());
                }

                if (connector != null)
                {
                    return connector;
                }
            }
        }

        return null;
    }


    /**
     * Returns the connector of the given node whose centre is closest to the
     * given world point, among those that the point touches within the hit
     * tolerance, or among all of the node's visible connectors when
     * <code>snap</code> is true.
     */
    TSEConnector closestConnector(TSENode node, TSConstPoint point, boolean snap)
    {
        TSEGraph nodeGraph = (TSEGraph) node.getOwnerGraph();
        TSEConnector closest = null;
        // Starts at Double.MAX_VALUE so the first candidate always wins; a later one must be
        // strictly closer, so a tie keeps the earlier connector.
        double closestDistance = Double.MAX_VALUE;

        for (Iterator i = node.connectors().iterator(); i.hasNext(); )
        {
            TSEConnector connector = (TSEConnector) i.next();

            // With snap set the touch test is skipped and every visible connector competes.
            if (connector.isVisible() &&
                (snap || touches(connector, nodeGraph, point, getHitTolerance())))
            {
                TSConstPoint center = connector.getCenter();
                // Euclidean distance in world units; a centre at (3, 4) and a point at (0, 0) are
                // 5 apart.
                double distance = Math.hypot(center.getX() - point.getX(),
                    center.getY() - point.getY());

                if (distance < closestDistance)
                {
                    closest = connector;
                    closestDistance = distance;
                }
            }
        }

        return closest;
    }


    /**
     * Returns the path edge (the segment between two bends or ends) of a
     * visible edge of the given graph that passes within the hit tolerance of
     * the given world point.
     */
    TSPEdge pathEdgeAt(TSConstPoint point, TSPEdge exclude, TSEGraph inGraph)
    {
        List edges = visibleEdges(inGraph);
        // The pixel tolerance becomes a world distance through the horizontal scale and is used in
        // every direction.
        double tolerance = transform.widthToWorld(getHitTolerance());

        // The last edge drawn is tested first, and within it the path edges in order; the first
        // within the tolerance is returned.
        for (int i = edges.size() - 1; i >= 0; i--)
        {
            for (Iterator j = ((TSDEdge) edges.get(i)).pathEdges().iterator(); j.hasNext(); )
            {
                TSPEdge pathEdge = (TSPEdge) j.next();

                if (pathEdge != exclude && distanceToSegment(point,
                    pathEdge.getSourcePoint(), pathEdge.getTargetPoint()) <= tolerance)
                {
                    return pathEdge;
                }
            }
        }

        return null;
    }


    /**
     * Returns the distance of the point from the segment between a and b.
     */
    private static double distanceToSegment(TSConstPoint p, TSConstPoint a, TSConstPoint b)
    {
        double dx = b.getX() - a.getX();
        double dy = b.getY() - a.getY();
        double lengthSquared = dx * dx + dy * dy;
        double t = 0;

        // A zero-length segment keeps t at 0, so the distance is measured to a.
        if (lengthSquared > 0)
        {
            // t is the projection of p onto the line through a and b, as a fraction of the
            // segment, clamped to the segment. For a=(0,0), b=(10,0), p=(4,3), t is 0.4 and the
            // distance 3; for p=(15,3), t clamps to 1 and the distance is hypot(-5, -3), about
            // 5.83.
            t = ((p.getX() - a.getX()) * dx + (p.getY() - a.getY()) * dy) / lengthSquared;
            t = Math.max(0, Math.min(1, t));
        }

        return Math.hypot(a.getX() + t * dx - p.getX(), a.getY() + t * dy - p.getY());
    }


    /**
     * Returns the visible edges drawn in the given graph: its own edges and
     * the intergraph edges whose transform graph it is, in drawing order.
     */
    private List visibleEdges(TSEGraph inGraph)
    {
        List edges = new Vector();

        for (Iterator i = inGraph.edges().iterator(); i.hasNext(); )
        {
            TSDEdge edge = (TSDEdge) i.next();

            if (edge.isVisible())
            {
                edges.add(edge);
            }
        }

        // Intergraph edges are drawn in their transform graph, so they are hit-tested there, after
        // the graph's own edges.
        for (Iterator i = graphManager.intergraphEdges().iterator(); i.hasNext(); )
        {
            TSDEdge edge = (TSDEdge) i.next();

            if (edge.isVisible() && edge.isViewable() &&
                edge.getTransformGraph() == inGraph)
            {
                edges.add(edge);
            }
        }

        return edges;
    }


    /**
     * Returns the last object of the list that the world point touches.
     */
    private TSEObject firstTouching(Collection objects, TSEObject exclude,
        TSEGraph inGraph, TSConstPoint point, int tolerance)
    {
        // Copied into a list so any collection can be walked by index from the end, topmost first.
        List list = new Vector(objects);

        for (int i = list.size() - 1; i >= 0; i--)
        {
            TSEObject object = (TSEObject) list.get(i);

            // Excluded and hidden objects are passed over.
            if (object != exclude && isShown(object) &&
                touches(object, inGraph, point, tolerance))
            {
                return object;
            }
        }

        return null;
    }


    /**
     * Returns true if the object is drawn.
     */
    private static boolean isShown(TSEObject object)
    {
        if (object instanceof TSENodeLabel)
        {
            return ((TSENodeLabel) object).isVisible();
        }
        else if (object instanceof TSEEdgeLabel)
        {
            return ((TSEEdgeLabel) object).isVisible();
        }
        else if (object instanceof TSEConnector)
        {
            return ((TSConnector) object).isVisible();
        }

        // Other object types count as shown here; the callers test node, edge and bend visibility
        // themselves.
        return true;
    }


    /**
     * Returns true if the UI of the object touches the square around the world
     * point whose half side is the given number of pixels, at least one. The
     * UI's geometry is in the local coordinates of the given graph.
     */
    private boolean touches(TSEObject object, TSEGraph inGraph, TSConstPoint point, int tolerance)
    {
        if (object.getUI() == null)
        {
            return false;
        }

        // The hit square has a half side of at least one pixel even for zero tolerance; at zoom
        // level 2 one pixel is 0.5 world units.
        double halfWidth = transform.widthToWorld(Math.max(1, tolerance));
        double halfHeight = transform.heightToWorld(Math.max(1, tolerance));
        TSRect rect = new TSRect(point.getX() - halfWidth, point.getY() - halfHeight,
            point.getX() + halfWidth, point.getY() + halfHeight);

        // Edges, their labels and their bends are tested in the edge's transform graph, whatever
        // graph the caller passed.
        if (object instanceof TSEEdge || object instanceof TSEEdgeLabel || object instanceof TSEPNode)
        {
            // Edges and what they own are drawn in the edge's transform graph.
            TSGraphObject edge = object instanceof TSEEdge ?
                (TSGraphObject) object : ((TSGraphObject) object).getOwner();
            inGraph = (TSEGraph) ((TSGEdge) edge).getTransformGraph();
        }

        // The square is in main display graph coordinates and is mapped back into the graph's
        // local coordinates, where the UI's geometry lies; a null transform leaves it as it is.
        TSExpTransform toMain = inGraph.getLocalToMainDisplayGraphTransform();

        if (toMain != null)
        {
            toMain.inverseTransformRect(rect, rect);
        }

        // intersects takes left, bottom, right and top in that order.
        return object.getUI().intersects(rect.getLeft(), rect.getBottom(),
            rect.getRight(), rect.getTop());
    }


    /**
     * Returns true if the node shows its child graph inside it.
     */
    private static boolean isExpanded(TSENode node)
    {
        // An expanded flag without a child graph counts as not expanded, which keeps the recursive
        // searches from getting null.
        return node.isExpanded() && node.getChildGraph() != null;
    }


    /**
     * Returns the grapple of a selected node or label at the given world
     * point: 1 N, 2 S, 4 E, 8 W, 5 NE, 6 SE, 9 NW, 10 SW, or 16 when the
     * owner cannot be resized (its width and height both follow its text), or
     * 0 for none.
     */
    int grappleAt(TSConstPoint point)
    {
        // A one-element array lets findGrapple hand back the code along with the owner.
        int[] grapple = new int[1];
        TSESolidObject owner = findGrapple(point, grapple);
        int tight = TSESolidObject.RESIZABILITY_TIGHT_WIDTH |
            TSESolidObject.RESIZABILITY_TIGHT_HEIGHT;

        // Only both tight bits together give 16; an owner with just the tight width bit still
        // returns its grapple code.
        if (owner != null && (owner.getResizability() & tight) == tight)
        {
            return 16;
        }

        return grapple[0];
    }


    /**
     * Returns the selected node or label whose grapple is at the given world
     * point.
     */
    TSESolidObject ownerOfGrappleAt(TSConstPoint point)
    {
        // The grapple code is thrown away; only the owner is wanted.
        return findGrapple(point, new int[1]);
    }


    /**
     * Finds the selected node or label of the shown graph, or of the child
     * graphs of its expanded nodes, whose grapple is at the given world point,
     * and stores the grapple's code in grapple[0].
     */
    private TSESolidObject findGrapple(TSConstPoint point, int[] grapple)
    {
        List graphs = new Vector();
        graphs.add(graph);

        // Breadth-first: child graphs of expanded nodes are appended while the loop runs, so
        // deeper graphs end up later in the list.
        for (int i = 0; i < graphs.size(); i++)
        {
            for (Iterator j = ((TSGraph) graphs.get(i)).nodes().iterator(); j.hasNext(); )
            {
                TSENode node = (TSENode) j.next();

                if (isExpanded(node))
                {
                    graphs.add(node.getChildGraph());
                }
            }
        }

        // Grapples are tested in device space, as a one-pixel rectangle at the point.
        Point devicePoint = transform.pointToDevice(point);
        Rectangle deviceRect = new Rectangle(devicePoint.x, devicePoint.y, 1, 1);

        // Inner graphs are drawn last, so they are tested first.
        for (int i = graphs.size() - 1; i >= 0; i--)
        {
            TSEGraph inGraph = (TSEGraph) graphs.get(i);
            // Composes the window transform with the graph's local-to-main transform, so the UI
            // can place its grapples for a nested graph.
            TSTransform localTransform = TSExpTransform.compose(transform,
                inGraph.getLocalToMainDisplayGraphTransform());
            List candidates = new Vector();

            for (Iterator j = inGraph.nodes().iterator(); j.hasNext(); )
            {
                TSDNode node = (TSDNode) j.next();

                if (node.isVisible())
                {
                    candidates.add(node);
                    candidates.addAll(node.labels());
                }
            }

            // Labels of the graph's visible edges, intergraph ones included, are candidates too.
            for (Iterator j = visibleEdges(inGraph).iterator(); j.hasNext(); )
            {
                candidates.addAll(((TSDEdge) j.next()).labels());
            }

            for (int j = candidates.size() - 1; j >= 0; j--)
            {
                TSEObject object = (TSEObject) candidates.get(j);

                // Only selected, shown objects with a rectangular UI can offer grapples;
                // candidates are tested from the end of the list.
                if (object.isSelected() && isShown(object) &&
                    object.getUI() instanceof TSERectangularUI)
                {
                    grapple[0] = ((TSERectangularUI) object.getUI()).
                        getGrappleTouchingBounds(deviceRect, localTransform);

                    if (grapple[0] != 0)
                    {
                        return (TSESolidObject) object;
                    }
                }
            }
        }

        // The caller sees 0 whenever no owner is found, including when there were no candidates at
        // all.
        grapple[0] = 0;

        return null;
    }


    /**
     * Returns the tool tip of the object under the mouse.
     *
     * @param event the mouse event on the canvas
     * @return the text of the object there, or null
     */
    public String getToolTipText(MouseEvent event)
    {
        // The mouse point is turned into world coordinates and searched from the shown graph with
        // nothing excluded.
        TSEObject object = objectAt(transform.pointToWorld(event.getPoint()), null, graph);

        return object != null ? object.getToolTipText() : null;
    }


    //------------------------------------------------------------------------
    // Commands
    //------------------------------------------------------------------------

    /**
     * Executes the given command, keeps it for undo, draws the changed graph
     * and passes the command to every command listener.
     *
     * @param command the command
     */
    public void transmit(TSCommand command)
    {
        // Saved so the finally block can put the cursor back whether or not the command fails.
        Cursor cursor = canvas.getCursor();

        if (waitCursorShownOnCanvas)
        {
            canvas.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }

        try
        {
            // A checked exception from execute is wrapped in a RuntimeException; runtime
            // exceptions and errors pass unchanged.
            command.execute();
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Error e)
        {
            throw e;
        }
        catch (Throwable e)
        {
            throw new RuntimeException(e);
        }
        finally
        {
            canvas.setCursor(cursor);
        }

        // Reached only after execute returns normally, so a failed command is not kept for undo,
        // the view is not redrawn and the listeners do not hear of it.
        undoStack.add(command);
        // The whole view is redrawn after every command, with the work bounds reset to the changed
        // graph.
        onGraphChanged();

        // Listeners are called on a copy, so a listener may add or remove listeners while being
        // called.
        for (Iterator i = new Vector(commandListeners).iterator(); i.hasNext(); )
        {
            ((TSCommandListener) i.next()).listen(command);
        }
    }


    /**
     * Undoes the last transmitted command that is not undone. A coalesced
     * command is undone together with the coalesced commands of its class
     * transmitted right before it.
     */
    public void undo()
    {
        // With undo list A, B1, B2, B3, where B3 is coalesced and all B commands share a class,
        // one call undoes B3, B2 and B1 and stops at A; the loop compares each next command's
        // class with the first one's.
        TSCommand command = undoStack.undo();

        while (command != null && command.isCoalesced() && undoStack.canUndo()
            && undoStack.nextUndo().getClass() == command.getClass())
        {
            undoStack.undo();
        }

        // Runs even when there was nothing to undo.
        onGraphChanged();
    }


    /**
     * Redoes the last undone command, and the coalesced commands of its class
     * that follow it.
     */
    public void redo()
    {
        // Mirrors undo: after the example there, redoing B1 also redoes B2 and B3 in their
        // original order when B1 is coalesced.
        TSCommand command = undoStack.redo();

        while (command != null && command.isCoalesced() && undoStack.canRedo()
            && undoStack.nextRedo().getClass() == command.getClass())
        {
            undoStack.redo();
        }

        onGraphChanged();
    }


    /**
     * Draws the window again after a change of the graph.
     */
    private void onGraphChanged()
    {
        // Reset, not grown, so the scroll range shrinks when the graph does.
        resetWorkBounds();
        updateScrollBarValues();
        // Drawn before fastRepaint so the canvas copies a current buffer.
        drawGraph();
        fastRepaint();
    }


    /**
     * Registers a listener that gets every transmitted command.
     *
     * @param listener the command listener
     */
    public void addCommandListener(TSCommandListener listener)
    {
        // A listener already registered is not added twice.
        if (!commandListeners.contains(listener))
        {
            commandListeners.add(listener);
        }
    }


    /**
     * Removes a command listener.
     *
     * @param listener the command listener
     */
    public void removeCommandListener(TSCommandListener listener)
    {
        commandListeners.remove(listener);
    }


    /**
     * Adds an edge of the given type between two nodes through a transmitted
     * TSEAddEdgeCommand.
     *
     * @param type the type of the edge
     * @param source the source node
     * @param target the target node
     * @param bends the world points of the bends, or null
     * @param ui the UI of the edge, or null for the current edge UI
     * @param inGraph the graph that gets the edge
     * @return the new edge
     */
    public TSDEdge addEdge(int type, TSENode source, TSENode target, Vector bends,
        TSEEdgeUI ui, TSEGraph inGraph)
    {
        // A null UI falls back to the window's current edge UI; the new edge is read from the
        // command after it has run.
        TSEAddEdgeCommand command = new TSEAddEdgeCommand(type, inGraph, source, target,
            bends, ui != null ? ui : getCurrentEdgeUI(), false);
        transmit(command);

        // transmit throws when the command fails, so reaching here means the edge was made.
        return command.getEdge();
    }


    /**
     * Adds an edge between two nodes through a transmitted
     * TSEAddEdgeCommand.
     *
     * @param source the source node
     * @param target the target node
     * @param bends the world points of the bends, or null
     * @param ui the UI of the edge, or null for the current edge UI
     * @param inGraph the graph that gets the edge
     * @return the new edge
     */
    public TSDEdge addEdge(TSENode source, TSENode target, Vector bends,
        TSEEdgeUI ui, TSEGraph inGraph)
    {
        // Like the typed version, but through the command constructor without a type.
        TSEAddEdgeCommand command = new TSEAddEdgeCommand(inGraph, source, target,
            bends, ui != null ? ui : getCurrentEdgeUI(), false);
        transmit(command);

        return command.getEdge();
    }


    /**
     * Adds a bend to an edge through a transmitted TSEAddPNodeCommand.
     *
     * @param x the world x of the bend
     * @param y the world y of the bend
     * @param pathEdge the path edge into which the bend goes
     * @param ui the UI of the bend, or null for the current path node UI
     * @return the new bend
     */
    public TSPNode addPathNode(double x, double y, TSPEdge pathEdge, TSEPNodeUI ui)
    {
        // The command gets the graph in which the owning edge is drawn, its transform graph.
        TSEGraph edgeGraph = (TSEGraph)
            ((TSGEdge) pathEdge.getOwner()).getTransformGraph();
        TSEAddPNodeCommand command = new TSEAddPNodeCommand(edgeGraph, x, y, pathEdge,
            ui != null ? ui : getCurrentPathNodeUI());
        transmit(command);

        return command.getPathNode();
    }


    //------------------------------------------------------------------------
    // Graph change events
    //------------------------------------------------------------------------

    /**
     * Registers a listener for the changes of this window's view, graph and
     * selection.
     *
     * @param listener the listener
     */
    public void addGraphChangeListener(TSEGraphChangeListener listener)
    {
        if (!graphChangeListeners.contains(listener))
        {
            graphChangeListeners.add(listener);
        }
    }



    /**
     * Tells every graph change listener of a change.
     *
     * @param type VIEW_CHANGE (1), GRAPH_CHANGE (2), SELECTION_CHANGE (3) or
     *        NEW_GRAPH (4)
     * @param painted whether the window has already drawn the change
     */
    public void fireGraphChangeEvent(int type, boolean painted)
    {
        // One event object is shared by all listeners.
        TSEGraphChangeEvent event = new TSEGraphChangeEvent(this, type, painted);

        // Iterated over a copy, so listeners may register or remove listeners while being told.
        for (Iterator i = new Vector(graphChangeListeners).iterator(); i.hasNext(); )
        {
            ((TSEGraphChangeListener) i.next()).graphChanged(event);
        }
    }


    //------------------------------------------------------------------------
    // States and tools
    //------------------------------------------------------------------------

    /**
     * Returns the state that gets the window's input.
     *
     * @return the current state
     */
    public TSEWindowState getCurrentState()
    {
        return currentState;
    }


    /**
     * Makes the given state the one that gets the window's input. The
     * previous state is reset.
     *
     * @param state the new current state
     */
    public void setCurrentState(TSEWindowState state)
    {
        // The old state is reset before the switch; on the first call there is no current state to
        // reset.
        if (currentState != null)
        {
            currentState.resetState();
        }

        currentState = state;
        // The state gets the window before init, so init can use it.
        state.setGraphWindow(this);
        state.init();
        // Repaints so the new state can paint over the buffer.
        fastRepaint();
    }


    /**
     * Returns the state that a top-level state returns to when it is
     * finalized.
     *
     * @return the default state
     */
    public TSEWindowState getDefaultState()
    {
        return defaultState;
    }


    /**
     * Sets the default state. If the old default state is current, the new one
     * becomes current.
     *
     * @param state the new default state
     */
    public void setDefaultState(TSEWindowState state)
    {
        TSEWindowState oldState = defaultState;
        // Compared with the old default so a window resting in its default state moves to the new
        // one, while a window in another state keeps it.
        defaultState = state;

        if (currentState == oldState)
        {
            setCurrentState(state);
        }
    }


    /**
     * Returns the UI that new nodes get.
     *
     * @return the current node UI
     */
    public TSENodeUI getCurrentNodeUI()
    {
        return currentNodeUI;
    }



    /**
     * Returns the UI that new edges get.
     *
     * @return the current edge UI
     */
    public TSEEdgeUI getCurrentEdgeUI()
    {
        return currentEdgeUI;
    }



    /**
     * Returns the UI that new bends get.
     *
     * @return the current path node UI
     */
    public TSEPNodeUI getCurrentPathNodeUI()
    {
        return currentPathNodeUI;
    }



    //------------------------------------------------------------------------
    // Settings
    //------------------------------------------------------------------------

    /**
     * Returns the preferences of this window.
     *
     * @return the preferences
     */
    public TSEPreferences getPreferences()
    {
        return preferences;
    }


    /**
     * Returns the grid drawn behind the graph.
     *
     * @return the grid, or null if none is drawn
     */
    public TSEGrid getGrid()
    {
        return grid;
    }


    /**
     * Sets the grid drawn behind the graph, to which the states align the
     * points they make.
     *
     * @param grid the grid, or null for none
     */
    public void setGrid(TSEGrid grid)
    {
        this.grid = grid;
    }


    /**
     * Returns true if the window draws a grid.
     *
     * @return whether there is a grid
     */
    public boolean hasGrid()
    {
        return grid != null;
    }


    /**
     * Returns the distance in pixels within which the mouse hits an edge or a
     * bend, from the preferences.
     *
     * @return the hit tolerance in pixels
     */
    public int getHitTolerance()
    {
        // Read from the preferences on each call, so a change through setHitTolerance applies to
        // the next hit test.
        return preferences.getIntValue(TSEPreferences.EDGE_HIT_TOLERANCE);
    }


    /**
     * Sets the distance in pixels within which the mouse hits an edge or a
     * bend.
     *
     * @param tolerance the hit tolerance in pixels
     */
    public void setHitTolerance(int tolerance)
    {
        // Stored in the preferences rather than a field, so getHitTolerance sees it at once.
        preferences.setValue(TSEPreferences.EDGE_HIT_TOLERANCE, tolerance);
    }


    /**
     * Returns true if dragged objects are drawn with their full UI, not as
     * outlines (the opaque movement preference).
     *
     * @return whether dragged objects are drawn in full
     */
    public boolean isDrawFullUIOnDragging()
    {
        return preferences.getBooleanValue(TSEPreferences.OPAQUE_MOVEMENT);
    }


    /**
     * Returns true if invisible objects are drawn while dragging (the draw
     * invisible preference).
     *
     * @return whether invisible objects are drawn while dragging
     */
    public boolean isDrawInvisibleOnDragging()
    {
        return preferences.getBooleanValue(TSEPreferences.DRAW_INVISIBLE);
    }


    /**
     * Returns true if nodes made with the mouse get a label.
     *
     * @return whether new nodes get a label
     */
    public boolean isNodeCreatedWithLabel()
    {
        return nodeCreatedWithLabel;
    }



    /**
     * Returns true if the canvas shows the wait cursor while a command runs.
     *
     * @return whether the wait cursor is shown
     */
    public boolean isWaitCursorShownOnCanvas()
    {
        return waitCursorShownOnCanvas;
    }


    /**
     * Sets whether the canvas shows the wait cursor while a command runs.
     *
     * @param shown whether to show the wait cursor
     */
    public void setWaitCursorShownOnCanvas(boolean shown)
    {
        waitCursorShownOnCanvas = shown;
    }


    /**
     * Returns the default of the auto-hide scroll bars preference: false.
     *
     * @return whether scroll bars hide by default
     */
    public boolean isAutoHidingScrollBarsByDefault()
    {
        return false;
    }


    /**
     * Returns the default of the in-place editing preference: true, the
     * graphs inside expanded nodes can be edited.
     *
     * @return whether nested graphs can be edited by default
     */
    public boolean isNestedGraphEditingEnabledByDefault()
    {
        return true;
    }


    /**
     * Returns the cursor shown on the canvas.
     *
     * @return the canvas cursor
     */
    public Cursor getCursorOnCanvas()
    {
        return canvas.getCursor();
    }


    //------------------------------------------------------------------------
    // Input
    //------------------------------------------------------------------------

    /**
     * Passes the mouse input of the canvas to the current state, and Escape to
     * its cancelAction.
     */
    class InputListener implements MouseListener, MouseMotionListener, KeyListener
    {
        public void mousePressed(MouseEvent e)
        {
            // Focus is requested on each press so the canvas can take the Escape key that may
            // follow.
            canvas.requestFocusInWindow();

            // Events reach the state only when it is a TSEWindowInputState; other states get no
            // mouse input.
            if (currentState instanceof TSEWindowInputState)
            {
                ((TSEWindowInputState) currentState).onMousePressed(e);
            }
        }

        public void mouseReleased(MouseEvent e)
        {
            if (currentState instanceof TSEWindowInputState)
            {
                ((TSEWindowInputState) currentState).onMouseReleased(e);
            }
        }

        public void mouseEntered(MouseEvent e)
        {
            if (currentState instanceof TSEWindowInputState)
            {
                ((TSEWindowInputState) currentState).onMouseEntered(e);
            }
        }

        public void mouseExited(MouseEvent e)
        {
            if (currentState instanceof TSEWindowInputState)
            {
                ((TSEWindowInputState) currentState).onMouseExited(e);
            }
        }

        /**
         * Clicks are not passed on; states see the press and release instead.
         */
        public void mouseClicked(MouseEvent e)
        {
        }

        public void mouseDragged(MouseEvent e)
        {
            if (currentState instanceof TSEWindowInputState)
            {
                ((TSEWindowInputState) currentState).onMouseDragged(e);
            }
        }

        public void mouseMoved(MouseEvent e)
        {
            if (currentState instanceof TSEWindowInputState)
            {
                ((TSEWindowInputState) currentState).onMouseMoved(e);
            }
        }

        public void keyPressed(KeyEvent e)
        {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                // Escape goes to any current state, without the type test that the mouse events
                // use.
                currentState.cancelAction();
            }
        }

        public void keyReleased(KeyEvent e)
        {
        }

        public void keyTyped(KeyEvent e)
        {
        }
    }


    /**
     * The transmitted commands that can be undone and the undone commands
     * that can be redone. When more commands are done than the undo limit,
     * the oldest is dropped; a new command drops the undone ones. Dropped
     * commands are cleaned up.
     */
    static class UndoStack
    {
        /**
         * Returns the number of commands kept for undo.
         */
        int getUndoLimit()
        {
            return undoLimit;
        }

        /**
         * Sets the number of commands kept for undo, dropping the oldest
         * commands beyond it.
         */
        void setUndoLimit(int limit)
        {
            // A negative limit counts as zero, which keeps no command for undo; lowering the limit
            // drops the oldest commands at once.
            undoLimit = Math.max(0, limit);
            trim();
        }

        /**
         * Records a done command.
         */
        void add(TSCommand command)
        {
            // A new command makes the undone ones unreachable, so they are cleaned up, last first.
            while (!redoList.isEmpty())
            {
                ((TSCommand) redoList.remove(redoList.size() - 1)).cleanup();
            }

            undoList.add(command);
            // With the limit of 20 and 20 commands kept, adding one more cleans up and drops the
            // oldest.
            trim();
        }

        /**
         * Undoes the last done command and returns it, or null if there is none.
         */
        TSCommand undo()
        {
            if (undoList.isEmpty())
            {
                return null;
            }

            TSCommand command = (TSCommand) undoList.remove(undoList.size() - 1);
            // Removed from the undo list, undone, then kept for redo.
            run(command, false);
            redoList.add(command);

            return command;
        }

        /**
         * Redoes the last undone command and returns it, or null if there is
         * none.
         */
        TSCommand redo()
        {
            if (redoList.isEmpty())
            {
                return null;
            }

            TSCommand command = (TSCommand) redoList.remove(redoList.size() - 1);
            run(command, true);
            undoList.add(command);

            return command;
        }

        /**
         * Returns the command that the next undo undoes.
         */
        TSCommand nextUndo()
        {
            // Callers test canUndo first, since an empty list has no last element.
            return (TSCommand) undoList.get(undoList.size() - 1);
        }

        /**
         * Returns the command that the next redo redoes.
         */
        TSCommand nextRedo()
        {
            // Callers test canRedo first, for the same reason.
            return (TSCommand) redoList.get(redoList.size() - 1);
        }

        boolean canUndo()
        {
            return !undoList.isEmpty();
        }

        boolean canRedo()
        {
            return !redoList.isEmpty();
        }

        /**
         * Drops the oldest done commands beyond the undo limit.
         */
        private void trim()
        {
            // Removes from the front, the oldest end, cleaning up each dropped command.
            while (undoList.size() > undoLimit)
            {
                ((TSCommand) undoList.remove(0)).cleanup();
            }
        }

        /**
         * Redoes or undoes the command, passing its failure on unchecked.
         */
        private static void run(TSCommand command, boolean redo)
        {
            // Same exception handling as transmit: checked exceptions are wrapped, runtime
            // exceptions and errors are rethrown.
            try
            {
                if (redo)
                {
                    command.redo();
                }
                else
                {
                    command.undo();
                }
            }
            catch (RuntimeException e)
            {
                throw e;
            }
            catch (Error e)
            {
                throw e;
            }
            catch (Throwable e)
            {
                throw new RuntimeException(e);
            }
        }

        /**
         * The number of commands kept for undo.
         */
        private int undoLimit = 20;

        /**
         * The done commands, oldest first.
         */
        private Vector undoList = new Vector();

        /**
         * The undone commands, the next to redo last.
         */
        private Vector redoList = new Vector();
    }


    //------------------------------------------------------------------------
    // Instance variables
    //------------------------------------------------------------------------

    /**
     * The horizontal scroll bar; its value is the world left of the view
     * times the scale.
     */
    JScrollBar horizontalScrollBar;

    /**
     * The vertical scroll bar; its value is the world top of the view times
     * the (negative) y scale factor of the transform.
     */
    JScrollBar verticalScrollBar;

    /**
     * While true, changes of the scroll bars do not scroll the view.
     */
    boolean noRedrawInAdjustmentListener;

    /**
     * The image the canvas paints the graph from.
     */
    Image doubleBuffer;

    /**
     * The image the graph is drawn into before it is copied to the double
     * buffer.
     */
    Image tripleBuffer;

    /**
     * The state that gets the window's input.
     */
    TSEWindowState currentState;

    /**
     * The commands kept for undo and redo.
     */
    UndoStack undoStack;

    /**
     * The state that top-level states return to.
     */
    private TSEWindowState defaultState;

    /**
     * The canvas on which the graph is drawn.
     */
    private TSEInnerCanvas canvas;

    /**
     * The world to device transform of the view.
     */
    private TSBaseTransform transform;

    /**
     * The world area that the scroll bars span.
     */
    private TSRect workBounds;

    /**
     * The world area to draw again, or null.
     */
    private TSRect invalidRegion;

    /**
     * The graph manager whose graphs the window shows.
     */
    private TSEGraphManager graphManager;

    /**
     * The shown graph.
     */
    private TSEGraph graph;

    /**
     * The preferences of the window.
     */
    private TSEPreferences preferences;

    /**
     * The grid, or null.
     */
    private TSEGrid grid;

    /**
     * The listeners of transmitted commands.
     */
    private Vector commandListeners;

    /**
     * The listeners of graph changes.
     */
    private Vector graphChangeListeners;

    /**
     * The UI that new nodes get a copy of.
     */
    private TSENodeUI currentNodeUI;

    /**
     * The UI that new edges get a copy of.
     */
    private TSEEdgeUI currentEdgeUI;

    /**
     * The UI that new bends get a copy of.
     */
    private TSEPNodeUI currentPathNodeUI;

    /**
     * Whether nodes made with the mouse get a label.
     */
    private boolean nodeCreatedWithLabel;

    /**
     * Whether the canvas shows the wait cursor while a command runs.
     */
    private boolean waitCursorShownOnCanvas;
}
