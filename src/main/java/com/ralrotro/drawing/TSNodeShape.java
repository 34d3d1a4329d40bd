/*
 * Stores a node's outline as its bounds rectangle, handing the bounds to TSShape unchanged.
 */
package com.ralrotro.drawing;

import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSShape;

/**
 * The outline of a node: the rectangle of its bounds, in the local
 * coordinates of the node's graph.
 */
public class TSNodeShape extends TSShape
{
    /**
     * Constructs the outline of a node with the given bounds.
     * @param bounds the node bounds.
     */
    public TSNodeShape(TSConstRect bounds)
    {
        super(bounds);
    }
}
