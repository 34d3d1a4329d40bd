/*
 * Lets the user drag a grapple of a selected node or label to change its local bounds. The
 * constructor only stores the start point and the snapping flag. init finds the grapple code and
 * its owner there, and it saves the old bounds, size and local-to-world transform, or ends at once
 * when there is nothing to resize. Each drag maps the mouse into local coordinates through
 * getNewBounds, which lets the object's adjustSize limit the result. The new bounds are drawn as a
 * gray world rectangle. A release transmits a TSEResizeGraphObjectCommand carrying both old and
 * new bounds, so the change can be undone.
 */
package com.ralrotro.editor.state;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.editor.TSESolidObject;
import com.ralrotro.editor.TSEWindowInputState;
import com.ralrotro.editor.command.TSEResizeGraphObjectCommand;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSConstSize;
import com.ralrotro.util.TSExpTransform;
import com.ralrotro.util.TSPoint;
import com.ralrotro.util.TSRect;
import com.ralrotro.util.TSSize;

import java.awt.Color;
import java.awt.event.MouseEvent;

/**
 * This class represents the state in which the user drags a grapple of a
 * selected node or label to resize it. The new bounds are drawn while the
 * mouse is dragged; on release a resize command gives them to the object.
 * 
 */
public class TSEResizeGraphObjectState extends TSEWindowInputState
{

    /**
     * The smallest width and height, in local units, that a drag gives.
     */
    private static final double MINIMUM_SIZE = 1.0;

    // Instance data fields.
    /**
     * The world point at which the drag started, on the grapple.
     */
    TSConstPoint startPoint;
    /**
     * A flag for the align to grid state.
     */
    boolean alignToGrid;
    /**
     * The grapple being dragged: the sum of 1 north, 2 south, 4 east, 8 west.
     */
    int grapple;
    /**
     * The resized object.
     */
    TSESolidObject object;
    /**
     * The transform from the object's local coordinates to the world.
     */
    TSExpTransform toMain;
    /**
     * The local bounds of the object before the resize.
     */
    TSConstRect oldBounds;
    /**
     * The size of the object before the resize.
     */
    TSConstSize oldSize;
    /**
     * The local bounds the object gets.
     */
    TSConstRect newBounds;
    /**
     * A flag to indicate whether the state is resizing.
     */
    boolean active;


    // Constructors
    /**
     * Constructs a resize graph object state object.
     * 
     * @param parent the parent state.
     * @param start the world point at which the drag started; the grapple is
     *            found there.
     * @param alignToGrid whether the dragged sides snap to the grid.
     */
    public TSEResizeGraphObjectState(TSEWindowInputState parent,
        TSConstPoint start,
        boolean alignToGrid)
    {

        super(parent);
        this.startPoint = start;
        this.alignToGrid = alignToGrid;
    }


    // TSEInputState implementation.
    /**
     * Finds the grapple at the start point and its owner. Without one the
     * state ends at once.
     */
    protected void init()
    {

        super.init();

        // Grapple and owner are both found at the start point that was stored at construction.
        grapple = getGrappleAt(startPoint);
        object = getOwnerOfGrappleAt(startPoint);

        // The code 16 marks an object that cannot be resized.
        if (object == null || grapple == 0 || grapple == 16)
        {
            finalizeState();
            return;
        }

        // The owner graph's transform lets world mouse points be turned back into the object's
        // local coordinates.
        toMain = ((TSDGraph) ((TSGraphObject) object).getOwnerGraph())
            .getLocalToMainDisplayGraphTransform();
        oldBounds = object.getLocalBounds();
        oldSize = object.getSize();
        // newBounds starts equal to oldBounds, so a release with no drag sends no command.
        newBounds = oldBounds;
        active = true;
        // The old world bounds are made dirty so the first repaint covers the area the outline
        // starts from.
        addDirtyRegion(getWorldBounds(oldBounds));
    }


    /**
     * Called when a mouse is dragged (moved with button down). The dragged
     * sides follow the mouse, as far as the object's resizability allows.
     * 
     * @param e the mouse event.
     */
    public void onMouseDragged(MouseEvent e)
    {

        if (active)
        {
            TSConstPoint point = getNonalignedWorldPoint(e);

            // Snapping happens before the bounds are computed, so the dragged sides land on grid
            // points.
            if (alignToGrid && getGraphWindow().hasGrid())
                point = getGraphWindow().getGrid().getNearestGridPoint(point);

            newBounds = getNewBounds(point);
            addDirtyRegion(getWorldBounds(newBounds));

            if (!updateVisibleArea(point, true))
            {
                paintDirtyRegion(false);
            }
        }
    }


