/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.property;

/**
 * A layout property holding a double value.
 */
public abstract class TSBaseDoubleLayoutProperty extends TSLayoutProperty
{
    double value;


    /**
     * Creates a property of the given name and value.
     */
    protected TSBaseDoubleLayoutProperty(String name, double value)
    {
        super(name);
        this.value = value;
    }


    /**
     * Returns the current value as a Double.
     */
    public Object getCurrentValue()
    {
        return Double.valueOf(value);
    }


    /**
     * Returns the current value.
     */
    public double getCurrentValueAsDouble()
    {
        return value;
    }


    /**
     * Sets the current value.
     */
    public void setCurrentValue(double value)
    {
        this.value = value;
    }
}
