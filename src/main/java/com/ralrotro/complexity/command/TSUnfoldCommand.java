/*
 * Carries one flag for subclasses: callers set it through setChildCommand before the command runs,
 * and subclasses read it through the protected isChildCommand, while the class itself defines no
 * action.
 */
package com.ralrotro.complexity.command;

import com.ralrotro.util.command.TSCommand;

/**
 * The base of the commands that unfold folder nodes through the folding
 * manager of their graph manager. A command can run as the child of
 * another one; a child command leaves the deselection to its parent.
 */
public class TSUnfoldCommand extends TSCommand
{
    /**
     * Starts as false, so a command counts as a top-level one until setChildCommand(true) is
     * called.
     */
    boolean childCommand;

    /**
     * Constructs an unfold command.
     */
    public TSUnfoldCommand()
    {
    }

    /**
     * Sets whether this command runs as the child of another command.
     * @param childCommand <code>true</code> for a child command.
     */
    public void setChildCommand(boolean childCommand)
    {
        this.childCommand = childCommand;
    }

    /**
     * Returns whether this command runs as the child of another command.
     * @return <code>true</code> for a child command.
     */
    protected boolean isChildCommand()
    {
        return childCommand;
    }
}
