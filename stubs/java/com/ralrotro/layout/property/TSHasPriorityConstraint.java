/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.property;

/**
 * A constraint with a priority: the higher, the more it counts.
 */
public interface TSHasPriorityConstraint
{
    /**
     * Returns the priority of this constraint.
     */
    public int getPriority();
}
