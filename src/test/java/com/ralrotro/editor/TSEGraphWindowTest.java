/*
 * Tests the graph window end to end on a 400 by 300 window whose graph change events are recorded.
 * The nodes, labels, grid and connectors are painted into an offscreen image. World points are
 * mapped through the window's transform to read single pixels. Other tests move the transform by
 * zooming, fitting, scrolling and auto-scrolling, and check the grapples and hit tests. Further
 * tests view child, parent and root graphs with undo and redo, and check that preferences reach
 * the undo stack, the zoom limit, the tooltips and the manager.
 */
package com.ralrotro.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrotro.drawing.TSConnector;
import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.drawing.command.TSAddChildGraphCommand;
import com.ralrotro.editor.command.TSELayoutCommand;
import com.ralrotro.editor.command.TSEViewChildGraphCommand;
import com.ralrotro.editor.command.TSEViewParentGraphCommand;
import com.ralrotro.editor.command.TSEViewRootGraphCommand;
import com.ralrotro.editor.complexity.TSENestingManager;
import com.ralrotro.editor.ui.TSEDefaultNodeUI;
import com.ralrotro.editor.ui.TSEGraphUI;
import com.ralrotro.editor.ui.TSERectangularUI;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.layout.TSLayoutServer;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSConstSize;
import com.ralrotro.util.TSProperty;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.ToolTipManager;

import org.junit.jupiter.api.Test;

public class TSEGraphWindowTest
{
    /**
     * A distinctive fill, so pixel checks can tell a node's inside from the background.
     */
    public static final Color FILL = new Color(20, 160, 40);

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    List<Integer> events = new ArrayList<>();

    /**
     * A window of 400 by 300 pixels that records the types of its graph
     * change events.
     */
    TSEGraphWindow newWindow()
    {
        TSEGraphWindow window = new TSEGraphWindow();
        // Sizing and laying out give the canvas real dimensions before it is painted; a zero-sized
        // BufferedImage cannot be created.
        window.setSize(400, 300);
        window.doLayout();
        window.addGraphChangeListener(e -> events.add(e.getChangeType()));
        return window;
    }

    public static TSENode addNode(TSEGraph graph, double x, double y)
    {
        // The cast reaches the base addNode, whose result is then cast back to TSENode.
        TSENode node = (TSENode) ((TSGraph) graph).addNode();
        TSEDefaultNodeUI ui = new TSEDefaultNodeUI();
        ui.setProperty(new TSProperty("fillColor", new TSEColor(FILL)));
        node.setUI(ui);
        // A 40 by 30 size around (x, y) means the node spans x±20 and y±15.
        node.setSize(new TSConstSize(40, 30));
        node.setCenter(x, y);
        return node;
    }

