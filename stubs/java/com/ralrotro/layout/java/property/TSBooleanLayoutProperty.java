/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.java.property;

import com.ralrotro.layout.property.TSBaseBooleanLayoutProperty;

/**
 * A boolean property of the java layout styles, as TSProperties.getProperty returns it for the java names.
 */
public class TSBooleanLayoutProperty extends TSBaseBooleanLayoutProperty
{
    /**
     * Creates a property of the given name and value.
     */
    public TSBooleanLayoutProperty(String name, boolean value)
    {
        super(name, value);
    }
}
