/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.property;

/**
 * A constraint that places its nodes on a level of the layout.
 */
public interface TSHasLevelConstraint
{
    /**
     * Returns whether the level is ignored, so that any level will do.
     */
    public boolean isLevelIgnored();

    /**
     * Returns the level, 0 being the first one.
     */
    public int getLevel();
}
