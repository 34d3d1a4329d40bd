/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.property;

import java.util.List;

/**
 * A constraint between two lists of nodes.
 */
public interface TSHasTwoNodeListsConstraint
{
    /**
     * Returns the live first list of nodes.
     */
    public List getFirstList();

    /**
     * Returns the live second list of nodes.
     */
    public List getSecondList();
}
