/*
 * Each test installs a drag sub-state on the window by hand and feeds canvas mouse events at world
 * points. It checks the live preview during the drag, then expects the release to throw
 * TSLicenseRuntimeException and leave the graph as it was. setUp puts nodes at (-100, 0), (0, 0)
 * and (100, 100) in a 400 by 300 window at zoom 1, centred on the origin. At that zoom a world
 * unit is one pixel, up to rounding.
 */
package com.ralrotro.editor.state;

import static com.ralrotro.editor.TSEGraphWindowTest.addNode;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSEWindowInputState;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSLicenseRuntimeException;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The select state's move, resize and reconnect sub-states, driven by mouse
 * events on the canvas of a window whose input state is their parent.
 */
class TSEDragStatesTest
{
    TSEGraphWindow window;
    TSEGraph graph;
    TSENode a;
    TSENode b;
    TSENode c;

    @BeforeEach
    void setUp()
    {
        window = new TSEGraphWindow();
        window.setSize(400, 300);
        window.doLayout();
        graph = window.getGraph();
        a = addNode(graph, -100, 0);
        b = addNode(graph, 0, 0);
        c = addNode(graph, 100, 100);
        window.setZoomLevel(1, false);
        window.centerPointInWindow(new TSConstPoint(0, 0), false);
    }

    void mouse(int id, double x, double y)
    {
        JComponent canvas = window.getCanvas();
        // World points go through the window transform, so the states receive the same rounded
        // device point a real mouse at that place would give.
        Point p = ((TSBaseTransform) window.getTransform()).pointToDevice(new TSConstPoint(x, y));
        // Every event carries BUTTON1_DOWN_MASK, the release included, and click count 1.
        canvas.dispatchEvent(new MouseEvent(canvas, id, 0, InputEvent.BUTTON1_DOWN_MASK,
            p.x, p.y, 1, false, MouseEvent.BUTTON1));
    }

    /** Asserts the point to within the pixel that the mouse event rounds to. */
    void assertNear(double x, double y, TSConstPoint point)
    {
        // At zoom 1, rounding to a pixel moves a point by at most half a unit, so 1.0 is enough
        // tolerance.
        assertEquals(x, point.getX(), 1.0);
        assertEquals(y, point.getY(), 1.0);
    }

    @Test
    void moveDragsTheSelectedNodesAndTheCommandRefusesOnRelease()
    {
        window.selectObject(a, false);
        window.selectObject(b, false);
        // The sub-state starts from the press point (0, 0), so the drag to (30, 20) shifts every
        // selected node by (30, 20): a from (-100, 0) to (-70, 20).
        TSEMoveSelectedState state = new TSEMoveSelectedState(
            (TSEWindowInputState) window.getCurrentState(), new TSConstPoint(0, 0), false);
        window.setCurrentState(state);

        mouse(MouseEvent.MOUSE_DRAGGED, 30, 20);
        assertNear(-70, 20, a.getCenter());
        assertNear(30, 20, b.getCenter());
        // c is not selected, so it keeps its place.
        assertNear(100, 100, c.getCenter());

        assertThrows(TSLicenseRuntimeException.class,
            () -> mouse(MouseEvent.MOUSE_RELEASED, 30, 20));
        // After the failed release, a and b are back at their start points and no longer flagged
        // as dragged.
        assertNear(-100, 0, a.getCenter());
        assertNear(0, 0, b.getCenter());
        assertFalse(a.isDragged());
    }

    @Test
    void resizeDragsAGrappleAndTheCommandRefusesOnRelease()
    {
        window.selectObject(b, false);
        // The press at (20, 15) is the north east corner of b, whose 40 by 30 box spans (-20, -15)
        // to (20, 15).
        TSEResizeGraphObjectState state = new TSEResizeGraphObjectState(
            (TSEWindowInputState) window.getCurrentState(), new TSConstPoint(20, 15), false);
        window.setCurrentState(state);
        assertSame(b, state.object);

        mouse(MouseEvent.MOUSE_DRAGGED, 40, 35);
        // The opposite corner stays at (-20, -15) while the grabbed corner follows the mouse to
        // (40, 35), so the preview box is 60 by 50.
        assertNear(-20, -15, new TSConstPoint(state.newBounds.getLeft(), state.newBounds.getBottom()));
        assertNear(40, 35, new TSConstPoint(state.newBounds.getRight(), state.newBounds.getTop()));

        TSConstRect bounds = b.getLocalBounds();
        assertThrows(TSLicenseRuntimeException.class,
            () -> mouse(MouseEvent.MOUSE_RELEASED, 40, 35));
        // b keeps its bounds from before the release; nothing of the preview remains.
        assertEquals(bounds, b.getLocalBounds());
    }

    @Test
    void reconnectDragsAnEdgeEndAndTheCommandRefusesOnRelease()
    {
        TSDEdge edge = (TSDEdge) ((TSGraph) graph).addEdge(a, b);
        TSConstPoint end = edge.getTargetPoint();
        TSEReconnectEdgeState state = new TSEReconnectEdgeState(
            (TSEWindowInputState) window.getCurrentState());
        window.setCurrentState(state);

        // The press 2 units left of the target end grabs that end, so fromSource is false and the
        // source end becomes the fixed anchor.
        mouse(MouseEvent.MOUSE_PRESSED, end.getX() - 2, end.getY());
        mouse(MouseEvent.MOUSE_DRAGGED, 100, 100);
        assertFalse(state.fromSource);
        assertEquals(edge.getSourcePoint(), state.anchorPoint);
        assertNear(100, 100, state.currentPoint);

        assertThrows(TSLicenseRuntimeException.class,
            () -> mouse(MouseEvent.MOUSE_RELEASED, 100, 100));
        // The edge still ends at b, although the drag ended over c at (100, 100).
        assertSame(b, edge.getTargetNode());
    }
}
