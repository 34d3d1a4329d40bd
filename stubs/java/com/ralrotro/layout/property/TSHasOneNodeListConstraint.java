/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.property;

import java.util.List;

/**
 * A constraint on one list of nodes.
 */
public interface TSHasOneNodeListConstraint
{
    /**
     * Returns the live list of the nodes of this constraint.
     */
    public List getList();
}
