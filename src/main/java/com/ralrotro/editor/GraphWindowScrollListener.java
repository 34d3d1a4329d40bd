/*
 * Turns a scroll bar adjustment into a scroll of the graph window's view. It converts the moved
 * bar's device value to a world coordinate, compares it with the transform's current world bounds,
 * and scrolls by the difference unless the window's noRedrawInAdjustmentListener flag is set.
 */
package com.ralrotro.editor;

import com.ralrotro.util.TSTransform;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
* This is the listener that listens for scroll events in a graph window.
*/
class GraphWindowScrollListener implements AdjustmentListener
{

    /** Creates the listener for the given graph window. */
    GraphWindowScrollListener(TSEGraphWindow graphWindow)
    {
        this.graphWindow = graphWindow;
    }

    /** Listens and reacts to graph window scroll events. */
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        TSTransform graphTransform = graphWindow.getTransform();
        double newTransformLeft = graphTransform.getWorldBounds().getLeft();
        double newTransformTop = graphTransform.getWorldBounds().getTop();
        // Only the axis whose bar fired the event changes; the other keeps the current world edge.
        // For example, a value of 200 at scale 2 gives a world left of 100.
        if(e.getAdjustable() == graphWindow.horizontalScrollBar)
            newTransformLeft = graphWindow.horizontalScrollBar.getValue() /
                graphTransform.getScaleX();
        if(e.getAdjustable() == graphWindow.verticalScrollBar)
            newTransformTop = graphWindow.verticalScrollBar.getValue() /
                graphTransform.getScaleY();
        if(!graphWindow.noRedrawInAdjustmentListener)
        {
            double currentTransformLeft = graphTransform.getWorldBounds().getLeft();
            double currentTransformTop = graphTransform.getWorldBounds().getTop();
            // Equal positions skip scrollBy entirely; the vertical device difference is passed
            // negated.
            if(currentTransformLeft != newTransformLeft ||
                currentTransformTop != newTransformTop)
                graphWindow.scrollBy(graphTransform.widthToDevice(newTransformLeft -
                    currentTransformLeft), -graphTransform.
                    heightToDevice(newTransformTop - currentTransformTop), true);
        }
    }

    TSEGraphWindow graphWindow;

}
