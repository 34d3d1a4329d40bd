/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.property;

/**
 * A constraint that lets its nodes spread over a range of levels.
 */
public interface TSHasLevelRangeConstraint
{
    /**
     * Returns the number of levels past the first one that the nodes may take.
     */
    public int getLevelRange();
}
