/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.property;

/**
 * Base of every layout property: a named value that a graph stores as one of its tailor
 * properties.
 */
public abstract class TSLayoutProperty
{
    /**
     * The name of this property, one of the TSTailorProperties constants.
     */
    String name;


    /**
     * Creates a property of the given name.
     */
    protected TSLayoutProperty(String name)
    {
        this.name = name;
    }


    /**
     * Returns the name of this property, the key under which a graph stores its value.
     */
    public String getName()
    {
        return name;
    }


    /**
     * Returns the current value of this property as an object (Integer, Double or Boolean).
     */
    public abstract Object getCurrentValue();
}
