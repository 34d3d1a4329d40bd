/*
 * Implements an input mode in which clicking an edge makes it blink and scrolls the window along
 * its route. navigate builds a world polyline from the view center through the bends beyond the
 * clicked segment. It turns that polyline into evenly spaced device points and starts three Swing
 * timers: one steps the scroll through those points, one toggles the edge's visibility, and a
 * one-shot timer ends the blinking. The points array is shared with ScrollTimerListener, which
 * reads it on each tick and clears it when done. A new navigation, a cancel and a reset all call
 * stopNavigation first, so trips and blinks never overlap and the edge is left visible.
 */
package com.ralrotro.editor.state;

import com.ralrotro.editor.TSECursorManager;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSEObject;
import com.ralrotro.editor.TSEPreferences;
import com.ralrotro.editor.TSEWindowInputState;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSConstPoint;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

/**
 * This class represents the state in which the user follows edges: a click on
 * an edge blinks it and scrolls the view along it to its end farther from the
 * click. The edge navigation preferences set the duration of the trip, the
 * duration of the blinking and the number of frames of both.
 */
public class TSELinkNavigationState extends TSEWindowInputState
{

    // Instance data fields.
    /**
     * The device points of the trip, as flat x,y pairs. The scroll timer
     * listener scrolls the view by the difference of consecutive pairs, one
     * pair per tick, and sets this to null when the trip is over.
     */
    int[] points;
    /**
     * The timer that scrolls the view along the points.
     */
    Timer scrollTimer;
    /**
     * The timer that blinks the followed edge.
     */
    Timer blinkTimer;
    /**
     * The timer that ends the blinking.
     */
    Timer blinkStopTimer;
    /**
     * The listener that blinks the followed edge.
     */
    BlinkTimerListener blinkListener;


    /**
     * Constructs a link navigation state object.
     */
    public TSELinkNavigationState()
    {

        setDefaultCursor(TSECursorManager.getCursor(
            "LinkNavigation.32x32",
            Cursor.DEFAULT_CURSOR));
        setActionCursor(TSECursorManager.getCursor(
            "OnEdge.32x32",
            Cursor.HAND_CURSOR));
    }


    /**
     * Called when a mouse is pressed. A left press on an edge follows it.
     * 
     * @param e the mouse event.
     */
    public void onMousePressed(MouseEvent e)
    {

        // An event that reports no mouse button at all is treated as a left-button press.
        int buttons = e.getModifiers();

        if ((buttons & MouseEvent.BUTTON1_MASK) == 0
            && (buttons & MouseEvent.BUTTON3_MASK) == 0
            && (buttons & MouseEvent.BUTTON2_MASK) == 0)
            buttons += MouseEvent.BUTTON1_MASK;

        // Only a left press that is not a popup trigger navigates, so a context-menu click on an
        // edge does nothing in this state.
        if ((buttons & MouseEvent.BUTTON1_MASK) != 0 && !e.isPopupTrigger())
        {
            TSConstPoint point = getNonalignedWorldPoint(e);
            TSEObject hitObject = getObjectAt(point, null);

            // Presses on nodes, labels or empty space are ignored.
            if (hitObject instanceof TSEEdge)
            {
                navigate((TSEEdge) hitObject, point);
            }
        }
    }


    /**
     * Called when a mouse is just moved. Shows the action cursor over edges.
     * 
     * @param e the mouse event.
     */
    public void onMouseMoved(MouseEvent e)
    {

        // Uses the same hit test as a press, so the action cursor appears exactly where a click
        // would start a trip.
        if (getObjectAt(getNonalignedWorldPoint(e), null) instanceof TSEEdge)
            setCursor(getActionCursor());
        else
            setCursor(getDefaultCursor());
    }


