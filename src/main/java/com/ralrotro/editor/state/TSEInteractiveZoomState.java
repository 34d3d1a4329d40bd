package com.ralrotro.editor.state;

import com.ralrotro.editor.TSECursorManager;
import com.ralrotro.editor.TSEPreferences;
import com.ralrotro.editor.TSEWindowInputState;
import com.ralrotro.util.FeatureCheck;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSRect;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * This class represents an input state of the graph interactor which interactively rescales the view of the graph
 * when the mouse is dragged up or down. The zoom level changes exponentially with the dragged distance: one factor
 * of e per sensitivity pixels, where the default sensitivity is 200.
 */
public class TSEInteractiveZoomState extends TSEWindowInputState {
    /**
    * The start point.
    */
    Point startPoint;

    /**
    * The start world point.
    */
    TSConstPoint startWorldPoint;

    /**
    * The original center.
    */
    TSConstPoint originalCenter;

    /**
    * The zoom rect.
    */
    TSRect zoomRect;

    /**
    * true if we are zooming.
    */
    boolean zooming;

    /**
    * The start zoom level.
    */
    double startZoomLevel;

    /**
    * The wait cursor shown.
    */
    boolean waitCursorShown;

    /**
     * Default constructor.
     */
    public TSEInteractiveZoomState() {
        FeatureCheck.check(FeatureCheck.INTERACTIVE_ZOOM_STATE);

        setDefaultCursor(TSECursorManager.getCursor("InteractiveZoom.32x32", Cursor.CROSSHAIR_CURSOR));
        setActionCursor(TSECursorManager.getCursor("InteractiveZoom.32x32", Cursor.CROSSHAIR_CURSOR));
        // Reused for every drag; only its center is changed in onMouseDragged.
        zoomRect = new TSRect(-5.0,-5.0,5.0,5.0); // make it small
    }

    /**
     * Handles mouse pressed events.
     *
     * @param e The event containing information about the mouse data.
     */
    public void onMousePressed(MouseEvent e) {
        // get the old value of the flag and set new to false
        waitCursorShown = getGraphWindow().isWaitCursorShownOnCanvas();
        // The wait cursor is turned off on the canvas while zooming; the previous setting is put
        // back on release.
        getGraphWindow().setWaitCursorShownOnCanvas(false);

        int modifiers = e.getModifiers();
        if ((modifiers & InputEvent.BUTTON1_MASK) == 0) {
            if ((modifiers & InputEvent.BUTTON2_MASK) == 0) {
                if ((modifiers & InputEvent.BUTTON3_MASK) == 0) {
                // set the left mouse button
                modifiers = modifiers  + InputEvent.BUTTON1_MASK;
                }
            }
        }

        // A left press without a popup trigger starts a zoom and records the baseline used by
        // dragging and by cancelAction.
        if ((modifiers&InputEvent.BUTTON1_MASK) != 0  &&  !e.isPopupTrigger()) {
            setCursor(TSECursorManager.getCursor("InteractiveZooming.32x32", Cursor.CROSSHAIR_CURSOR));

            startPoint = e.getPoint();
            startWorldPoint = getWorldPoint(e);
            originalCenter = getGraphWindow().getTransform().getWorldBounds().getCenter();
            startZoomLevel = getGraphWindow().getZoomLevel();
            zooming = true;

        } else {
            super.onMousePressed(e);
        }
    }

