package com.ralrotro.complexity.command;

import com.ralrotro.util.command.TSCommand;

/**
 * The base of the commands that unhide hidden nodes and edges through the
 * hiding manager of their graph manager. Subclasses collect the objects
 * and run the unhiding in their actions.
 */
public class TSUnhideCommand extends TSCommand
{
    /**
     * Constructs an unhide command.
     */
    public TSUnhideCommand()
    {
    }
}
