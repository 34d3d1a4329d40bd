/*
 * Sets a graph object's tag as an undoable command. doAction saves the current tag just before
 * replacing it, so redo, which reruns doAction, saves the tag that undo put back; either tag may
 * be null and is stored as it is.
 */
package com.ralrotro.drawing.command;

import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.util.command.TSCommand;

/**
 * This command sets the tag of a graph object. Undo puts back the old tag.
 */
public class TSSetTagCommand extends TSCommand
{
    TSGraphObject object;
    Object tag;
    Object oldTag;

    /**
     * Constructs a command that sets the tag of the given object.
     * @param object the graph object.
     * @param tag the new tag.
     */
    public TSSetTagCommand(TSGraphObject object, Object tag)
    {
        this.object = object;
        this.tag = tag;
    }

    /**
     * Saves the old tag and sets the new one.
     */
    protected void doAction() throws Throwable
    {
        oldTag = object.getTag();
        object.setTag(tag);
    }

    /**
     * Puts back the old tag.
     */
    protected void undoAction() throws Throwable
    {
        object.setTag(oldTag);
    }
}
