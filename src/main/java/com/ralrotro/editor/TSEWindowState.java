/*
 * Holds one input mode of a graph window and hands control between modes. A state shares its
 * window and parent through package fields. setState makes a child the window's current state by
 * writing the window's currentState field, then gives it the window and calls init, in that order.
 * finalizeState later gives control back to the parent, or to the window's default state. Each
 * state keeps a default and an action cursor, which it shows on the window's canvas through
 * setCursor.
 */
package com.ralrotro.editor;

import com.ralrotro.editor.graphics.TSEGraphics;

import java.awt.Cursor;

import javax.swing.JComponent;

/**
 * A state of a graph window. The window passes its input to its current
 * state and lets it paint over the drawn graph. A state may hand control to a
 * sub-state with {@link #setState(TSEWindowState)}; the sub-state goes back to
 * its parent state with {@link #finalizeState()}.
 */
public class TSEWindowState
{
    /**
     * Creates a state without a parent state.
     */
    public TSEWindowState()
    {
    }


    /**
     * Creates a state that returns to the given parent state when it is
     * finalized.
     *
     * @param parentState the state that spawned this state
     */
    public TSEWindowState(TSEWindowState parentState)
    {
        // Only finalizeState reads this; a state built without a parent falls back to the window's
        // default state there.
        this.parentState = parentState;
    }


    /**
     * Paints the state's picture over the drawn graph. Draws nothing here.
     *
     * @param g the graphics of the window's canvas
     */
    public void paint(TSEGraphics g)
    {
    }


    /**
     * Returns the graph window of this state.
     *
     * @return the graph window, or null before the state is set on a window
     */
    public TSEGraphWindow getGraphWindow()
    {
        return graphWindow;
    }


    /**
     * Sets the graph window of this state. Called when the state becomes the
     * window's current state.
     *
     * @param graphWindow the graph window
     */
    protected void setGraphWindow(TSEGraphWindow graphWindow)
    {
        this.graphWindow = graphWindow;
    }


    /**
     * Initializes the state once it is the window's current state and knows
     * its window: shows the default cursor.
     */
    protected void init()
    {
        // setCursor ignores a null cursor, so a state with no default cursor leaves the canvas
        // showing whatever cursor it had before.
        setCursor(getDefaultCursor());
    }


    /**
     * Makes the given state the current state of this state's window, then
     * sets the window on it and initializes it.
     *
     * @param child the state to go to
     */
    public void setState(TSEWindowState child)
    {
        // This state must already have a window, or this line throws a NullPointerException. The
        // child shares that window.
        graphWindow.currentState = child;
        // The window must be set before init runs, because setCursor does nothing while
        // graphWindow is null and the child's cursor would not show.
        child.setGraphWindow(graphWindow);
        child.init();
    }


    /**
     * Returns the state that spawned this state.
     *
     * @return the parent state, or null
     */
    public TSEWindowState getParentState()
    {
        return parentState;
    }


    /**
     * Ends this state: the parent state, or without one the window's default
     * state, becomes the current state again. The parent and the window stay
     * set.
     */
    public void finalizeState()
    {
        TSEWindowState next = parentState;

        if (next == null)
        {
            // The default state is asked for only when there is no parent, so a parent always wins
            // over the default state.
            next = graphWindow.getDefaultState();
        }

        // When the default state finalizes itself, or there is no state to go to, the current
        // state stays as it is.
        if (next != null && next != this)
        {
            graphWindow.currentState = next;
            // Unlike setState, this neither calls init on the next state nor sets its window; only
            // its default cursor is shown again, through its own window.
            next.setCursor(next.getDefaultCursor());
        }
    }


    /**
     * Cancels the action in progress. Does nothing here.
     */
    public void cancelAction()
    {
    }


    /**
     * Resets the state to its initial settings. Does nothing here.
     */
    public void resetState()
    {
    }


    /**
     * Sets the cursor shown while the state is idle.
     *
     * @param cursor the default cursor
     */
    public void setDefaultCursor(Cursor cursor)
    {
        defaultCursor = cursor;
    }


    /**
     * Returns the cursor shown while the state is idle.
     *
     * @return the default cursor, or null
     */
    public Cursor getDefaultCursor()
    {
        return defaultCursor;
    }


    /**
     * Sets the cursor shown while the state acts on an object.
     *
     * @param cursor the action cursor
     */
    public void setActionCursor(Cursor cursor)
    {
        actionCursor = cursor;
    }


    /**
     * Returns the cursor shown while the state acts on an object.
     *
     * @return the action cursor, or null
     */
    public Cursor getActionCursor()
    {
        return actionCursor;
    }


    /**
     * Shows the given cursor on the window's canvas. A null cursor, or a
     * state without a window, changes nothing.
     *
     * @param cursor the cursor to show
     */
    public void setCursor(Cursor cursor)
    {
        // Both checks make this call a no-op rather than an exception before the state is set on a
        // window.
        if (cursor != null && graphWindow != null)
        {
            graphWindow.getCanvas().setCursor(cursor);
        }
    }


    /**
     * Returns the canvas of the window, on which components such as text
     * editors are placed.
     *
     * @return the canvas of the graph window
     */
    public JComponent getCanvas()
    {
        // Unlike setCursor, this does not check for a missing window, so it needs a state that has
        // already been set on one.
        return graphWindow.getCanvas();
    }


    /**
     * The graph window of this state.
     */
    TSEGraphWindow graphWindow;

    /**
     * The state that spawned this state.
     */
    TSEWindowState parentState;

    /**
     * The cursor shown while the state is idle.
     */
    Cursor defaultCursor;

    /**
     * The cursor shown while the state acts on an object.
     */
    Cursor actionCursor;
}
