/*
 * Checks that, in the link navigation state, a click near one end of an edge carries the view to
 * the edge's other end and back again. clickAndWait presses on the event thread, then polls until
 * the state's trip points and blink timer are both cleared. assertViewCenteredAt compares the
 * visible centre with a point to within one unit.
 */
package com.ralrotro.editor.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSGNode;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSNode;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSConstPoint;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TSELinkNavigationStateTest
{
    TSEGraphWindow window;
    TSELinkNavigationState state;

    /** Presses on the canvas at the world point and waits until the trip and the blinking end. */
    void clickAndWait(double x, double y) throws Exception
    {
        // The press runs on the event dispatch thread. points must already be set when it returns,
        // otherwise the poll below could end before the trip had begun.
        SwingUtilities.invokeAndWait(() -> {
            JComponent canvas = window.getCanvas();
            Point p = ((TSBaseTransform) window.getTransform()).pointToDevice(new TSConstPoint(x, y));
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0,
                InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
            assertTrue(state.points != null);
        });

        // A one-element array, so the lambda run on the event thread can write the flag the loop
        // reads.
        boolean[] running = {true};
        // At most 100 polls of 50 ms each, so the wait gives up after about 5 seconds.
        for (int i = 0; i < 100 && running[0]; i++)
        {
            Thread.sleep(50);
            // Both fields are read on the event thread, the same thread that changes them during
            // the trip.
            SwingUtilities.invokeAndWait(() -> running[0] = state.points != null || state.blinkTimer != null);
        }
    }

    void assertViewCenteredAt(TSConstPoint point)
    {
        TSConstPoint center = window.getTransform().getWorldBounds().getCenter();
        assertEquals(point.getX(), center.getX(), 1.0);
        assertEquals(point.getY(), center.getY(), 1.0);
    }

    @Test
    void theViewTravelsAlongTheEdgeToItsFarEnd() throws Exception
    {
        window = new TSEGraphWindow();
        window.setSize(400, 300);
        window.doLayout();

        TSGraph graph = (TSGraph) window.getGraph();
        TSNode source = graph.addNode();
        TSNode target = graph.addNode();
        ((TSGNode) target).setCenter(1000, 400);
        // With the source at the origin and the target at (1000, 400), the target end lies well
        // outside the 400 by 300 view, so the view has to travel to show it.
        TSDEdge edge = (TSDEdge) graph.addEdge(source, target);

        window.setZoomLevel(1, false);
        window.centerPointInWindow(edge.getSourcePoint(), false);
        state = new TSELinkNavigationState();
        window.setCurrentState(state);

        // A click near the source goes to the target.
        clickAndWait(100, 40);
        assertViewCenteredAt(edge.getTargetPoint());
        assertTrue(edge.isVisible());

        // A click near the target goes back to the source.
        clickAndWait(900, 360);
        assertViewCenteredAt(edge.getSourcePoint());
        assertTrue(edge.isVisible());
    }
}
