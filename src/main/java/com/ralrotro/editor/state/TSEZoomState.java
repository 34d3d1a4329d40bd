package com.ralrotro.editor.state;

import com.ralrotro.editor.TSECursorManager;
import com.ralrotro.editor.TSEWindowInputState;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSFeatureCheck;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * TSEZoomState requires mouse listener. This may be a TSEGraphWindow instance
 * or other part of the GUI.
 *
 */
public class TSEZoomState extends TSEWindowInputState
{
    // Attributes
    TSConstPoint startPoint;
    TSConstPoint currentPoint;
    boolean zooming;
    TSConstRect marqueeBounds;


    /**
     * Constructor for the TSEZoomState object
     */
    public TSEZoomState()
    {
        TSFeatureCheck.verify(TSFeatureCheck.ZOOM_STATE);
        setDefaultCursor(TSECursorManager.getCursor("MarqueeZoom.32x32", Cursor.MOVE_CURSOR));
        setActionCursor(TSECursorManager.getCursor("MarqueeZoom.32x32", Cursor.MOVE_CURSOR));
    }


    // Interface Implementations
    public void onMousePressed(MouseEvent e)
    {
        //figure out if this is button 1(init marquee), button 2, or button 3
        //applies if no button mask is present
        int l_nMask = e.getModifiers();
        // A press that carries no button bit at all is treated as a button-1 press, so it still
        // starts a marquee.
        if (((l_nMask & MouseEvent.BUTTON1_MASK) == 0) &&
                ((l_nMask & MouseEvent.BUTTON2_MASK) == 0) &&
                ((l_nMask & MouseEvent.BUTTON3_MASK) == 0))
        {
            l_nMask += MouseEvent.BUTTON1_MASK;
        }
        // Popup triggers and other buttons go to the superclass. Only a plain button-1 press
        // starts the marquee, with the start and current points on the same world point.
        if ((l_nMask & MouseEvent.BUTTON1_MASK) != 0 && ((e.isPopupTrigger() == false)))
        {
            // initialize the marquee
            startPoint =
                currentPoint = getWorldPoint(e);
            zooming = true;
            addDirtyRegion(startPoint);
        }
        else
        {
            super.onMousePressed(e);
        }
    }


    public void onMouseDragged(MouseEvent e)
    {
        if(zooming)
        {
            currentPoint = getWorldPoint(e);
            addDirtyRegion(currentPoint);
            // When updateVisibleArea returns false, the marquee's dirty region is repainted here.
            if (!updateVisibleArea(currentPoint, true))
            {
                paintDirtyRegion(false);
            }
        }
    }


    public void onMouseReleased(MouseEvent e)
    {
        //figure out if this is button 1(init marquee), button 2, or button 3
        //applies if no button mask is present
        int l_nMask = e.getModifiers();
        // This is the same button handling as in onMousePressed, so a press and its release are
        // classified alike.
        if (((l_nMask & MouseEvent.BUTTON1_MASK) == 0) &&
                ((l_nMask & MouseEvent.BUTTON2_MASK) == 0) &&
                ((l_nMask & MouseEvent.BUTTON3_MASK) == 0))
        {
            l_nMask += MouseEvent.BUTTON1_MASK;
        }
        if ((l_nMask & MouseEvent.BUTTON1_MASK) != 0 && ((e.isPopupTrigger() == false)))
        {
            if (zooming)
            {
                // zooming is cleared before the zoom so that paint no longer draws the marquee
                // rectangle.
                zooming = false;
                setDirtyRegion(null);
                // zoom here
                marqueeBounds = new TSConstRect(startPoint, currentPoint);
                zoomToBounds(marqueeBounds);
            }
        }
        else
        {
            super.onMouseReleased(e);
        }
    }


    public void onMouseMoved(MouseEvent e)
    {
        // starting point, current coordinates, and bounds are in world coordinates
    }


    public void paint(TSEGraphics g)
    {
        // Draws the marquee from startPoint to currentPoint in world coordinates, only while a
        // drag is in progress.
        if (zooming)
        {
            g.setColor(Color.gray);
            g.drawRect(new TSConstRect(startPoint, currentPoint));
        }
    }


    public void cancelAction()
    {
        zooming = false;
        getGraphWindow().fastRepaint();
    }


    // Public Methods
    /**
     * Fits the given bounds into the graph window if the marquee has both a
     * width and a height; otherwise cancels the action.
     *
     * @param bounds the world bounds to fit into the window
     */
    public void zoomToBounds(TSConstRect bounds)
    {
        // The check reads startPoint and currentPoint, not the bounds argument, so both points
        // must have been set by a prior press. A drag that keeps either X or Y unchanged,
        // including a plain click, cancels instead of fitting a zero-width or zero-height
        // rectangle.
        if ((startPoint.getX() != currentPoint.getX()) &&
                (startPoint.getY() != currentPoint.getY()))
        {
            getGraphWindow().fitRectInWindow(bounds, true);
        }
        else
        {
            // a single mouse click was done
            cancelAction();
        }
    }


    /**
     * @return Returns the marqueeBounds.
     */
    public TSConstRect getMarqueeBounds()
    {
        return marqueeBounds;
    }


    public TSConstPoint getStartPoint()
    {
        return startPoint;
    }


    public TSConstPoint getCurrentPoint()
    {
        return currentPoint;
    }
}
