/*
 * Small working replacement of the layout engine (not the original engine): layouts are handed on
 * to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2) or done here in the plainest way.
 */
package com.ralrotro.layout.glt.property;

/**
 * Names of the tailor properties of the glt layout styles. Each name is the key under which a
 * graph stores the value and TSProperties.getProperty finds it; the values start with "glt."
 * so they never collide with the names of the other style set.
 */
public class TSTailorProperties
{
    /** int, default 3. */
    public static final String HIERARCHICAL_LEVEL_ORIENTATION = "glt.hierarchical.level.orientation";

    /** int, default 0. */
    public static final String HIERARCHICAL_LEVEL_ALIGNMENT = "glt.hierarchical.level.alignment";

    /** boolean, default false. */
    public static final String HIERARCHICAL_PRESERVE_CLIPPING_SIDES = "glt.hierarchical.preserve.clipping.sides";

    /** boolean, default false. */
    public static final String HIERARCHICAL_VARIABLE_LEVEL_SPACING = "glt.hierarchical.variable.level.spacing";

    /** int, default 40. */
    public static final String HIERARCHICAL_CONSTANT_LEVEL_SPACING = "glt.hierarchical.constant.level.spacing";

    /** int, default 20. */
    public static final String HIERARCHICAL_CONSTANT_NODE_SPACING = "glt.hierarchical.constant.node.spacing";

    /** int, default 0. */
    public static final String HIERARCHICAL_PROPORTIONAL_LEVEL_SPACING = "glt.hierarchical.proportional.level.spacing";

    /** int, default 0. */
    public static final String HIERARCHICAL_PROPORTIONAL_NODE_SPACING = "glt.hierarchical.proportional.node.spacing";

    /** boolean, default true. */
    public static final String HIERARCHICAL_DISABLE_MIN_SLOPE_PER_MIL = "glt.hierarchical.disable.min.slope.per.mil";

    /** int, default 100. */
    public static final String HIERARCHICAL_MIN_SLOPE_PER_MIL = "glt.hierarchical.min.slope.per.mil";

    /** boolean, default false. */
    public static final String HIERARCHICAL_PORT_SHARING_MAXIMIZATION = "glt.hierarchical.port.sharing.maximization";

    /** int, default 1. */
    public static final String HIERARCHICAL_QUALITY = "glt.hierarchical.quality";

    /** boolean, default true. */
    public static final String HIERARCHICAL_RESPECT_FLOW_IN_INCREMENTAL_LAYOUT = "glt.hierarchical.respect.flow.in.incremental.layout";

    /** boolean, default true. */
    public static final String HIERARCHICAL_REDUCE_CROSSINGS_IN_INCREMENTAL_LAYOUT = "glt.hierarchical.reduce.crossings.in.incremental.layout";

    /** boolean, default false. */
    public static final String HIERARCHICAL_ORTHOGONAL_ROUTING = "glt.hierarchical.orthogonal.routing";

    /** boolean, default false. */
    public static final String HIERARCHICAL_MERGE_EDGE_CHANNELS = "glt.hierarchical.merge.edge.channels";

    /** boolean, default false. */
    public static final String HIERARCHICAL_CALCULATED_SIZES = "glt.hierarchical.calculated.sizes";

    /** int, default 10. */
    public static final String HIERARCHICAL_HORIZONTAL_EDGE_SPACING = "glt.hierarchical.horizontal.edge.spacing";

    /** int, default 10. */
    public static final String HIERARCHICAL_VERTICAL_EDGE_SPACING = "glt.hierarchical.vertical.edge.spacing";

    /** boolean, default false. */
    public static final String UNDIRECTED_LAYOUT = "glt.undirected.layout";

    /** int, default 20. */
    public static final String ORTHOGONAL_HORIZONTAL_NODE_SPACING = "glt.orthogonal.horizontal.node.spacing";

    /** int, default 20. */
    public static final String ORTHOGONAL_VERTICAL_NODE_SPACING = "glt.orthogonal.vertical.node.spacing";

    /** int, default 10. */
    public static final String ORTHOGONAL_HORIZONTAL_EDGE_SPACING = "glt.orthogonal.horizontal.edge.spacing";

    /** int, default 10. */
    public static final String ORTHOGONAL_VERTICAL_EDGE_SPACING = "glt.orthogonal.vertical.edge.spacing";

    /** int, default 1. */
    public static final String ORTHOGONAL_NUMBER_OF_COMPACTIONS = "glt.orthogonal.number.of.compactions";

    /** boolean, default true. */
    public static final String ORTHOGONAL_RESPECT_NODE_POSITIONS_IN_INCREMENTAL_LAYOUT = "glt.orthogonal.respect.node.positions.in.incremental.layout";

    /** boolean, default true. */
    public static final String ORTHOGONAL_KEEP_NODE_SIZES = "glt.orthogonal.keep.node.sizes";

