/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.property;

/**
 * A named layout constraint on nodes or edges of a graph. Its kinds implement the TSHas*
 * interfaces. Whether the last layout fulfilled it is set by the layout server
 * (TSLayoutServer.updateFulfilled).
 */
public abstract class TSBaseLayoutConstraintProperty
{
    String name;
    int priority;
    boolean fulfilled;


    /**
     * Creates a constraint of the given name and priority, not yet fulfilled.
     */
    protected TSBaseLayoutConstraintProperty(String name, int priority)
    {
        this.name = name;
        this.priority = priority;
    }


    /**
     * Returns the name of this constraint.
     */
    public String getName()
    {
        return name;
    }


    /**
     * Renames this constraint.
     */
    public void setName(String name)
    {
        this.name = name;
    }


    /**
     * Returns the priority of this constraint.
     */
    public int getPriority()
    {
        return priority;
    }


    /**
     * Returns whether the last layout fulfilled this constraint; false before any layout.
     */
    public boolean isFulfilled()
    {
        return fulfilled;
    }


    /**
     * Sets whether the last layout fulfilled this constraint.
     */
    public void setFulfilled(boolean fulfilled)
    {
        this.fulfilled = fulfilled;
    }
}
