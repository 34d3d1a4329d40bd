/*
 * Combines commands into one undo step by forwarding each hook to every child in list order. Undo
 * walks the list backwards, so the last child added is reversed first. Children go through their
 * own execute, undo and redo, so each keeps its own done flag.
 */
package com.ralrotro.util.command;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * The <code>TSGroupCommand</code> class runs a list of commands as one.
 * They are done and redone in the order they were added, and undone in the
 * reverse order.
 */
public class TSGroupCommand extends TSCommand
{
    /** The child commands, in the order they were added. */
    private List commandList = new ArrayList();


    /**
     * Creates an empty group.
     */
    public TSGroupCommand()
    {
    }


    /**
     * Adds a command at the end of this group.
     */
    public void add(TSCommand command)
    {
        commandList.add(command);
    }


    /**
     * Returns the child commands, in the order they were added.
     */
    public List getCommandList()
    {
        // Returns the list the group runs from, so adding to it has the same effect as add.
        return commandList;
    }


    /**
     * Executes the child commands in order.
     */
    protected void doAction() throws Throwable
    {
        // If a child throws, the later children are not run and the ones before it stay executed.
        for (int i = 0; i < commandList.size(); i++)
        {
            ((TSCommand) commandList.get(i)).execute();
        }
    }


    /**
     * Undoes the child commands in reverse order.
     */
    protected void undoAction() throws Throwable
    {
        // Starting the iterator at size places it after the last element, so previous yields the
        // children from last to first.
        ListIterator iter = commandList.listIterator(commandList.size());

        while (iter.hasPrevious())
        {
            ((TSCommand) iter.previous()).undo();
        }
    }


    /**
     * Redoes the child commands in order.
     */
    protected void redoAction() throws Throwable
    {
        // Redo keeps the forward order of execute but calls each child's redo, so a child's own
        // redoAction applies.
        for (int i = 0; i < commandList.size(); i++)
        {
            ((TSCommand) commandList.get(i)).redo();
        }
    }


    /**
     * Passes the clean up of a done group on to the child commands.
     */
    protected void doCleanup()
    {
        // Calls the children's hooks directly rather than their cleanup, so each child is released
        // as done whatever its own flag says.
        for (int i = 0; i < commandList.size(); i++)
        {
            ((TSCommand) commandList.get(i)).doCleanup();
        }
    }


    /**
     * Passes the clean up of an undone group on to the child commands.
     */
    protected void undoCleanup()
    {
        // Likewise releases every child as undone, whatever its own flag says.
        for (int i = 0; i < commandList.size(); i++)
        {
            ((TSCommand) commandList.get(i)).undoCleanup();
        }
    }
}
