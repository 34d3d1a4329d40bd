/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.glt.property;

import com.ralrotro.layout.property.TSBaseBooleanLayoutProperty;

/**
 * A boolean property of the glt layout styles, as TSProperties.getProperty returns it for the glt names.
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
