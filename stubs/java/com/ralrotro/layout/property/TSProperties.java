/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.property;

import com.ralrotro.graph.TSGraph;

import java.util.Hashtable;

/**
 * Gives the layout properties of a graph: the value the graph stores under a tailor property name,
 * or the default of that name.
 */
public class TSProperties
{
    /**
     * The default property of every glt and java tailor property name, by name.
     */
    static Hashtable defaults = new Hashtable();

    static
    {
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_LEVEL_ORIENTATION, 3));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_LEVEL_ALIGNMENT, 0));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_PRESERVE_CLIPPING_SIDES, false));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_VARIABLE_LEVEL_SPACING, false));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_CONSTANT_LEVEL_SPACING, 40));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_CONSTANT_NODE_SPACING, 20));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_PROPORTIONAL_LEVEL_SPACING, 0));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_PROPORTIONAL_NODE_SPACING, 0));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_DISABLE_MIN_SLOPE_PER_MIL, true));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_MIN_SLOPE_PER_MIL, 100));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_PORT_SHARING_MAXIMIZATION, false));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_QUALITY, 1));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_RESPECT_FLOW_IN_INCREMENTAL_LAYOUT, true));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_REDUCE_CROSSINGS_IN_INCREMENTAL_LAYOUT, true));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_ORTHOGONAL_ROUTING, false));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_MERGE_EDGE_CHANNELS, false));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_CALCULATED_SIZES, false));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_HORIZONTAL_EDGE_SPACING, 10));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_VERTICAL_EDGE_SPACING, 10));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.UNDIRECTED_LAYOUT, false));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.ORTHOGONAL_HORIZONTAL_NODE_SPACING, 20));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.ORTHOGONAL_VERTICAL_NODE_SPACING, 20));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.ORTHOGONAL_HORIZONTAL_EDGE_SPACING, 10));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.ORTHOGONAL_VERTICAL_EDGE_SPACING, 10));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.ORTHOGONAL_NUMBER_OF_COMPACTIONS, 1));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.ORTHOGONAL_RESPECT_NODE_POSITIONS_IN_INCREMENTAL_LAYOUT, true));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.ORTHOGONAL_KEEP_NODE_SIZES, true));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.ORTHOGONAL_SIDE_OFFSET_PER_MIL, 100));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.SYMMETRIC_NODE_SPACING, 40));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.SYMMETRIC_DEGREE_SPACING, false));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.SYMMETRIC_QUALITY, 1));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.SYMMETRIC_NODES_SEPARATION, true));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.SYMMETRIC_USE_SPIRAL, false));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.TREE_CONSTANT_LEVEL_SPACING, 40));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.TREE_CONSTANT_BRANCH_SPACING, 20));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.TREE_CONSTANT_SIBLING_SPACING, 20));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.TREE_PROPORTIONAL_LEVEL_SPACING, 0));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.TREE_PROPORTIONAL_BRANCH_SPACING, 0));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.TREE_PROPORTIONAL_SIBLING_SPACING, 0));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.TREE_HORIZONTAL_EDGE_SPACING, 10));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.TREE_ROUTE_NON_TREE_EDGES_WITHIN_LEVELS, false));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.TREE_ALIGNMENT, 0));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.STAGGER_DISCONNECTED_NODES, false));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.STAGGER_DISCONNECTED_NODES_BY, 0));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.DISCONNECTED_NODES_PROPORTIONAL_ROW_SPACING, 0));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.DISCONNECTED_NODES_CONSTANT_ROW_SPACING, 20));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.DISCONNECTED_NODES_PROPORTIONAL_COLUMN_SPACING, 0));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.DISCONNECTED_NODES_CONSTANT_COLUMN_SPACING, 20));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.DISCONNECTED_NODES_LAYOUT_STYLE, 0));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.DISCONNECTED_NODES_PACKING_STYLE, 0));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.DISCONNECTED_NODES_TILING_STYLE, 0));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.TILE_DISCONNECTED_NODES_BY_NAME, false));
        add(new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.STAGGER_COMPONENTS, false));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.STAGGER_COMPONENTS_BY, 0));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.COMPONENTS_PROPORTIONAL_ROW_SPACING, 0));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.COMPONENTS_CONSTANT_ROW_SPACING, 40));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.COMPONENTS_PROPORTIONAL_COLUMN_SPACING, 0));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.COMPONENTS_CONSTANT_COLUMN_SPACING, 40));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.COMPONENTS_LAYOUT_STYLE, 0));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.COMPONENTS_PACKING_STYLE, 0));
        add(new com.ralrotro.layout.glt.property.TSIntLayoutProperty(
            com.ralrotro.layout.glt.property.TSTailorProperties.COMPONENTS_TILING_STYLE, 0));
        add(new com.ralrotro.layout.java.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.INCREMENTAL_LABELING_LAYOUT, false));
        add(new com.ralrotro.layout.java.property.TSIntLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_LEVEL_ORIENTATION, 3));
        add(new com.ralrotro.layout.java.property.TSIntLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_LEVEL_ALIGNMENT, 0));
        add(new com.ralrotro.layout.java.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_VARIABLE_LEVEL_SPACING, false));
        add(new com.ralrotro.layout.java.property.TSDoubleLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_CONSTANT_LEVEL_SPACING, 40.0));
        add(new com.ralrotro.layout.java.property.TSDoubleLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_CONSTANT_NODE_SPACING, 20.0));
        add(new com.ralrotro.layout.java.property.TSDoubleLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_PROPORTIONAL_LEVEL_SPACING, 0.0));
        add(new com.ralrotro.layout.java.property.TSDoubleLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_PROPORTIONAL_NODE_SPACING, 0.0));
        add(new com.ralrotro.layout.java.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_ORTHOGONAL_ROUTING, false));
        add(new com.ralrotro.layout.java.property.TSDoubleLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_EDGE_SPACING, 10.0));
        add(new com.ralrotro.layout.java.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_STRAIGHTEN_EDGES, false));
        add(new com.ralrotro.layout.java.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.GRID_AUTOMATIC_CELL_WIDTH, true));
        add(new com.ralrotro.layout.java.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.GRID_AUTOMATIC_CELL_HEIGHT, true));
        add(new com.ralrotro.layout.java.property.TSDoubleLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.GRID_CELL_WIDTH, 60.0));
        add(new com.ralrotro.layout.java.property.TSDoubleLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.GRID_CELL_HEIGHT, 60.0));
        add(new com.ralrotro.layout.java.property.TSDoubleLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.GRID_HORIZONTAL_SPACING, 20.0));
        add(new com.ralrotro.layout.java.property.TSDoubleLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.GRID_VERTICAL_SPACING, 20.0));
        add(new com.ralrotro.layout.java.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.GRID_LEFT_TO_RIGHT, true));
        add(new com.ralrotro.layout.java.property.TSIntLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.GRID_NUMBER_OF_ROWS, 3));
        add(new com.ralrotro.layout.java.property.TSIntLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.GRID_NUMBER_OF_COLUMNS, 3));
        add(new com.ralrotro.layout.java.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.GRID_USE_ASPECT_RATIO, true));
        add(new com.ralrotro.layout.java.property.TSDoubleLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.GRID_ASPECT_RATIO, 1.0));
        add(new com.ralrotro.layout.java.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.DETECT_DISCONNECTED_COMPONENTS, true));
        add(new com.ralrotro.layout.java.property.TSBooleanLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.DETECT_DISCONNECTED_NODES, true));
        add(new com.ralrotro.layout.java.property.TSDoubleLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.COMPONENTS_CONSTANT_SPACING, 40.0));
        add(new com.ralrotro.layout.java.property.TSDoubleLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.COMPONENTS_PROPORTIONAL_SPACING, 0.0));
        add(new com.ralrotro.layout.java.property.TSDoubleLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.DISCONNECTED_NODES_CONSTANT_SPACING, 20.0));
        add(new com.ralrotro.layout.java.property.TSDoubleLayoutProperty(
            com.ralrotro.layout.java.property.TSTailorProperties.DISCONNECTED_NODES_PROPORTIONAL_SPACING, 0.0));
    }


    /**
     * Registers the default property of one name.
     */
    static void add(TSLayoutProperty property)
    {
        defaults.put(property.getName(), property);
    }


    /**
     * Returns a new property of the given name holding the graph's value, or the default value
     * when the graph stores none. Its class is the glt or java property class of that name.
     * Changing it changes the graph only once it is given back through setTailorProperty.
     *
     * @param graph The graph whose value is read; null gives the default.
     * @param name One of the glt or java TSTailorProperties names.
     */
    public static TSLayoutProperty getProperty(TSGraph graph, String name)
    {
        TSLayoutProperty defaultProperty = (TSLayoutProperty) defaults.get(name);

        if (defaultProperty == null)
        {
            throw new IllegalArgumentException("Unknown layout property " + name);
        }

        Object value = null;

        if (graph != null)
        {
            value = graph.getTailorProperty(name);
        }

        if (value == null)
        {
            value = defaultProperty.getCurrentValue();
        }

        if (defaultProperty instanceof com.ralrotro.layout.glt.property.TSIntLayoutProperty)
        {
            return new com.ralrotro.layout.glt.property.TSIntLayoutProperty(name, ((Number) value).intValue());
        }
        else if (defaultProperty instanceof com.ralrotro.layout.glt.property.TSBooleanLayoutProperty)
        {
            return new com.ralrotro.layout.glt.property.TSBooleanLayoutProperty(name, ((Boolean) value).booleanValue());
        }
        else if (defaultProperty instanceof com.ralrotro.layout.java.property.TSIntLayoutProperty)
        {
            return new com.ralrotro.layout.java.property.TSIntLayoutProperty(name, ((Number) value).intValue());
        }
        else if (defaultProperty instanceof com.ralrotro.layout.java.property.TSDoubleLayoutProperty)
        {
            return new com.ralrotro.layout.java.property.TSDoubleLayoutProperty(name, ((Number) value).doubleValue());
        }
        else
        {
            return new com.ralrotro.layout.java.property.TSBooleanLayoutProperty(name, ((Boolean) value).booleanValue());
        }
    }
}
