/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.property;

import java.util.List;
import java.util.Vector;

/**
 * Places every node of the first list on an earlier level than every node of the second list,
 * at least the given distance apart along the direction of the levels.
 */
public class TSSeparationConstraint extends TSBaseLayoutConstraintProperty
    implements TSHasTwoNodeListsConstraint, TSHasPriorityConstraint, TSHasDistanceConstraint
{
    List firstList = new Vector();
    List secondList = new Vector();
    int distance;


    /**
     * Creates a separation constraint with two empty node lists.
     */
    public TSSeparationConstraint(String name, int priority, int distance)
    {
        super(name, priority);
        this.distance = distance;
    }


    public List getFirstList()
    {
        return firstList;
    }


    public List getSecondList()
    {
        return secondList;
    }


    public int getDistance()
    {
        return distance;
    }
}
