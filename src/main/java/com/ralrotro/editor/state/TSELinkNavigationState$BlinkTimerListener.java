package com.ralrotro.editor.state;

import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.graph.TSGraphObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Swing timer listener.  To be used with the timer that blinks a single edge.
 */
public class TSELinkNavigationState$BlinkTimerListener implements ActionListener {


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

    private final TSELinkNavigationState owner;

    /**
     * The constructor sets initial state values.
     */
    public TSELinkNavigationState$BlinkTimerListener(TSELinkNavigationState owner_, TSEGraphWindow graphWindow, TSGraphObject edge){
        super();
        owner = owner_;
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