    /**
     * Follows the given edge from the given point to its end farther from
     * it: the edge blinks while the view scrolls from its center along the
     * bends ahead to that end. A trip still running is stopped first.
     * 
     * @param edge the edge to follow.
     * @param from the world point at which the edge was hit.
     */
    public void navigate(TSEEdge edge, TSConstPoint from)
    {

        // Must run before the timer fields are reassigned; otherwise the old timers would keep
        // running with no reference left to stop them.
        stopNavigation();

        TSEPreferences preferences = getGraphWindow().getPreferences();
        // A frame count below 1 is raised to 1, so the divisions below and in getTripPoints never
        // divide by zero.
        int frameCount = Math.max(1, preferences.getIntValue(
            TSEPreferences.EDGE_NAVIGATION_FRAME_COUNT));
        int tripDuration = preferences.getIntValue(
            TSEPreferences.EDGE_NAVIGATION_TRIP_DURATION);
        int blinkDuration = preferences.getIntValue(
            TSEPreferences.EDGE_NAVIGATION_BLINK_DURATION);

        // The trip starts at the center of the view and runs through the bends that lie ahead
        // of the hit segment, towards the end farther from the hit point.
        TSBaseTransform transform = (TSBaseTransform) getGraphWindow()
            .getTransform();
        List path = edge.getPathPoints();
        int segment = getClosestSegment(path, from);
        List trip = new ArrayList();

        trip.add(transform.getWorldBounds().getCenter());

        // Compares the hit point's distance to each end of the edge. Example: a hit 30 units from
        // the last point and 70 from the first travels backwards towards point 0. A tie travels
        // forwards.
        if (distance(from, (TSConstPoint) path.get(path.size() - 1)) >= distance(
            from, (TSConstPoint) path.get(0)))
        {
            // Forward case: the points after the hit segment, ending at the last path point. For a
            // 4-point path hit on segment 1, this adds points 2 and 3.
            trip.addAll(path.subList(segment + 1, path.size()));
        }
        else
        {
            // Backward case: from the hit segment's start point down to point 0. A hit on segment
            // 2 adds points 2, 1 and 0 in that order.
            for (int i = segment; i >= 0; i--)
                trip.add(path.get(i));
        }

        points = getTripPoints(trip, frameCount, transform);

        // The tick period is the trip duration divided over the frames, at least 1 ms. Example:
        // 1000 ms over 20 frames ticks every 50 ms and gives 20 scroll steps between 21 points.
        scrollTimer = new Timer(Math.max(1, tripDuration / frameCount),
            new ScrollTimerListener(this,
                getGraphWindow()));

        blinkListener = new BlinkTimerListener(this,
            getGraphWindow(), edge);
        // Each blink tick flips visibility, so a full hide-and-show cycle takes two ticks of
        // blinkDuration / frameCount.
        blinkTimer = new Timer(Math.max(1, blinkDuration / frameCount),
            blinkListener);
        // A one-shot timer that ends the blinking after the whole blink duration, however many
        // blink ticks have fired by then.
        blinkStopTimer = new Timer(Math.max(1, blinkDuration),
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    stopBlinking();
                }
            });
        blinkStopTimer.setRepeats(false);

        // All three start together, but the scroll and blink timers run independently, so the trip
        // can outlast the blinking or end before it.
        scrollTimer.start();
        blinkTimer.start();
        blinkStopTimer.start();
    }


    /**
     * Stops the trip and the blinking, and leaves the edge visible.
     */
    public void cancelAction()
    {

        stopNavigation();
    }


    /**
     * Resets the state: a trip still running is stopped.
     */
    public void resetState()
    {

        stopNavigation();
        super.resetState();
    }


    /**
     * Stops the scroll timer, if it runs, and the blinking.
     */
    void stopNavigation()
    {

        // points is dropped together with the timer, so a new trip never starts from a stale
        // array.
        if (scrollTimer != null)
        {
            scrollTimer.stop();
            scrollTimer = null;
            points = null;
        }

        stopBlinking();
    }


    /**
     * Stops the blinking and makes sure that the edge is drawn visible.
     */
    void stopBlinking()
    {

        // All three blink fields are set and cleared together, so this one null check covers them.
        // cleanup runs after both timers stop, so no later tick can hide the edge again.
        if (blinkTimer != null)
        {
            blinkTimer.stop();
            blinkStopTimer.stop();
            blinkListener.cleanup();
            blinkTimer = null;
            blinkStopTimer = null;
            blinkListener = null;
        }
    }


    /**
     * Returns the index of the segment of the given path that is closest to
     * the given point: segment i runs from point i to point i + 1.
     */
    static int getClosestSegment(List path, TSConstPoint point)
    {

        // A path with fewer than two points skips the loop and gets segment 0.
        int closest = 0;
        double closestDistance = Double.MAX_VALUE;

        for (int i = 0; i < path.size() - 1; i++)
        {
            TSConstPoint a = (TSConstPoint) path.get(i);
            TSConstPoint b = (TSConstPoint) path.get(i + 1);
            double dx = b.getX() - a.getX();
            double dy = b.getY() - a.getY();
            // This is the squared length, which matches the unnormalized dot product below, so t
            // comes out as a fraction along the segment.
            double length = dx * dx + dy * dy;
            // The point is projected onto the segment, and the projection kept within it.
            double t = length == 0 ? 0
                : ((point.getX() - a.getX()) * dx + (point.getY() - a.getY())
                    * dy) / length;

            // Example: for segment (0,0)-(10,0) and point (15,3), t is 1.5 and is clamped to 1.
            // The distance is then measured to (10,0), about 5.83.
            t = Math.max(0, Math.min(1, t));

            double d = distance(point, new TSConstPoint(a.getX() + t * dx,
                a.getY() + t * dy));

            // Strict less-than keeps the earlier segment when two are equally close.
            if (d < closestDistance)
            {
                closestDistance = d;
                closest = i;
            }
        }

        return closest;
    }


    /**
     * Returns the device points, as flat x,y pairs, of frameCount + 1 points
     * spaced evenly along the given world polyline, both ends included.
     */
    static int[] getTripPoints(List trip,
        int frameCount,
        TSBaseTransform transform)
    {

        // The total length of the polyline, which the frames divide evenly.
        double length = 0;

        for (int i = 0; i < trip.size() - 1; i++)
            length += distance((TSConstPoint) trip.get(i), (TSConstPoint) trip
                .get(i + 1));

        // Holds frameCount + 1 pairs: frame 0 is the start of the polyline and frame frameCount is
        // its end.
        int[] result = new int[2 * (frameCount + 1)];
        // segment and passed carry over from frame to frame, since wanted only grows.
        int segment = 0;
        // The length of the polyline before the current segment.
        double passed = 0;

        for (int frame = 0; frame <= frameCount; frame++)
        {
            // Example: a length of 100 over 4 frames wants 0, 25, 50, 75 and 100.
            double wanted = length * frame / frameCount;
            TSConstPoint a = (TSConstPoint) trip.get(segment);
            TSConstPoint b = a;

            // Segments are passed until the wanted length lies on the current one.
            while (segment < trip.size() - 1)
            {
                b = (TSConstPoint) trip.get(segment + 1);
                double segmentLength = distance(a, b);

                // The last segment is never passed, so rounding in wanted cannot run past the end
                // of the polyline.
                if (passed + segmentLength >= wanted
                    || segment == trip.size() - 2)
                    break;

                passed += segmentLength;
                segment++;
                a = b;
            }

            double segmentLength = distance(a, b);
            // A zero-length segment yields its end point. t is capped at 1 so the point never
            // overshoots b.
            double t = segmentLength == 0 ? 1
                : Math.min(1, (wanted - passed) / segmentLength);
            // Converted with the transform as it stands when the trip is computed. The scroll
            // listener then applies pixel differences, so the view follows the precomputed route.
            Point p = transform.pointToDevice(new TSConstPoint(a.getX() + t
                * (b.getX() - a.getX()), a.getY() + t * (b.getY() - a.getY())));

            result[2 * frame] = p.x;
            result[2 * frame + 1] = p.y;
        }

        return result;
    }


    /**
     * Returns the distance between two points.
     */
    static double distance(TSConstPoint a, TSConstPoint b)
    {

        return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }


    /**
     * Swing timer listener.  To be used with the timer that blinks a single edge.
     */
    public static class BlinkTimerListener implements ActionListener {


        /**
         * This boolean value determines whether to render the edge or not. When
         * creating this timer listener, we assume the edge is visible.
         */
        private boolean visible;

        /**
         * The graph window, which this state belongs to.
         */
        private TSEGraphWindow graphWindow;

        /**
         * The edge that the swing timer is flipping between visible and invisible.
         */
        private TSEEdge edge;

        /**
         * The state whose blinking this listener drives.
         */
        private final TSELinkNavigationState owner;

        /**
         * The constructor sets initial state values.
         */
        public BlinkTimerListener(TSELinkNavigationState owner, TSEGraphWindow graphWindow, TSGraphObject edge){
            super();
            this.owner = owner;
            // The edge is assumed visible when blinking starts, so the first tick hides it.
            visible = true;
            this.graphWindow = graphWindow;
            this.edge = (TSEEdge)edge;
        }

        /**
         * Redraws the edge being blinked, every other time, alternating between
         * showing and hiding the edge.
         *
         * @param e the swing event object for timer-fired events.
         * @see #flipFlop
         */
        public void actionPerformed(ActionEvent e) {
          flipFlop();
        }

        /**
         * Sets the visiblity of the edge to either true or false, depending to the
         * previous visibility value in a strict alternation fashion. Also redraws
         * the edge.
         *
         * @see #actionPerformed
         */
        public void flipFlop() {
          // Each tick flips the edge's visibility and repaints at once.
          visible = !visible;
          edge.setVisible(visible);
          graphWindow.addInvalidRegion(edge);
          // Labels are invalidated too so they disappear and reappear with the edge.
          graphWindow.addInvalidRegion(edge.labels());
          // Redraws the invalidated edge and label areas before repainting, so each tick shows its
          // change at once.
          graphWindow.updateInvalidRegions(false);
          graphWindow.fastRepaint();
        }

        /**
         * Lets the listener make sure the edge is redrawn to visible state if
         * needed.
         */
        public void cleanup() {
          // Leaves the edge visible; it flips only if the last tick hid it.
          if (!visible) {
            flipFlop();
          }
        }

        /**
         * Call cleanup upon garbage collection.
         */
        public void finalize()  {
          // Runs only when the collector finalizes this listener, so call cleanup directly to restore
          // the edge at a known time.
          cleanup();
        }
    }


    /**
     * Steps the view through the owner's points array by one x,y pair per tick, reading the array
     * live from the owner.
     */
    public static class ScrollTimerListener implements ActionListener {


        /**
         * Array position of the current x value. It advances by 2 per step, one x,y pair.
         */
        int index;

        TSEGraphWindow graphWindow;

        private final TSELinkNavigationState owner;

      /**
       * The constructor sets initial state values.
       */
      public ScrollTimerListener(TSELinkNavigationState owner, TSEGraphWindow graphWindow) {
          super();
          this.owner = owner;
          index = 0;
          this.graphWindow = graphWindow;
      }

      /**
       * Scrolls the graph view step by step along the owner's points, one point per
       * timer tick, and stops the timer once the last point is reached.
       *
       * @param e event fired per increment of the timer we are listening to.
       */
      public void actionPerformed(ActionEvent e) {
        // points holds flat x,y pairs and a step needs two pairs: a length of 6 gives steps from index
        // 0 and 2, then the timer stops.
        if (index < owner.points.length - 3) {
          // Example: the points (100,50) then (110,45) scroll the view by (10,-5).
          int startX = owner.points[index];
          int startY = owner.points[index + 1];

          int endX = owner.points[index + 2];
          int endY = owner.points[index + 3];

          // Scrolls by the offset between consecutive points.
          graphWindow.scrollBy(endX - startX, endY - startY, true);

          index += 2;

        } else {
          ((Timer)e.getSource()).stop();
          // Cleared only after the timer has stopped, so no later tick reads it.
          owner.points = null;
        }
      }

    }
}