    /** int, default 100. */
    public static final String ORTHOGONAL_SIDE_OFFSET_PER_MIL = "glt.orthogonal.side.offset.per.mil";

    /** int, default 40. */
    public static final String SYMMETRIC_NODE_SPACING = "glt.symmetric.node.spacing";

    /** boolean, default false. */
    public static final String SYMMETRIC_DEGREE_SPACING = "glt.symmetric.degree.spacing";

    /** int, default 1. */
    public static final String SYMMETRIC_QUALITY = "glt.symmetric.quality";

    /** boolean, default true. */
    public static final String SYMMETRIC_NODES_SEPARATION = "glt.symmetric.nodes.separation";

    /** boolean, default false. */
    public static final String SYMMETRIC_USE_SPIRAL = "glt.symmetric.use.spiral";

    /** int, default 40. */
    public static final String TREE_CONSTANT_LEVEL_SPACING = "glt.tree.constant.level.spacing";

    /** int, default 20. */
    public static final String TREE_CONSTANT_BRANCH_SPACING = "glt.tree.constant.branch.spacing";

    /** int, default 20. */
    public static final String TREE_CONSTANT_SIBLING_SPACING = "glt.tree.constant.sibling.spacing";

    /** int, default 0. */
    public static final String TREE_PROPORTIONAL_LEVEL_SPACING = "glt.tree.proportional.level.spacing";

    /** int, default 0. */
    public static final String TREE_PROPORTIONAL_BRANCH_SPACING = "glt.tree.proportional.branch.spacing";

    /** int, default 0. */
    public static final String TREE_PROPORTIONAL_SIBLING_SPACING = "glt.tree.proportional.sibling.spacing";

    /** int, default 10. */
    public static final String TREE_HORIZONTAL_EDGE_SPACING = "glt.tree.horizontal.edge.spacing";

    /** boolean, default false. */
    public static final String TREE_ROUTE_NON_TREE_EDGES_WITHIN_LEVELS = "glt.tree.route.non.tree.edges.within.levels";

    /** int, default 0. */
    public static final String TREE_ALIGNMENT = "glt.tree.alignment";

    /** boolean, default false. */
    public static final String STAGGER_DISCONNECTED_NODES = "glt.stagger.disconnected.nodes";

    /** int, default 0. */
    public static final String STAGGER_DISCONNECTED_NODES_BY = "glt.stagger.disconnected.nodes.by";

    /** int, default 0. */
    public static final String DISCONNECTED_NODES_PROPORTIONAL_ROW_SPACING = "glt.disconnected.nodes.proportional.row.spacing";

    /** int, default 20. */
    public static final String DISCONNECTED_NODES_CONSTANT_ROW_SPACING = "glt.disconnected.nodes.constant.row.spacing";

    /** int, default 0. */
    public static final String DISCONNECTED_NODES_PROPORTIONAL_COLUMN_SPACING = "glt.disconnected.nodes.proportional.column.spacing";

    /** int, default 20. */
    public static final String DISCONNECTED_NODES_CONSTANT_COLUMN_SPACING = "glt.disconnected.nodes.constant.column.spacing";

    /** int, default 0. */
    public static final String DISCONNECTED_NODES_LAYOUT_STYLE = "glt.disconnected.nodes.layout.style";

    /** int, default 0. */
    public static final String DISCONNECTED_NODES_PACKING_STYLE = "glt.disconnected.nodes.packing.style";

    /** int, default 0. */
    public static final String DISCONNECTED_NODES_TILING_STYLE = "glt.disconnected.nodes.tiling.style";

    /** boolean, default false. */
    public static final String TILE_DISCONNECTED_NODES_BY_NAME = "glt.tile.disconnected.nodes.by.name";

    /** boolean, default false. */
    public static final String STAGGER_COMPONENTS = "glt.stagger.components";

    /** int, default 0. */
    public static final String STAGGER_COMPONENTS_BY = "glt.stagger.components.by";

    /** int, default 0. */
    public static final String COMPONENTS_PROPORTIONAL_ROW_SPACING = "glt.components.proportional.row.spacing";

    /** int, default 40. */
    public static final String COMPONENTS_CONSTANT_ROW_SPACING = "glt.components.constant.row.spacing";

    /** int, default 0. */
    public static final String COMPONENTS_PROPORTIONAL_COLUMN_SPACING = "glt.components.proportional.column.spacing";

    /** int, default 40. */
    public static final String COMPONENTS_CONSTANT_COLUMN_SPACING = "glt.components.constant.column.spacing";

    /** int, default 0. */
    public static final String COMPONENTS_LAYOUT_STYLE = "glt.components.layout.style";

    /** int, default 0. */
    public static final String COMPONENTS_PACKING_STYLE = "glt.components.packing.style";

    /** int, default 0. */
    public static final String COMPONENTS_TILING_STYLE = "glt.components.tiling.style";
}
