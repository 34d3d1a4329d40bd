/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.property;

/**
 * A layout property holding a boolean value.
 */
public abstract class TSBaseBooleanLayoutProperty extends TSLayoutProperty
{
    boolean value;


    /**
     * Creates a property of the given name and value.
     */
    protected TSBaseBooleanLayoutProperty(String name, boolean value)
    {
        super(name);
        this.value = value;
    }


    /**
     * Returns the current value as a Boolean.
     */
    public Object getCurrentValue()
    {
        return Boolean.valueOf(value);
    }


    /**
     * Returns the current value.
     */
    public boolean getCurrentValueAsBoolean()
    {
        return value;
    }


    /**
     * Sets the current value.
     */
    public void setCurrentValue(boolean value)
    {
        this.value = value;
    }
}
