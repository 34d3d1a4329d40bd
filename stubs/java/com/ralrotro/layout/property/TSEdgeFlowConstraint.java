/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.property;

import java.util.List;
import java.util.Vector;

/**
 * Makes a list of edges follow the direction of the levels: the target of each edge lies on a
 * later level than its source.
 */
public class TSEdgeFlowConstraint extends TSBaseLayoutConstraintProperty
    implements TSHasOneEdgeListConstraint, TSHasPriorityConstraint
{
    List edges = new Vector();


    /**
     * Creates an edge flow constraint with an empty edge list.
     */
    public TSEdgeFlowConstraint(String name, int priority)
    {
        super(name, priority);
    }


    public List getList()
    {
        return edges;
    }
}
