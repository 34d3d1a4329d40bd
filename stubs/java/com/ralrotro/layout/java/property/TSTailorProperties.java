/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.java.property;

/**
 * Names of the tailor properties of the java layout styles. Each name is the key under which a
 * graph stores the value and TSProperties.getProperty finds it; the values start with "java."
 * so they never collide with the names of the other style set.
 */
public class TSTailorProperties
{
    /** boolean, default false. */
    public static final String INCREMENTAL_LABELING_LAYOUT = "java.incremental.labeling.layout";

    /** int, default 3. */
    public static final String HIERARCHICAL_LEVEL_ORIENTATION = "java.hierarchical.level.orientation";

    /** int, default 0. */
    public static final String HIERARCHICAL_LEVEL_ALIGNMENT = "java.hierarchical.level.alignment";

    /** boolean, default false. */
    public static final String HIERARCHICAL_VARIABLE_LEVEL_SPACING = "java.hierarchical.variable.level.spacing";

    /** double, default 40.0. */
    public static final String HIERARCHICAL_CONSTANT_LEVEL_SPACING = "java.hierarchical.constant.level.spacing";

    /** double, default 20.0. */
    public static final String HIERARCHICAL_CONSTANT_NODE_SPACING = "java.hierarchical.constant.node.spacing";

    /** double, default 0.0. */
    public static final String HIERARCHICAL_PROPORTIONAL_LEVEL_SPACING = "java.hierarchical.proportional.level.spacing";

    /** double, default 0.0. */
    public static final String HIERARCHICAL_PROPORTIONAL_NODE_SPACING = "java.hierarchical.proportional.node.spacing";

    /** boolean, default false. */
    public static final String HIERARCHICAL_ORTHOGONAL_ROUTING = "java.hierarchical.orthogonal.routing";

    /** double, default 10.0. */
    public static final String HIERARCHICAL_EDGE_SPACING = "java.hierarchical.edge.spacing";

    /** boolean, default false. */
    public static final String HIERARCHICAL_STRAIGHTEN_EDGES = "java.hierarchical.straighten.edges";

    /** boolean, default true. */
    public static final String GRID_AUTOMATIC_CELL_WIDTH = "java.grid.automatic.cell.width";

    /** boolean, default true. */
    public static final String GRID_AUTOMATIC_CELL_HEIGHT = "java.grid.automatic.cell.height";

    /** double, default 60.0. */
    public static final String GRID_CELL_WIDTH = "java.grid.cell.width";

    /** double, default 60.0. */
    public static final String GRID_CELL_HEIGHT = "java.grid.cell.height";

    /** double, default 20.0. */
    public static final String GRID_HORIZONTAL_SPACING = "java.grid.horizontal.spacing";

    /** double, default 20.0. */
    public static final String GRID_VERTICAL_SPACING = "java.grid.vertical.spacing";

    /** boolean, default true. */
    public static final String GRID_LEFT_TO_RIGHT = "java.grid.left.to.right";

    /** int, default 3. */
    public static final String GRID_NUMBER_OF_ROWS = "java.grid.number.of.rows";

    /** int, default 3. */
    public static final String GRID_NUMBER_OF_COLUMNS = "java.grid.number.of.columns";

    /** boolean, default true. */
    public static final String GRID_USE_ASPECT_RATIO = "java.grid.use.aspect.ratio";

    /** double, default 1.0. */
    public static final String GRID_ASPECT_RATIO = "java.grid.aspect.ratio";

    /** boolean, default true. */
    public static final String DETECT_DISCONNECTED_COMPONENTS = "java.detect.disconnected.components";

    /** boolean, default true. */
    public static final String DETECT_DISCONNECTED_NODES = "java.detect.disconnected.nodes";

    /** double, default 40.0. */
    public static final String COMPONENTS_CONSTANT_SPACING = "java.components.constant.spacing";

    /** double, default 0.0. */
    public static final String COMPONENTS_PROPORTIONAL_SPACING = "java.components.proportional.spacing";

    /** double, default 20.0. */
    public static final String DISCONNECTED_NODES_CONSTANT_SPACING = "java.disconnected.nodes.constant.spacing";

    /** double, default 0.0. */
    public static final String DISCONNECTED_NODES_PROPORTIONAL_SPACING = "java.disconnected.nodes.proportional.spacing";
}
