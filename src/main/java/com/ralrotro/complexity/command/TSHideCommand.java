package com.ralrotro.complexity.command;

import com.ralrotro.util.command.TSCommand;

/**
 * The base of the commands that hide nodes and edges through the hiding
 * manager of their graph manager. Subclasses collect the objects and run
 * the hiding in their actions.
 */
public class TSHideCommand extends TSCommand
{
    /**
     * Constructs a hide command.
     */
    public TSHideCommand()
    {
    }
}
