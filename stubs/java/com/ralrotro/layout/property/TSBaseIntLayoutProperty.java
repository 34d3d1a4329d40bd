/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.property;

/**
 * A layout property holding an int value.
 */
public abstract class TSBaseIntLayoutProperty extends TSLayoutProperty
{
    int value;


    /**
     * Creates a property of the given name and value.
     */
    protected TSBaseIntLayoutProperty(String name, int value)
    {
        super(name);
        this.value = value;
    }


    /**
     * Returns the current value as an Integer.
     */
    public Object getCurrentValue()
    {
        return Integer.valueOf(value);
    }


    /**
     * Returns the current value.
     */
    public int getCurrentValueAsInt()
    {
        return value;
    }


    /**
     * Sets the current value.
     */
    public void setCurrentValue(int value)
    {
        this.value = value;
    }
}
