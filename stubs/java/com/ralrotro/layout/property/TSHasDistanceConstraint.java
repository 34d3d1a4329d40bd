/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.property;

/**
 * A constraint that keeps its objects a distance apart.
 */
public interface TSHasDistanceConstraint
{
    /**
     * Returns the distance, in world units.
     */
    public int getDistance();
}
