/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.property;

import java.util.List;
import java.util.Vector;

/**
 * Keeps a list of nodes within a range of levels: from the given level, or from the lowest level
 * of the nodes when the level is ignored, to that level plus the level range. A range of 0 puts
 * the nodes on one level.
 */
public class TSLevelConstraint extends TSBaseLayoutConstraintProperty
    implements TSHasOneNodeListConstraint, TSHasPriorityConstraint, TSHasLevelConstraint,
        TSHasLevelRangeConstraint
{
    List nodes = new Vector();
    int level;
    int levelRange;


    /**
     * Creates a level constraint with an empty node list.
     *
     * @param level The first level the nodes may take; a negative level is ignored.
     * @param levelRange The number of levels past the first one the nodes may take.
     */
    public TSLevelConstraint(String name, int priority, int level, int levelRange)
    {
        super(name, priority);
        this.level = level;
        this.levelRange = levelRange;
    }


    public List getList()
    {
        return nodes;
    }


    public boolean isLevelIgnored()
    {
        return level < 0;
    }


    public int getLevel()
    {
        return level;
    }


    public int getLevelRange()
    {
        return levelRange;
    }
}