    /**
     * Called when a mouse button is released. A resize command gives the
     * object its new bounds.
     * 
     * @param e the mouse event.
     */
    public void onMouseReleased(MouseEvent e)
    {

        int buttons = e.getModifiers();

        // A release with no button bit in its modifiers counts as a left release, so the resize
        // always ends.
        if ((buttons & MouseEvent.BUTTON1_MASK) == 0
            && (buttons & MouseEvent.BUTTON3_MASK) == 0
            && (buttons & MouseEvent.BUTTON2_MASK) == 0)
            buttons += MouseEvent.BUTTON1_MASK;

        if ((buttons & MouseEvent.BUTTON1_MASK) != 0 && !e.isPopupTrigger())
        {
            setDirtyRegion(null);

            if (active)
            {
                active = false;

                // A drag that returns exactly to the old bounds sends no command.
                if (!newBounds.equals(oldBounds))
                {
                    getGraphWindow().transmit(new TSEResizeGraphObjectCommand(
                        object,
                        oldBounds,
                        newBounds,
                        oldSize,
                        getGraphWindow()));
                }
            }

            getGraphWindow().fastRepaint();
            finalizeState();
        }
        else
            super.onMouseReleased(e);
    }


    /**
     * Draws the new bounds of the object.
     * 
     * @param g the TSEGraphics instance.
     */
    public void paint(TSEGraphics g)
    {

        if (active)
        {
            g.setColor(Color.gray);
            g.drawRect(getWorldBounds(newBounds));
        }
    }


    /**
     * Cancels the resize: the object keeps its bounds.
     */
    public void cancelAction()
    {

        active = false;
        // No command is sent, so the object keeps its bounds; the repaint erases the outline.
        setDirtyRegion(null);
        getGraphWindow().fastRepaint();
        finalizeState();
    }


    /**
     * Returns the local bounds that the object gets when its grapple is
     * dragged to the given world point. The sides opposite the grapple stay;
     * a side the grapple does not move stays centered.
     * 
     * @param point the world point.
     * @return the new local bounds.
     */
    TSConstRect getNewBounds(TSConstPoint point)
    {

        TSPoint local = new TSPoint(point);

        // The world point becomes local in place, so it can be compared with the local bounds.
        toMain.inverseTransformPoint(local);

        double left = oldBounds.getLeft();
        double right = oldBounds.getRight();
        double bottom = oldBounds.getBottom();
        double top = oldBounds.getTop();

        // Only the sides named by the grapple bits take the mouse coordinate; the others keep
        // their old values. Top is above bottom here, so height is top minus bottom.
        if ((grapple & 1) != 0)
            top = local.getY();
        if ((grapple & 2) != 0)
            bottom = local.getY();
        if ((grapple & 4) != 0)
            right = local.getX();
        if ((grapple & 8) != 0)
            left = local.getX();

        // A side dragged past its opposite side makes a negative span, which is raised to
        // MINIMUM_SIZE. For example, old bounds from 0 to 100 with the west grapple dragged to x
        // 120 give right minus left of -20, so the width becomes 1.
        TSSize size = object.adjustSize(Math.max(MINIMUM_SIZE, right - left),
            Math.max(MINIMUM_SIZE, top - bottom),
            null);

        // A west drag keeps the old right side: in the example above, left becomes 100 minus 1,
        // which is 99. An east drag keeps the old left side, since left was never changed. A drag
        // moving neither keeps the width centred on the old centre.
        if ((grapple & 8) != 0)
            left = oldBounds.getRight() - size.getWidth();
        else if ((grapple & 4) == 0)
            left = oldBounds.getCenterX() - size.getWidth() / 2;

        // The same holds vertically: a south drag keeps the old top, a north drag keeps the old
        // bottom, and otherwise the height stays centred.
        if ((grapple & 2) != 0)
            bottom = oldBounds.getTop() - size.getHeight();
        else if ((grapple & 1) == 0)
            bottom = oldBounds.getCenterY() - size.getHeight() / 2;

        return new TSConstRect(left, bottom, left + size.getWidth(), bottom
            + size.getHeight());
    }


    /**
     * Returns the world rectangle of the given local bounds of the object.
     */
    private TSConstRect getWorldBounds(TSConstRect localBounds)
    {

        // The local bounds are copied first, so the transform in place changes only the copy.
        TSRect bounds = new TSRect(localBounds);

        toMain.transformRect(bounds, bounds);

        return bounds;
    }
}
