/*
 * Base of an undo and redo scheme: execute, undo and redo each call an overridable hook and then
 * record in done whether the action now stands. Subclasses override the hooks, and cleanup reads
 * done to pick which release hook applies when the command leaves the history. Since the flag is
 * set only after the hook returns, a hook that throws leaves done at its earlier value.
 */
package com.ralrotro.util.command;

import java.util.ArrayList;
import java.util.List;

/**
 * The <code>TSCommand</code> class is an action that can be undone and
 * redone. <code>execute</code> runs <code>doAction</code>,
 * <code>undo</code> runs <code>undoAction</code> and <code>redo</code>
 * runs <code>redoAction</code>, which runs <code>doAction</code> unless a
 * subclass overrides it.
 */
public abstract class TSCommand
{
    /** True when the command is done, false before and after undo. */
    private boolean done;


    /**
     * Creates a command.
     */
    public TSCommand()
    {
    }


    /**
     * Performs the command.
     * @throws Throwable when the action fails.
     */
    public void execute() throws Throwable
    {
        doAction();
        // Set only after doAction returns, so an action that throws does not count as done.
        done = true;
    }


    /**
     * Undoes the command.
     * @throws Throwable when the action fails.
     */
    public void undo() throws Throwable
    {
        undoAction();
        // After undo, cleanup takes the undoCleanup branch, releasing what a redo would have
        // needed.
        done = false;
    }


    /**
     * Performs the command again after an undo.
     * @throws Throwable when the action fails.
     */
    public void redo() throws Throwable
    {
        redoAction();
        done = true;
    }


    /**
     * Releases what the command keeps once it can no longer be undone or
     * redone: calls <code>doCleanup</code> when the command is done, and
     * <code>undoCleanup</code> when it is undone. The owner of the undo
     * history calls this when it drops the command.
     */
    public void cleanup()
    {
        // A done command releases what undo would have needed, and an undone one what redo would
        // have needed. A command that was never executed also has done false and takes the
        // undoCleanup branch.
        if (done)
        {
            doCleanup();
        }
        else
        {
            undoCleanup();
        }
    }


    /**
     * Performs the action of this command.
     */
    protected void doAction() throws Throwable
    {
    }


    /**
     * Reverses the action of this command.
     */
    protected void undoAction() throws Throwable
    {
    }


    /**
     * Performs the action again after an undo. By default it calls
     * <code>doAction</code>.
     */
    protected void redoAction() throws Throwable
    {
        // Reusing doAction means redo repeats the action from the start; override redoAction when
        // a second run must differ from the first.
        doAction();
    }


    /**
     * Releases what a done command keeps, when it can no longer be undone.
     * Does nothing by default.
     */
    protected void doCleanup()
    {
    }


    /**
     * Releases what an undone command keeps, when it can no longer be
     * redone. Does nothing by default.
     */
    protected void undoCleanup()
    {
    }


    /**
     * Returns true when this command is merged with the one recorded before
     * it, so that one undo reverses both. False by default.
     */
    public boolean isCoalesced()
    {
        return false;
    }


    /**
     * Returns a new list of the objects this command changes. Empty by
     * default; subclasses add their objects.
     */
    public List getAffectedObjects()
    {
        // A fresh list on each call, so a caller may add to it or change it without affecting
        // other callers.
        return new ArrayList();
    }
}
