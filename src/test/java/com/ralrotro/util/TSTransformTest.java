/*
 * Checks how TSBaseTransform maps world points to device pixels at two zooms. It checks that a
 * transform composed from a base and a nested TSExpTransform maps a point as applying the two in
 * turn would. It also checks where a segment crosses a rectangle's border. World y grows upwards
 * and device y downwards, so device y is (top - y) times the scale.
 */
package com.ralrotro.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Point;
import java.awt.Rectangle;
import org.junit.jupiter.api.Test;

class TSTransformTest
{
    @Test
    void mapsWorldToDeviceAndBackAtZoomAndScrollPosition()
    {
        // zoom 2, scrolled so that world (100, 50) is the top left pixel
        TSBaseTransform t = new TSBaseTransform(100, 50, 2, 2, 400, 300);
        TSConstPoint world = new TSConstPoint(150, 0);

        // x is (150 - 100) * 2 = 100 and y is (50 - 0) * 2 = 100.
        Point device = t.pointToDevice(world);
        assertEquals(new Point(100, 100), device);
        assertEquals(world, t.pointToWorld(device));
        // 400 by 300 pixels at zoom 2 cover 200 by 150 world units: x 100 to 300, and y from 50
        // down to -100.
        assertEquals(new TSConstRect(100, -100, 300, 50), t.getWorldBounds());
        // For (150, 0) to (160, 10): left (150 - 100) * 2 = 100, top (50 - 10) * 2 = 80, and 10
        // units become 20 pixels each way.
        assertEquals(new Rectangle(100, 80, 20, 20),
            t.boundsToDevice(new TSConstRect(150, 0, 160, 10)));
        // the affine form TSEAnnotatedUI clips with
        assertEquals(device.x, 150 * t.getScaleX() + t.getOffsetX(), 1e-9);
        assertEquals(device.y, 0 * t.getScaleY() + t.getOffsetY(), 1e-9);

        t.setScale(4, 4);
        t.setWorldTopLeft(0, 0);
        // At zoom 4 with the top left at (0, 0), x is 150 * 4 = 600 and y is 0. The 400 by 300
        // view now covers 100 by 75 units.
        assertEquals(new Point(600, 0), t.pointToDevice(world));
        assertEquals(new TSConstRect(0, -75, 100, 0), t.getWorldBounds());
    }

    @Test
    void composedTransformDrawsNestedCoordinates()
    {
        TSBaseTransform base = new TSBaseTransform(-10, 20, 2, 2, 100, 100);
        TSExpTransform nested = new TSExpTransform(0.5, 0.5, 30, -4);
        TSPoint local = new TSPoint(8, 6);

        TSBaseTransform composed = TSExpTransform.compose(base, nested);
        Point direct = composed.pointToDevice(local);
        nested.transformPoint(local);
        // Scale 0.5, then offset (30, -4): (8 * 0.5 + 30, 6 * 0.5 - 4) = (34, -1).
        assertEquals(new TSPoint(34, -1), local);
        assertEquals(base.pointToDevice(local), direct);

        TSRect rect = new TSRect(0, 0, 4, 2);
        nested.transformRect(rect, rect);
        // The corners (0, 0) and (4, 2) become (30, -4) and (32, -3).
        assertEquals(new TSConstRect(30, -4, 32, -3), rect);
        nested.inverseTransformRect(rect, rect);
        assertEquals(new TSConstRect(0, 0, 4, 2), rect);
    }

    @Test
    void segmentCrossesRectangleBorderFromEitherEnd()
    {
        TSConstRect r = new TSConstRect(0, 0, 10, 10);

        // From (-10, 5) to (5, 5) the segment enters through the left side at (0, 5); from (5, 5)
        // to (5, 20) it leaves through the top at (5, 10).
        assertEquals(new TSConstPoint(0, 5), r.intersection(-10, 5, 5, 5));
        assertEquals(new TSConstPoint(5, 10), r.intersection(5, 5, 5, 20));
        // A segment wholly inside or wholly outside gives null, as does a rectangle that does not
        // overlap.
        assertNull(r.intersection(1, 1, 9, 9));
        assertNull(r.intersection(-5, 20, 20, 20));
        assertNull(r.intersection(new TSConstRect(11, 0, 12, 1)));
    }
}
