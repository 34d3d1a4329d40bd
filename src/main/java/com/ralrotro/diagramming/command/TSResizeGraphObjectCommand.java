/*
 * doAction and undoAction both go through setLocalBounds, which applies the bounds according to
 * the object's kind; undo then also sets the recorded old size, which is kept apart from the old
 * bounds.
 */
package com.ralrotro.diagramming.command;

import com.ralrotro.drawing.TSGNode;
import com.ralrotro.drawing.TSSolidGeometricObject;
import com.ralrotro.drawing.TSSolidGraphObject;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSConstSize;
import com.ralrotro.util.command.TSCommand;

/**
 * This command resizes an object: it gives the object new local bounds,
 * and undo gives it back its old bounds and size.
 */
public class TSResizeGraphObjectCommand extends TSCommand
{
    TSSolidGeometricObject object;
    TSConstRect oldBounds;
    TSConstRect newBounds;
    TSConstSize oldSize;

    /**
     * Constructs the command.
     * @param object the object to resize.
     * @param oldBounds its local bounds before the resize.
     * @param newBounds its local bounds after the resize.
     * @param oldSize its size before the resize.
     */
    public TSResizeGraphObjectCommand(TSSolidGeometricObject object,
        TSConstRect oldBounds, TSConstRect newBounds, TSConstSize oldSize)
    {
        this.object = object;
        this.oldBounds = oldBounds;
        this.newBounds = newBounds;
        this.oldSize = oldSize;
    }

    /**
     * Gives the object its new bounds.
     */
    protected void doAction() throws Throwable
    {
        setLocalBounds(newBounds);
    }

    /**
     * Gives the object back its old bounds and size.
     */
    protected void undoAction() throws Throwable
    {
        setLocalBounds(oldBounds);
        object.setSize(oldSize);
    }

    void setLocalBounds(TSConstRect bounds)
    {
        // A TSGNode takes the bounds in one call; any other object must be a TSSolidGraphObject
        // and gets the bounds' size and then their center, so bounds from (0,0) to (40,20) give
        // size 40 by 20 and center (20,10).
        if (object instanceof TSGNode)
        {
            ((TSGNode) object).setLocalBounds(bounds);
            return;
        }
        object.setSize(new TSConstSize(bounds.getWidth(), bounds.getHeight()));
        ((TSSolidGraphObject) object).setLocalCenter(bounds.getCenterX(),
            bounds.getCenterY());
    }
}
