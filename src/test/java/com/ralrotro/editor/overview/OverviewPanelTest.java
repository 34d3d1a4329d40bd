/*
 * Tests that gestures on the overview panel drive the main window. Dragging the frame scrolls the
 * main window, and a marquee drawn in the overview is fitted by zooming. With control held inside
 * the frame, or when a corner grapple is dragged, the zoom changes. setUp places four nodes at the
 * corners of a 1000 by 600 box, and drag replays a press, one drag and a release on the overview
 * canvas. visible reads back the main window's world bounds after each gesture.
 */
package com.ralrotro.editor.overview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENode;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OverviewPanelTest
{
    TSEGraphWindow main;
    OverviewPanel overview;
    /**
     * The overview's own transform, used to turn world points into the overview pixels the mouse
     * events carry, and back.
     */
    TSBaseTransform view;

    /**
     * A main window of 400 by 300 pixels at zoom 1 showing the lower left of a
     * graph of 1000 by 600, and its overview.
     */
    @BeforeEach
    void setUp()
    {
        main = new TSEGraphWindow();
        main.setSize(400, 300);
        main.doLayout();

        for (int i = 0; i < 4; i++)
        {
            TSENode node = (TSENode) ((TSGraph) main.getGraph()).addNode();
            // i % 2 and i / 2 give (0, 0), (1000, 0), (0, 600) and (1000, 600), so the nodes span
            // a 1000 by 600 box.
            node.setCenter(1000 * (i % 2), 600 * (i / 2));
        }

        main.setZoomLevel(1, false);
        main.centerPointInWindow(new TSConstPoint(200, 150), false);

        overview = new OverviewPanel(main);
        overview.setSize(220, 160);
        overview.doLayout();
        view = (TSBaseTransform) overview.getTransform();
    }

    void drag(Point from, Point to, int modifiers)
    {
        JComponent canvas = overview.getCanvas();

        // The press has click count 1 and the drag 0. The release drops BUTTON1_DOWN_MASK because
        // the button is up by then, while extra modifiers such as CTRL_DOWN_MASK stay on all three
        // events.
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0,
            modifiers | InputEvent.BUTTON1_DOWN_MASK, from.x, from.y, 1, false, MouseEvent.BUTTON1));
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0,
            modifiers | InputEvent.BUTTON1_DOWN_MASK, to.x, to.y, 0, false, MouseEvent.BUTTON1));
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0,
            modifiers, to.x, to.y, 1, false, MouseEvent.BUTTON1));
    }

    TSConstRect visible()
    {
        return main.getTransform().getWorldBounds();
    }

    @Test
    void draggingTheFrameScrollsTheMainWindow()
    {
        assertTrue(overview.isMappingVisible());
        // The whole graph frame fits inside the overview's view, so every point of it maps to an
        // overview pixel.
        assertTrue(view.getWorldBounds().contains(overview.getGraph().getFrameBounds()));

        TSConstPoint center = visible().getCenter();
        Point from = view.pointToDevice(center);
        Point to = new Point(from.x + 20, from.y + 10);

        drag(from, to, 0);

        TSConstPoint moved = visible().getCenter();
        // Device y grows downwards and world y upwards, so moving 20 pixels right adds
        // widthToWorld(20) to the centre, and 10 pixels down subtracts heightToWorld(10).
        assertEquals(center.getX() + view.widthToWorld(20), moved.getX(), 1e-6);
        assertEquals(center.getY() - view.heightToWorld(10), moved.getY(), 1e-6);
        // A frame drag only scrolls; the zoom stays at 1, and the frame is then expected to match
        // the new view exactly.
        assertEquals(1, main.getZoomLevel(), 1e-9);
        // The frame follows the main window's view.
        assertEquals(visible(), overview.mappingFrame.getLocalBounds());
        assertTrue(overview.getCurrentState() instanceof OverviewInputState);
    }

    @Test
    void aMarqueeIsFittedByTheMainWindow()
    {
        Point from = view.pointToDevice(new TSConstPoint(700, 400));
        Point to = view.pointToDevice(new TSConstPoint(900, 600));
        // The marquee is rebuilt from the rounded pixel ends mapped back to world, so it matches
        // what the drag reports rather than the exact (700, 400) to (900, 600).
        TSConstRect marquee = new TSConstRect(view.pointToWorld(from), view.pointToWorld(to));

        drag(from, to, 0);

        assertEquals(marquee.getCenter().getX(), visible().getCenter().getX(), 1e-6);
        assertEquals(marquee.getCenter().getY(), visible().getCenter().getY(), 1e-6);
        // The fitted zoom is the smaller of the two device-to-marquee ratios, so the whole marquee
        // fits both ways. For example, a 200 by 200 marquee in a 400 by 300 device area gives
        // min(2, 1.5) = 1.5.
        assertEquals(Math.min(main.getTransform().getDeviceBounds().width / marquee.getWidth(),
            main.getTransform().getDeviceBounds().height / marquee.getHeight()),
            main.getZoomLevel(), 1e-9);
    }

    @Test
    void controlInsideTheFrameDrawsAMarqueeAndACornerZooms()
    {
        TSConstRect frame = visible();
        Point from = view.pointToDevice(frame.getCenter());

        // With control held, a press inside the frame starts a marquee rather than a frame move.
        // The 30 by 20 pixel marquee is fitted by the main window, which zooms in, and the new
        // view lies inside the old one.
        drag(from, new Point(from.x + 30, from.y + 20), InputEvent.CTRL_DOWN_MASK);

        assertTrue(main.getZoomLevel() > 1);
        assertTrue(frame.contains(visible()));

        // The north east corner grapple, just outside the frame: the south west corner stays.
        frame = visible();
        double zoom = main.getZoomLevel();
        Point corner = view.pointToDevice(new TSConstPoint(frame.getRight(), frame.getTop()));
        Point to = new Point(corner.x + 40, corner.y - 30);

        // Dragging the grapple 40 pixels right and 30 up moves the north east corner to the
        // release point, so the main window has to zoom out to fit the larger rectangle.
        drag(new Point(corner.x + 2, corner.y - 2), to, 0);

        // grown keeps the old south west corner and takes the release point, in world terms, as
        // its new north east corner.
        TSConstRect grown = new TSConstRect(frame.getLeft(), frame.getBottom(),
            view.pointToWorld(to).getX(), view.pointToWorld(to).getY());
        assertTrue(main.getZoomLevel() < zoom);
        assertTrue(visible().contains(grown));
        assertEquals(grown.getCenter().getX(), visible().getCenter().getX(), 1e-6);

        // Pressed just inside the frame, the south west corner grapple resizes too.
        zoom = main.getZoomLevel();
        corner = view.pointToDevice(new TSConstPoint(visible().getLeft(), visible().getBottom()));
        // The press 2 pixels right of and above the south west corner lies inside the frame.
        // Dragging 20 left and 15 down enlarges the rectangle, so the zoom must fall.
        drag(new Point(corner.x + 2, corner.y - 2), new Point(corner.x - 20, corner.y + 15), 0);
        assertTrue(main.getZoomLevel() < zoom);
    }
}
