package com.ralrotro.editor.state;

import com.ralrotro.editor.TSEGraphWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class TSELinkNavigationState$ScrollTimerListener implements ActionListener {


    int index;

    TSEGraphWindow graphWindow;

    private final TSELinkNavigationState owner;

  /**
   * The constructor sets initial state values.
   */
  public TSELinkNavigationState$ScrollTimerListener(TSELinkNavigationState owner_, TSEGraphWindow graphWindow) {
      super();
      owner = owner_;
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