    /**
     * Handles mouse dragged events.
     *
     * @param e The event containing information about the mouse data.
     */
    public void onMouseDragged(MouseEvent e) {
        int modifiers = e.getModifiers();
        if ((modifiers & InputEvent.BUTTON1_MASK) == 0) {
            if ((modifiers & InputEvent.BUTTON2_MASK) == 0) {
                if ((modifiers & InputEvent.BUTTON3_MASK) == 0) {
                    // set the left mouse button
                    modifiers = modifiers  + InputEvent.BUTTON1_MASK;
               }
            }
        }

        // startPoint is null if no zoom press has occurred in this state, so such drags are
        // ignored.
        if ((modifiers&InputEvent.BUTTON1_MASK) != 0  &&  !e.isPopupTrigger() && startPoint != null) {
            // unit: pixels: we get one factor per sensitivity pixels in y
            double delta = (startPoint.y - e.getY()) / getSensitivity();

            // take the e-based exp function (inverse of ln)
            delta = Math.exp(delta);
            // Dragging up shrinks the zoom level, dragging down grows it: with sensitivity 200 and
            // zoom 1.0, 200 px up gives e and zoom 0.368; 200 px down gives 2.718; no movement
            // leaves it unchanged.
            double newZoom = startZoomLevel/delta;

            // Clamped to the window's zoom limits.
            if (newZoom >= getGraphWindow().getMaxZoomLevel()) {
                newZoom = getGraphWindow().getMaxZoomLevel();
            } else if (newZoom < getGraphWindow().getMinZoomLevel()) {
                newZoom = getGraphWindow().getMinZoomLevel();
            }

            if (getGraphWindow().getZoomLevel() != newZoom) {
                // calculate the new rect for the zoom around the start world point

                getGraphWindow().setZoomLevel(newZoom, false);

                // Moves the center away from the press point by the factor delta, so the world
                // point under the press stays under the cursor: point 100, old center 0, delta 2
                // gives center -100.
                zoomRect.setCenterX(startWorldPoint.getX() - (startWorldPoint.getX() - originalCenter.getX()) * delta);
                zoomRect.setCenterY(startWorldPoint.getY() - (startWorldPoint.getY() - originalCenter.getY()) * delta);

                getGraphWindow().centerRectInWindow(zoomRect, true);

            } else {
                getGraphWindow().setZoomLevel(newZoom, true);
            }
        }
    }

    /**
     * Does nothing.
     *
     * @param e The event containing information about the moved mouse data.
     */
    public void onMouseMoved(MouseEvent e) {
    }

    /**
     * Handles mouse released events.
     *
     * @param e The event containing information about the released mouse data.
     */
    public void onMouseReleased(MouseEvent e) {
        setCursor(TSECursorManager.getCursor("InteractiveZoom.32x32", Cursor.CROSSHAIR_CURSOR));

        int modifiers = e.getModifiers();
        if ((modifiers & InputEvent.BUTTON1_MASK) == 0) {
            if ((modifiers & InputEvent.BUTTON2_MASK) == 0) {
                if ((modifiers & InputEvent.BUTTON3_MASK) == 0) {
                    // set the left mouse button
                    modifiers = modifiers  + InputEvent.BUTTON1_MASK;
                }
            }
        }
        if ((modifiers&InputEvent.BUTTON1_MASK) != 0  &&  !e.isPopupTrigger()) {
            if (zooming) {
                zooming = false;
            }
        } else {
            super.onMouseReleased(e);
        }
        // Puts back the wait cursor setting saved on press, whichever button was released.
        getGraphWindow().setWaitCursorShownOnCanvas(waitCursorShown);
    }

    /**
     * Cancels the current action: if a zoom is in progress, restores the zoom level
     * and center that were in effect when it started. Does not exit this state.
     */
    public void cancelAction() {
        // Restores the zoom level and center saved on press; nothing happens when no zoom is
        // active.
        if (zooming) {
            getGraphWindow().setZoomLevel(startZoomLevel, false);
            getGraphWindow().centerPointInWindow(originalCenter, true);
            zooming = false;
        }
    }

    /**
     * Returns the sensitivity of the mouse movement to zooming.
     *
     * @return The sensitivity of the mouse movement to zooming.
     */
    public double getSensitivity() {
        // Read from the window preferences on every drag, so a change takes effect during the next
        // drag step.
        return getGraphWindow().getPreferences().getDoubleValue(TSEPreferences.INTERACTIVE_ZOOM_SENSITIVITY);
    }

    /**
     * Sets the sensitivity of the mouse movement to zooming.
     *
     * @param newSensitivity The new sensitivity of the mouse movement to zooming.
     */
    public void setSensitivity(double newSensitivity) {
        // Zero or a negative value would make the drag exponent infinite or reverse the direction.
        if (newSensitivity <= 0) {
            throw new IllegalArgumentException("Interactive zoom sensitivity has to be greater than 0");
        }
        getGraphWindow().getPreferences().setValue(TSEPreferences.INTERACTIVE_ZOOM_SENSITIVITY, newSensitivity);
    }

    /**
     * Returns the default sensitivity of the mouse movement to zooming.
     *
     * @return The default sensitivity of the mouse movement to zooming.
     */
    public double getDefaultSensitivity() {
        return 200.0;
    }
}