    /** Paints the canvas as the screen shows it. */
    static BufferedImage screenshot(TSEGraphWindow window)
    {
        BufferedImage image = new BufferedImage(window.getCanvas().getWidth(),
            window.getCanvas().getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        window.getCanvas().paint(g);
        g.dispose();
        return image;
    }

    static int pixelAt(BufferedImage image, TSEGraphWindow window, double x, double y)
    {
        // World coordinates are mapped to device pixels. The mask drops the alpha byte so the
        // result compares with colours masked the same way.
        Point p = ((TSBaseTransform) window.getTransform()).pointToDevice(new TSConstPoint(x, y));
        return image.getRGB(p.x, p.y) & 0xffffff;
    }

    @Test
    void showsTheNodesWithTheirFillColourAndALabelWithItsText()
    {
        TSEGraphWindow window = newWindow();
        addNode(window.getGraph(), -100, 50);
        TSENode node = addNode(window.getGraph(), 120, -60);
        TSENodeLabel label = (TSENodeLabel) node.addLabel();
        label.getUI().setProperty(new TSProperty("textColor", new TSEColor(Color.red)));
        label.setTag("WWW");
        window.fitInWindow(true);

        BufferedImage image = screenshot(window);

        // (-110, 45) lies inside the node at (-100, 50), which spans -120..-80 by 35..65. (110,
        // -72) lies inside the node at (120, -60), which spans 100..140 by -75..-45. The origin
        // lies between the two nodes.
        assertEquals(FILL.getRGB() & 0xffffff, pixelAt(image, window, -110, 45));
        assertEquals(FILL.getRGB() & 0xffffff, pixelAt(image, window, 110, -72));
        assertNotEquals(FILL.getRGB() & 0xffffff, pixelAt(image, window, 0, 0));
        // the label's text is drawn inside its bounds
        Rectangle bounds = ((TSBaseTransform) window.getTransform()).boundsToDevice(label.getBounds());
        int red = 0;
        for (int x = bounds.x; x < bounds.x + bounds.width; x++)
        {
            for (int y = bounds.y; y < bounds.y + bounds.height; y++)
            {
                red += (image.getRGB(x, y) & 0xffffff) == 0xff0000 ? 1 : 0;
            }
        }
        assertTrue(red > 10, "red text pixels: " + red);
    }

    @Test
    void drawsTheBackgroundColourAndTheGrid()
    {
        TSEGraphWindow window = newWindow();
        addNode(window.getGraph(), 100, 100);
        ((TSEGraphUI) window.getGraph().getUI()).setBackgroundColor(new TSEColor(Color.yellow));
        window.setGrid(new TSELineGrid());
        // At zoom 2, centred on the origin, world x=3 is 6 pixels from the grid line at x=0, which
        // is far enough to land on the background.
        window.setZoomLevel(2, false);
        window.centerPointInWindow(new TSConstPoint(0, 0), true);

        // the coarsest grid line runs through the origin; between the lines lies the background
        BufferedImage image = screenshot(window);
        assertEquals(new Color(102, 153, 153).getRGB() & 0xffffff, pixelAt(image, window, 0, 23));
        assertEquals(Color.yellow.getRGB() & 0xffffff, pixelAt(image, window, 3, 23));
    }

    @Test
    void showsTheOnlyConnectorOfANode()
    {
        TSEGraphWindow window = newWindow();
        TSENode node = addNode(window.getGraph(), 0, 0);
        TSConnector connector = ((TSDNode) node).addConnector();
        // A horizontal offset of 0.5 centres the connector on the node's right edge at x=20. With
        // its size of 10 it reaches x=25, so x=22 is outside the node but inside the connector.
        connector.setOffsets(0.5, 0, 0, 0);
        connector.setLocalSize(10, 10);
        window.fitInWindow(true);

        // the connector sits on the right side of the node and sticks out of it
        assertEquals(Color.cyan.getRGB() & 0xffffff,
            pixelAt(screenshot(window), window, 22, 0));
    }

    @Test
    void zoomFitAndScrollChangeTheTransformAndFireViewChanges()
    {
        TSEGraphWindow window = newWindow();
        TSBaseTransform transform = (TSBaseTransform) window.getTransform();
        addNode(window.getGraph(), 0, 0);
        addNode(window.getGraph(), 300, 100);

        // After the fit, the whole frame is visible and centred, and one dimension fills the view
        // to within a unit.
        window.fitInWindow(true);
        TSConstRect frame = ((TSDGraph) window.getGraph()).getFrameBounds();
        TSConstRect visible = transform.getWorldBounds();
        assertTrue(visible.contains(frame));
        assertEquals(frame.getCenterX(), visible.getCenterX(), 1.0);
        assertTrue(Math.abs(visible.getWidth() - frame.getWidth()) < 1.0 ||
            Math.abs(visible.getHeight() - frame.getHeight()) < 1.0);

        TSConstPoint center = visible.getCenter();
        // Zooming to 2 keeps the visible centre in place.
        window.setZoomLevel(2, true);
        assertEquals(2, transform.getScaleX());
        assertEquals(center.getX(), transform.getWorldBounds().getCenterX(), 1.0);

        // The zoom level stays within the preferences' limits.
        window.setZoomLevel(1000, true);
        assertEquals(window.getMaxZoomLevel(), window.getZoomLevel());

        window.setZoomLevel(2, true);
        double left = transform.getWorldBounds().getLeft();
        double top = transform.getWorldBounds().getTop();
        // 20 by 40 pixels at zoom 2 is 10 by 20 world units. Left grows by 10 while top drops by
        // 20, because world y runs opposite to device y.
        window.scrollBy(20, 40, true);
        assertEquals(left + 10, transform.getWorldBounds().getLeft(), 0.01);
        assertEquals(top - 20, transform.getWorldBounds().getTop(), 0.01);

        // Moving the horizontal scroll bar scrolls the view by the bar's distance in pixels.
        events.clear();
        // Minus 60 pixels at zoom 2 is minus 30 world units, so left goes from left+10 to left-20.
        // The 0.6 tolerance covers the rounding of scroll bar values.
        window.horizontalScrollBar.setValue(window.horizontalScrollBar.getValue() - 60);
        assertEquals(left - 20, transform.getWorldBounds().getLeft(), 0.6);
        assertEquals(List.of(TSEGraphChangeEvent.VIEW_CHANGE), events);
        // Moving the vertical scroll bar up shows what lies higher in the world.
        window.verticalScrollBar.setValue(window.verticalScrollBar.getValue() - 40);
        assertEquals(top, transform.getWorldBounds().getTop(), 0.6);

        // A point dragged past the right edge scrolls it into view.
        TSEWindowInputState state = (TSEWindowInputState) window.getCurrentState();
        // The point lies 15 units past the right edge. The first probe, 30 units to the left, is
        // 15 units inside the view, so it does not scroll. The second probe does scroll, and the
        // right edge then meets the point.
        TSConstPoint outside = new TSConstPoint(transform.getWorldBounds().getRight() + 15, top - 30);
        assertFalse(state.updateVisibleArea(new TSConstPoint(outside.getX() - 30, outside.getY()), true));
        assertTrue(state.updateVisibleArea(outside, true));
        assertEquals(outside.getX(), transform.getWorldBounds().getRight(), 0.6);

        window.fitRectInWindow(new TSConstRect(0, 0, 40, 30), true);
        // The expected zoom is the smaller of the two ratios, so the whole 40 by 30 rectangle fits
        // the canvas.
        assertEquals(Math.min(window.getCanvas().getWidth() / 40.0,
            window.getCanvas().getHeight() / 30.0), window.getZoomLevel(), 1e-9);
    }

    @Test
    void selectsAndFindsTheGrapplesOfTheSelection()
    {
        TSEGraphWindow window = newWindow();
        TSENode a = addNode(window.getGraph(), 0, 0);
        TSENode b = addNode(window.getGraph(), 100, 0);

        // Toggling flips each node: a, which was selected, turns off, and b turns on.
        window.selectObject(a, true);
        window.toggleGroupSelection(Arrays.asList(a, b), true);
        assertFalse(a.isSelected());
        assertTrue(b.isSelected());

        // The grapples of the selected node: a corner resizes it unless its size follows its text.
        TSEWindowInputState state = (TSEWindowInputState) window.getCurrentState();
        // b spans 80..120 by -15..15, so (80, 15) is its corner at the smaller x and larger y.
        TSConstPoint northWest = new TSConstPoint(100 - 20, 15);
        assertEquals(9, state.getGrappleAt(northWest));
        assertSame(b, state.getOwnerOfGrappleAt(northWest));
        // The node's centre is on no grapple, which reads as 0.
        assertEquals(0, state.getGrappleAt(new TSConstPoint(100, 0)));
        // With both tight flags set, the code at the same corner changes.
        b.setResizability(TSESolidObject.RESIZABILITY_TIGHT_WIDTH |
            TSESolidObject.RESIZABILITY_TIGHT_HEIGHT);
        assertEquals(16, state.getGrappleAt(northWest));

        window.deselectAll(true);
        assertFalse(b.isSelected());
        assertEquals(0, state.getGrappleAt(northWest));
        // Three events come from the select, the toggle and deselectAll, one each.
        assertEquals(Collections.nCopies(3, TSEGraphChangeEvent.SELECTION_CHANGE), events);
    }

    @Test
    void viewsTheChildParentAndRootGraphAndUndoesIt()
    {
        TSEGraphWindow window = newWindow();
        TSEGraph root = window.getGraph();
        TSENode owner = addNode(root, 0, 0);
        // Adding the child graph through transmit puts that command on the undo stack below the
        // view commands.
        window.transmit(new TSAddChildGraphCommand(owner));
        TSEGraph child = (TSEGraph) owner.getChildGraph();
        addNode(child, 500, 500);

        window.transmit(new TSEViewChildGraphCommand(window, owner));
        assertSame(child, window.getGraph());
        assertSame(child, window.getGraphManager().getMainDisplayGraph());
        // The child graph is fitted into the window.
        assertTrue(window.getTransform().getWorldBounds().contains(new TSConstPoint(500, 500)));

        window.transmit(new TSEViewParentGraphCommand(window, child));
        assertSame(root, window.getGraph());
        window.transmit(new TSEViewChildGraphCommand(window, owner));
        window.transmit(new TSEViewRootGraphCommand(window, child));
        assertSame(root, window.getGraph());
        // Each of the four view commands fires one NEW_GRAPH event; events of other types are
        // filtered out.
        assertEquals(Collections.nCopies(4, TSEGraphChangeEvent.NEW_GRAPH),
            events.stream().filter(t -> t == TSEGraphChangeEvent.NEW_GRAPH).toList());

        // The undos unwind the stack from the top. Undoing the root view gives the child, undoing
        // the second child view gives the root, and undoing the parent view gives the child. Redo
        // then repeats the parent view.
        window.undo();
        assertSame(child, window.getGraph());
        window.undo();
        assertSame(root, window.getGraph());
        window.undo();
        assertSame(child, window.getGraph());
        window.redo();
        assertSame(root, window.getGraph());
        assertSame(root, window.getGraphManager().getMainDisplayGraph());
    }

    @Test
    void anExpandedNodeShowsAndHitsItsChildGraphInside()
    {
        TSEGraphWindow window = newWindow();
        TSENode owner = (TSENode) ((TSGraph) window.getGraph()).addNode();
        window.transmit(new TSAddChildGraphCommand(owner));
        TSEGraph child = (TSEGraph) owner.getChildGraph();
        // The two child nodes sit at (60, 40) and (-60, -40), so the edge between them runs
        // through the child graph's centre.
        TSENode inner = addNode(child, 60, 40);
        TSEEdge edge = (TSEEdge) ((TSGraph) child).addEdge(inner, addNode(child, -60, -40));
        TSENestingManager.expand(owner);
        window.fitInWindow(true);

        TSConstPoint center = inner.getCenter();
        // (-8, -4) from the node's centre lies inside its fill but off the edge, which leaves the
        // centre at a slope of 2/3.
        assertEquals(FILL.getRGB() & 0xffffff,
            pixelAt(screenshot(window), window, center.getX() - 8, center.getY() - 4));
        TSEWindowInputState state = (TSEWindowInputState) window.getCurrentState();
        assertSame(inner, state.getObjectAt(center, null));
        // The child graph is centred in the owner: the edge passes through the owner's centre,
        // and the empty inside of the owner hits nothing.
        TSConstPoint middle = owner.getCenter();
        assertSame(edge, state.getObjectAt(middle, null));
        // Offset by (+60, -40) from the middle, the point is neither on the edge nor in a child
        // node, so the hit test finds nothing.
        assertNull(state.getObjectAt(new TSConstPoint(middle.getX() + 60, middle.getY() - 40), null));
        assertSame(owner, window.getExpandedNodeAt(center));
        assertSame(child, window.getGraphAt(center));
    }

    @Test
    void anExpandedNodeShowsItsTextInABandBelowItsChildGraph() throws Throwable
    {
        TSEGraphWindow window = newWindow();
        TSENode owner = (TSENode) ((TSGraph) window.getGraph()).addNode();
        // The tag gives the owner text to show in the band below its child graph.
        owner.setTag("Build");
        window.transmit(new TSAddChildGraphCommand(owner));
        addNode((TSEGraph) owner.getChildGraph(), 0, 0);
        TSENestingManager.expand(owner);
        window.fitInWindow(true);

        TSConstRect bounds = owner.getBounds();
        TSConstRect frame = ((TSDGraph) owner.getChildGraph()).getFrameBounds();
        // The frame starts at the node's top but ends more than 10 units above its bottom, which
        // leaves a band below the child graph.
        assertTrue(frame.getTop() <= bounds.getTop() + 0.001 && frame.getBottom() > bounds.getBottom() + 10);
        // A pixel 3 units inside the node's bottom-left corner, in the band, shows the owner's own
        // fill colour.
        assertEquals(((TSERectangularUI) owner.getUI()).getFillColor().getColor().getRGB() & 0xffffff,
            pixelAt(screenshot(window), window, bounds.getLeft() + 3, bounds.getBottom() + 3));
        // A layout sizes the node to its laid out child graph, band included.
        new TSELayoutCommand(window, "hierarchical", new TSLayoutServer("glt")).execute();
        // The owner's height after the layout matches its height before, band included.
        assertEquals(bounds.getHeight(), owner.getLocalHeight(), 0.001);
    }

    @Test
    void preferencesChangeTheWindow()
    {
        TSEGraphWindow window = newWindow();
        TSEPreferences preferences = window.getPreferences();
        TSEGraph root = window.getGraph();
        TSENode owner = addNode(root, 0, 0);
        window.transmit(new TSAddChildGraphCommand(owner));
        TSEGraph child = (TSEGraph) owner.getChildGraph();

        // With a limit of 1 only the last command can be undone.
        preferences.setValue(TSEPreferences.UNDO_STACK_LIMIT, 1);
        assertEquals(1, window.undoStack.getUndoLimit());
        window.transmit(new TSEViewChildGraphCommand(window, owner));
        window.transmit(new TSEViewParentGraphCommand(window, child));
        // The second undo finds nothing to undo under a limit of 1, so the view stays on the child
        // graph.
        window.undo();
        window.undo();
        assertSame(child, window.getGraph());

        // Zoom is first set to 8; lowering the maximum afterwards pulls the current zoom down to
        // the new limit.
        window.setZoomLevel(8, true);
        preferences.setValue(TSEPreferences.MAXIMUM_ZOOM_PERCENT, 3.0);
        assertEquals(3.0, window.getZoomLevel());

        // With tooltips enabled, the shared ToolTipManager is registered as a mouse listener on
        // the canvas.
        assertTrue(Arrays.asList(window.getCanvas().getMouseListeners())
            .contains((MouseListener) ToolTipManager.sharedInstance()));
        // A runtime that reports its version as "21" alone
        String version = System.getProperty("java.version");
        System.setProperty("java.version", "21");
        try
        {
            preferences.setValue(TSEPreferences.ENABLE_TOOLTIPS, false);
        }
        finally
        {
            // The real version is restored in finally, so later code sees it even if setValue
            // throws.
            System.setProperty("java.version", version);
        }
        assertFalse(Arrays.asList(window.getCanvas().getMouseListeners())
            .contains((MouseListener) ToolTipManager.sharedInstance()));

        preferences.setValue(TSEPreferences.COMPRESS_META_EDGES, false);
        // The preference is passed through to the graph manager's own setting.
        assertFalse(window.getGraphManager().isCompressMetaEdges());

        // Among the events recorded above there is at least one GRAPH_CHANGE, besides the view and
        // new-graph events.
        assertTrue(events.contains(TSEGraphChangeEvent.GRAPH_CHANGE));
    }
}
