/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.glt.property;

import com.ralrotro.layout.property.TSBaseIntLayoutProperty;

/**
 * A int property of the glt layout styles, as TSProperties.getProperty returns it for the glt names.
 */
public class TSIntLayoutProperty extends TSBaseIntLayoutProperty
{
    /**
     * Creates a property of the given name and value.
     */
    public TSIntLayoutProperty(String name, int value)
    {
        super(name, value);
    }
}
