/*
 * Small working replacement of the layout engine (not the original engine): the hierarchical,
 * symmetric and tree styles are handed on to JGraphX (com.github.vlsi.mxgraph:jgraphx 4.2.2); the
 * orthogonal, grid and random styles, the packing of disconnected parts, edge routing and label
 * placement are done here in the plainest way that honours the tailor properties.
 */
package com.ralrotro.layout;

import com.mxgraph.layout.hierarchical.mxHierarchicalLayout;
import com.mxgraph.layout.mxCompactTreeLayout;
import com.mxgraph.layout.mxFastOrganicLayout;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.util.mxPoint;
import com.mxgraph.view.mxGraph;
import com.ralrotro.complexity.TSNestingManager;
import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDGraphManager;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.drawing.TSLabel;
import com.ralrotro.graph.TSEdge;
import com.ralrotro.layout.property.TSBaseBooleanLayoutProperty;
import com.ralrotro.layout.property.TSBaseDoubleLayoutProperty;
import com.ralrotro.layout.property.TSBaseIntLayoutProperty;
import com.ralrotro.layout.property.TSBaseLayoutConstraintProperty;
import com.ralrotro.layout.property.TSEdgeFlowConstraint;
import com.ralrotro.layout.property.TSLevelConstraint;
import com.ralrotro.layout.property.TSLayoutProperty;
import com.ralrotro.layout.property.TSProperties;
import com.ralrotro.layout.property.TSSeparationConstraint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSExpTransform;
import com.ralrotro.util.TSPoint;
import com.ralrotro.util.TSRect;

import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.swing.SwingConstants;

/**
 * Lays out graphs in place, in the style each graph names (getLayoutStyle) and with the tailor
 * properties it stores. A server of type "java" reads the java property names where both sets
 * have one (hierarchical, disconnected parts, labeling); every other type reads the glt names.
 */
public class TSLayoutServer
{
    String serverType;

    /**
     * The bounds the last layout gave each node, as {centerX, centerY, width, height} in the local
     * coordinates of its graph.
     */
    Hashtable lastBounds = new Hashtable();

    /**
     * The level orientation of the last layout: 0 left to right, 1 bottom to top, 2 right to left,
     * 3 top to bottom.
     */
    int lastOrientation = 3;


    /**
     * Creates a server of the given type. "None" runs no layout.
     */
    public TSLayoutServer(String serverType)
    {
        this.serverType = serverType;
    }


    /**
     * Returns the type of this server.
     */
    public String getServerType()
    {
        return serverType;
    }


    /**
     * Lays out the graph in its layout style from scratch.
     */
    public void globalLayout(TSDGraph graph)
    {
        layout(graph, false);
    }


    /**
     * Lays out the graph in its layout style, keeping what the style's properties ask to keep of
     * the current drawing.
     */
    public void incrementalLayout(TSDGraph graph)
    {
        layout(graph, true);
    }


    /**
     * Lays out every nested graph of the manager's main display graph, then that graph, in the
     * main display graph's layout style. Each expanded node takes the size of its child graph's
     * frame.
     */
    public void globalLayout(TSDGraphManager graphManager)
    {
        layout(graphManager, false);
    }


    /**
     * The incremental form of globalLayout(TSDGraphManager).
     */
    public void incrementalLayout(TSDGraphManager graphManager)
    {
        layout(graphManager, true);
    }


    /**
     * Sets for each constraint of the list whether the positions of this server's last layout
     * fulfil it.
     */
    public void updateFulfilled(List constraints)
    {
        for (Iterator i = constraints.iterator(); i.hasNext(); )
        {
            TSBaseLayoutConstraintProperty constraint = (TSBaseLayoutConstraintProperty) i.next();
            constraint.setFulfilled(isFulfilled(constraint));
        }
    }


    // ---------------------------------------------------------------------------------------
    // Constraints
    // ---------------------------------------------------------------------------------------

    boolean isFulfilled(TSBaseLayoutConstraintProperty constraint)
    {
        Hashtable levels = computeLevels();

        if (constraint instanceof TSLevelConstraint)
        {
            TSLevelConstraint levelConstraint = (TSLevelConstraint) constraint;
            List nodes = levelConstraint.getList();

            if (!levels.keySet().containsAll(nodes))
            {
                return false;
            }

            int first = levelConstraint.getLevel();

            if (levelConstraint.isLevelIgnored())
            {
                first = Integer.MAX_VALUE;

                for (Iterator i = nodes.iterator(); i.hasNext(); )
                {
                    first = Math.min(first, ((Integer) levels.get(i.next())).intValue());
                }
            }

            for (Iterator i = nodes.iterator(); i.hasNext(); )
            {
                int level = ((Integer) levels.get(i.next())).intValue();

                if (level < first || level > first + levelConstraint.getLevelRange())
                {
                    return false;
                }
            }

            return true;
        }
        else if (constraint instanceof TSSeparationConstraint)
        {
            TSSeparationConstraint separation = (TSSeparationConstraint) constraint;

            if (!levels.keySet().containsAll(separation.getFirstList()) ||
                !levels.keySet().containsAll(separation.getSecondList()))
            {
                return false;
            }

            for (Iterator i = separation.getFirstList().iterator(); i.hasNext(); )
            {
                Object first = i.next();

                for (Iterator j = separation.getSecondList().iterator(); j.hasNext(); )
                {
                    Object second = j.next();

                    if (((Integer) levels.get(first)).intValue() >= ((Integer) levels.get(second)).intValue() ||
                        flowStart(second) - flowEnd(first) < separation.getDistance())
                    {
                        return false;
                    }
                }
            }

            return true;
        }
        else
        {
            for (Iterator i = ((TSEdgeFlowConstraint) constraint).getList().iterator(); i.hasNext(); )
            {
                TSEdge edge = (TSEdge) i.next();
                Integer source = (Integer) levels.get(edge.getSourceNode());
                Integer target = (Integer) levels.get(edge.getTargetNode());

                if (source == null || target == null || source.intValue() >= target.intValue())
                {
                    return false;
                }
            }

            return true;
        }
    }


    /**
     * Returns the level of each node of the last layout, by node: nodes whose extents along the
     * level direction overlap share a level.
     */
    Hashtable computeLevels()
    {
        List nodes = new Vector(lastBounds.keySet());

        Collections.sort(nodes, new Comparator()
        {
            public int compare(Object a, Object b)
            {
                return Double.compare(flowStart(a), flowStart(b));
            }
        });

        Hashtable levels = new Hashtable();
        int level = -1;
        double levelEnd = Double.NEGATIVE_INFINITY;

        for (Iterator i = nodes.iterator(); i.hasNext(); )
        {
            Object node = i.next();

            if (flowStart(node) >= levelEnd - 0.5)
            {
                level++;
                levelEnd = flowEnd(node);
            }
            else
            {
                levelEnd = Math.max(levelEnd, flowEnd(node));
            }

            levels.put(node, Integer.valueOf(level));
        }

        return levels;
    }


    /**
     * Where the node starts along the level direction of the last layout.
     */
    double flowStart(Object node)
    {
        double[] b = (double[]) lastBounds.get(node);
        return flow(b[0], b[1], lastOrientation) - flowSize(b, lastOrientation) / 2;
    }


    double flowEnd(Object node)
    {
        double[] b = (double[]) lastBounds.get(node);
        return flow(b[0], b[1], lastOrientation) + flowSize(b, lastOrientation) / 2;
    }


    /**
     * The coordinate along the level direction, growing from the first level to the last.
     */
    static double flow(double x, double y, int orientation)
    {
        switch (orientation)
        {
            case 0: return x;
            case 1: return y;
            case 2: return -x;
            default: return -y;
        }
    }


    static double flowSize(double[] b, int orientation)
    {
        return (orientation == 0 || orientation == 2) ? b[2] : b[3];
    }


    // ---------------------------------------------------------------------------------------
    // Entry
    // ---------------------------------------------------------------------------------------

    void layout(TSDGraphManager graphManager, boolean incremental)
    {
        TSDGraph mainGraph = graphManager.getMainDisplayGraph();
        String style = mainGraph.getLayoutStyle();

        List nestedGraphs = TSNestingManager.getNestedGraphsWithin(mainGraph);

        // Inner graphs first, so each expanded node takes the size of its laid out child graph
        // before the graph it lies in is laid out.
        for (int i = nestedGraphs.size() - 1; i >= 0; i--)
        {
            TSDGraph nestedGraph = (TSDGraph) nestedGraphs.get(i);
            String nestedStyle = nestedGraph.getLayoutStyle();

            nestedGraph.setLayoutStyle(style);
            layout(nestedGraph, incremental);
            nestedGraph.setLayoutStyle(nestedStyle);

            TSRect frame = nestedGraph.getLocalFrameBounds();

            if (nestedGraph.getParent() instanceof TSDNode && !frame.isEmpty())
            {
                // The frame and, below it, the room the node keeps for its text.
                TSDNode node = (TSDNode) nestedGraph.getParent();
                TSConstRect bounds = TSNestingManager.expandRectWithMargins(node,
                    new TSRect(nestedGraph.getLocalBounds()));
                node.setLocalSize(bounds.getWidth(), bounds.getHeight());
            }
        }

        layout(mainGraph, incremental);
    }


    void layout(TSDGraph graph, boolean incremental)
    {
        String style = graph.getLayoutStyle();

        if (style == null)
        {
            return;
        }

        if (style.equals("edge.label") || style.equals("node.label") || style.equals("all.label"))
        {
            placeLabels(graph, !style.equals("node.label"), !style.equals("edge.label"));
            return;
        }

        if (style.equals("route.edges"))
        {
            // The nodes keep their bounds; each edge gets the bends of an orthogonal route.
            Hashtable bounds = currentBounds(graph.nodes());
            Hashtable routes = new Hashtable();

            for (Iterator i = graph.edges().iterator(); i.hasNext(); )
            {
                TSEdge edge = (TSEdge) i.next();
                routes.put(edge, orthogonalRoute((double[]) bounds.get(edge.getSourceNode()),
                    (double[]) bounds.get(edge.getTargetNode()), lastOrientation));
            }

            apply(graph, bounds, routes);
            return;
        }

        Hashtable bounds = new Hashtable();
        Hashtable routes = new Hashtable();
        List nodes = graph.nodes();
        int orientation = 3;

        if (style.equals("grid"))
        {
            gridLayout(graph, nodes, bounds);
        }
        else if (style.equals("random"))
        {
            randomLayout(nodes, bounds);
        }
        else if (style.equals("hierarchical") || style.equals("tree") ||
            style.equals("symmetric") || style.equals("orthogonal"))
        {
            if (style.equals("hierarchical"))
            {
                orientation = intValue(graph, isJava() ?
                    com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_LEVEL_ORIENTATION :
                    com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_LEVEL_ORIENTATION);
            }

            componentLayout(graph, style, incremental, bounds, routes);
        }
        else
        {
            return;
        }

        apply(graph, bounds, routes);

        lastBounds = bounds;
        lastOrientation = orientation;

        if (isJava() && booleanValue(graph,
            com.ralrotro.layout.java.property.TSTailorProperties.INCREMENTAL_LABELING_LAYOUT))
        {
            placeLabels(graph, true, true);
        }
    }


    boolean isJava()
    {
        return "java".equals(serverType);
    }


    /**
     * Moves the nodes to the computed bounds, keeping the centre of the drawing where it was, and
     * gives the edges their computed bends (straight when none was computed).
     */
    void apply(TSDGraph graph, Hashtable bounds, Hashtable routes)
    {
        double[] oldBox = box(currentBounds(graph.nodes()));
        double[] newBox = box(bounds);

        if (oldBox == null || newBox == null)
        {
            return;
        }

        double dx = (oldBox[0] + oldBox[2]) / 2 - (newBox[0] + newBox[2]) / 2;
        double dy = (oldBox[1] + oldBox[3]) / 2 - (newBox[1] + newBox[3]) / 2;

        for (Iterator i = bounds.values().iterator(); i.hasNext(); )
        {
            double[] b = (double[]) i.next();
            b[0] += dx;
            b[1] += dy;
        }

        for (Iterator i = bounds.keySet().iterator(); i.hasNext(); )
        {
            TSDNode node = (TSDNode) i.next();
            double[] b = (double[]) bounds.get(node);
            node.setLocalCenter(b[0], b[1]);
        }

        // reroute takes world points.
        TSExpTransform toWorld = graph.getLocalToMainDisplayGraphTransform();

        for (Iterator i = graph.edges().iterator(); i.hasNext(); )
        {
            TSDEdge edge = (TSDEdge) i.next();
            List points = new Vector();
            List route = (List) routes.get(edge);

            if (route != null)
            {
                for (Iterator j = route.iterator(); j.hasNext(); )
                {
                    double[] p = (double[]) j.next();
                    TSPoint point = new TSPoint(p[0] + dx, p[1] + dy);
                    toWorld.transformPoint(point);
                    points.add(point);
                }
            }

            edge.reroute(points);
        }
    }


    /**
     * The current bounds of the nodes, by node.
     */
    static Hashtable currentBounds(List nodes)
    {
        Hashtable bounds = new Hashtable();

        for (Iterator i = nodes.iterator(); i.hasNext(); )
        {
            TSDNode node = (TSDNode) i.next();
            bounds.put(node, new double[] {node.getLocalCenterX(), node.getLocalCenterY(),
                node.getLocalWidth(), node.getLocalHeight()});
        }

        return bounds;
    }


    /**
     * The box {left, bottom, right, top} around the given bounds, or null when there are none.
     */
    static double[] box(Hashtable bounds)
    {
        double[] box = null;

        for (Iterator i = bounds.values().iterator(); i.hasNext(); )
        {
            double[] b = (double[]) i.next();

            if (box == null)
            {
                box = new double[] {b[0] - b[2] / 2, b[1] - b[3] / 2, b[0] + b[2] / 2, b[1] + b[3] / 2};
            }
            else
            {
                box[0] = Math.min(box[0], b[0] - b[2] / 2);
                box[1] = Math.min(box[1], b[1] - b[3] / 2);
                box[2] = Math.max(box[2], b[0] + b[2] / 2);
                box[3] = Math.max(box[3], b[1] + b[3] / 2);
            }
        }

        return box;
    }


    // ---------------------------------------------------------------------------------------
    // Properties
    // ---------------------------------------------------------------------------------------

    static int intValue(TSDGraph graph, String name)
    {
        return ((TSBaseIntLayoutProperty) TSProperties.getProperty(graph, name)).getCurrentValueAsInt();
    }


    static double doubleValue(TSDGraph graph, String name)
    {
        TSLayoutProperty property = TSProperties.getProperty(graph, name);

        if (property instanceof TSBaseIntLayoutProperty)
        {
            return ((TSBaseIntLayoutProperty) property).getCurrentValueAsInt();
        }

        return ((TSBaseDoubleLayoutProperty) property).getCurrentValueAsDouble();
    }


    static boolean booleanValue(TSDGraph graph, String name)
    {
        return ((TSBaseBooleanLayoutProperty) TSProperties.getProperty(graph, name)).getCurrentValueAsBoolean();
    }


    /**
     * A spacing made of a constant part and a part proportional (in percent) to a size.
     */
    static double spacing(TSDGraph graph, String constantName, String proportionalName, double size)
    {
        return doubleValue(graph, constantName) + doubleValue(graph, proportionalName) * size / 100.0;
    }


    // ---------------------------------------------------------------------------------------
    // Connected parts
    // ---------------------------------------------------------------------------------------

    /**
     * Lays out each connected part of the graph in the style, then packs the parts and, apart
     * from them, the nodes without edges, as the disconnected properties say.
     */
    void componentLayout(TSDGraph graph, String style, boolean incremental, Hashtable bounds,
        Hashtable routes)
    {
        List components = new Vector();
        List singles = new Vector();
        Hashtable seen = new Hashtable();
        boolean java = isJava();

        for (Iterator i = graph.nodes().iterator(); i.hasNext(); )
        {
            Object node = i.next();

            if (seen.get(node) == null)
            {
                List component = new Vector();
                component.add(node);
                seen.put(node, node);

                for (int k = 0; k < component.size(); k++)
                {
                    for (Iterator j = graph.edges().iterator(); j.hasNext(); )
                    {
                        TSEdge edge = (TSEdge) j.next();
                        Object other = null;

                        if (edge.getSourceNode() == component.get(k))
                        {
                            other = edge.getTargetNode();
                        }
                        else if (edge.getTargetNode() == component.get(k))
                        {
                            other = edge.getSourceNode();
                        }

                        if (other != null && seen.get(other) == null)
                        {
                            seen.put(other, other);
                            component.add(other);
                        }
                    }
                }

                if (component.size() == 1 && incidentEdges(graph, component).isEmpty())
                {
                    singles.add(node);
                }
                else
                {
                    components.add(component);
                }
            }
        }

        if (java && !booleanValue(graph,
            com.ralrotro.layout.java.property.TSTailorProperties.DETECT_DISCONNECTED_NODES))
        {
            for (Iterator i = singles.iterator(); i.hasNext(); )
            {
                List single = new Vector();
                single.add(i.next());
                components.add(single);
            }

            singles.clear();
        }

        if (java && !booleanValue(graph,
            com.ralrotro.layout.java.property.TSTailorProperties.DETECT_DISCONNECTED_COMPONENTS) &&
            components.size() > 1)
        {
            List all = new Vector();

            for (Iterator i = components.iterator(); i.hasNext(); )
            {
                all.addAll((List) i.next());
            }

            components.clear();
            components.add(all);
        }

        List parts = new Vector();

        for (Iterator i = components.iterator(); i.hasNext(); )
        {
            List component = (List) i.next();
            Hashtable partBounds = new Hashtable();
            Hashtable partRoutes = new Hashtable();
            List edges = incidentEdges(graph, component);

            if (style.equals("hierarchical"))
            {
                hierarchicalLayout(graph, component, edges, partBounds, partRoutes);
            }
            else if (style.equals("tree"))
            {
                treeLayout(graph, component, edges, partBounds);
            }
            else if (style.equals("symmetric"))
            {
                symmetricLayout(graph, component, edges, incremental, partBounds);
            }
            else
            {
                orthogonalLayout(graph, component, edges, incremental, partBounds, partRoutes);
            }

            parts.add(new Object[] {partBounds, partRoutes});
        }

        // The connected parts.
        double rowSpacing;
        double columnSpacing;
        int tiling;
        int alignment;
        double average = averageSize(parts);

        if (java)
        {
            rowSpacing = spacing(graph, com.ralrotro.layout.java.property.TSTailorProperties.COMPONENTS_CONSTANT_SPACING,
                com.ralrotro.layout.java.property.TSTailorProperties.COMPONENTS_PROPORTIONAL_SPACING, average);
            columnSpacing = rowSpacing;
            tiling = 0;
            alignment = 0;
        }
        else
        {
            rowSpacing = spacing(graph, com.ralrotro.layout.glt.property.TSTailorProperties.COMPONENTS_CONSTANT_ROW_SPACING,
                com.ralrotro.layout.glt.property.TSTailorProperties.COMPONENTS_PROPORTIONAL_ROW_SPACING, average);
            columnSpacing = spacing(graph, com.ralrotro.layout.glt.property.TSTailorProperties.COMPONENTS_CONSTANT_COLUMN_SPACING,
                com.ralrotro.layout.glt.property.TSTailorProperties.COMPONENTS_PROPORTIONAL_COLUMN_SPACING, average);
            tiling = intValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.COMPONENTS_LAYOUT_STYLE) == 1 ?
                intValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.COMPONENTS_TILING_STYLE) : 0;
            alignment = intValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.COMPONENTS_LAYOUT_STYLE) == 0 ?
                intValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.COMPONENTS_PACKING_STYLE) : 0;

            if (booleanValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.STAGGER_COMPONENTS))
            {
                stagger = intValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.STAGGER_COMPONENTS_BY);
            }
        }

        double top = pack(parts, tiling, alignment, rowSpacing, columnSpacing, 0, bounds, routes);
        stagger = 0;

        // The nodes without edges, below the parts.
        if (!singles.isEmpty())
        {
            List singleParts = new Vector();

            if (!java && booleanValue(graph,
                com.ralrotro.layout.glt.property.TSTailorProperties.TILE_DISCONNECTED_NODES_BY_NAME))
            {
                Collections.sort(singles, new Comparator()
                {
                    public int compare(Object a, Object b)
                    {
                        return String.valueOf(((TSDNode) a).getText()).compareTo(String.valueOf(((TSDNode) b).getText()));
                    }
                });
            }

            for (Iterator i = singles.iterator(); i.hasNext(); )
            {
                List single = new Vector();
                single.add(i.next());
                singleParts.add(new Object[] {currentBounds(single), new Hashtable()});
            }

            average = averageSize(singleParts);

            if (java)
            {
                rowSpacing = spacing(graph, com.ralrotro.layout.java.property.TSTailorProperties.DISCONNECTED_NODES_CONSTANT_SPACING,
                    com.ralrotro.layout.java.property.TSTailorProperties.DISCONNECTED_NODES_PROPORTIONAL_SPACING, average);
                columnSpacing = rowSpacing;
            }
            else
            {
                rowSpacing = spacing(graph, com.ralrotro.layout.glt.property.TSTailorProperties.DISCONNECTED_NODES_CONSTANT_ROW_SPACING,
                    com.ralrotro.layout.glt.property.TSTailorProperties.DISCONNECTED_NODES_PROPORTIONAL_ROW_SPACING, average);
                columnSpacing = spacing(graph, com.ralrotro.layout.glt.property.TSTailorProperties.DISCONNECTED_NODES_CONSTANT_COLUMN_SPACING,
                    com.ralrotro.layout.glt.property.TSTailorProperties.DISCONNECTED_NODES_PROPORTIONAL_COLUMN_SPACING, average);
                tiling = intValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.DISCONNECTED_NODES_LAYOUT_STYLE) == 1 ?
                    intValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.DISCONNECTED_NODES_TILING_STYLE) : 0;
                alignment = intValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.DISCONNECTED_NODES_LAYOUT_STYLE) == 0 ?
                    intValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.DISCONNECTED_NODES_PACKING_STYLE) : 0;

                if (booleanValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.STAGGER_DISCONNECTED_NODES))
                {
                    stagger = intValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.STAGGER_DISCONNECTED_NODES_BY);
                }
            }

            pack(singleParts, tiling, alignment, rowSpacing, columnSpacing,
                parts.isEmpty() ? 0 : top - rowSpacing, bounds, routes);
            stagger = 0;
        }
    }


    /**
     * The amount by which pack shifts every second row to the right; 0 for none.
     */
    double stagger;


    /**
     * The edges of the graph whose ends both lie in the node list.
     */
    static List incidentEdges(TSDGraph graph, List nodes)
    {
        List edges = new Vector();

        for (Iterator i = graph.edges().iterator(); i.hasNext(); )
        {
            TSEdge edge = (TSEdge) i.next();

            if (nodes.contains(edge.getSourceNode()) && nodes.contains(edge.getTargetNode()))
            {
                edges.add(edge);
            }
        }

        return edges;
    }


    static double averageSize(List parts)
    {
        double total = 0;

        for (Iterator i = parts.iterator(); i.hasNext(); )
        {
            double[] box = box((Hashtable) ((Object[]) i.next())[0]);
            total += Math.max(box[2] - box[0], box[3] - box[1]);
        }

        return parts.isEmpty() ? 0 : total / parts.size();
    }


    /**
     * Places the parts in cells of a table whose top edge is at the given y, left edge at 0:
     * tiling 0 a square grid, 1 one row, 2 one column. Each part sits in its cell towards a
     * corner (alignment 0 upper left, 1 lower left, 2 upper right, 3 lower right, 4 middle).
     * Copies the moved bounds and routes into the given tables and returns the bottom of the
     * table.
     */
    double pack(List parts, int tiling, int alignment, double rowSpacing, double columnSpacing,
        double top, Hashtable bounds, Hashtable routes)
    {
        int count = parts.size();

        if (count == 0)
        {
            return top;
        }

        int columns = tiling == 1 ? count : (tiling == 2 ? 1 : (int) Math.ceil(Math.sqrt(count)));
        int rows = (count + columns - 1) / columns;
        double[] widths = new double[columns];
        double[] heights = new double[rows];

        for (int k = 0; k < count; k++)
        {
            double[] box = box((Hashtable) ((Object[]) parts.get(k))[0]);
            widths[k % columns] = Math.max(widths[k % columns], box[2] - box[0]);
            heights[k / columns] = Math.max(heights[k / columns], box[3] - box[1]);
        }

        double y = top;

        for (int row = 0; row < rows; row++)
        {
            double x = (row % 2 == 1) ? stagger : 0;

            for (int column = 0; column < columns && row * columns + column < count; column++)
            {
                Object[] part = (Object[]) parts.get(row * columns + column);
                double[] box = box((Hashtable) part[0]);
                double w = box[2] - box[0];
                double h = box[3] - box[1];
                boolean right = alignment == 2 || alignment == 3;
                boolean lower = alignment == 1 || alignment == 3;
                double left = alignment == 4 ? x + (widths[column] - w) / 2 : (right ? x + widths[column] - w : x);
                double partTop = alignment == 4 ? y - (heights[row] - h) / 2 : (lower ? y - heights[row] + h : y);

                move(part, left - box[0], partTop - box[3], bounds, routes);
                x += widths[column] + columnSpacing;
            }

            y -= heights[row] + rowSpacing;
        }

        return y + rowSpacing;
    }


    static void move(Object[] part, double dx, double dy, Hashtable bounds, Hashtable routes)
    {
        Hashtable partBounds = (Hashtable) part[0];

        for (Iterator i = partBounds.keySet().iterator(); i.hasNext(); )
        {
            Object node = i.next();
            double[] b = (double[]) partBounds.get(node);
            bounds.put(node, new double[] {b[0] + dx, b[1] + dy, b[2], b[3]});
        }

        Hashtable partRoutes = (Hashtable) part[1];

        for (Iterator i = partRoutes.keySet().iterator(); i.hasNext(); )
        {
            Object edge = i.next();
            List route = new Vector();

            for (Iterator j = ((List) partRoutes.get(edge)).iterator(); j.hasNext(); )
            {
                double[] p = (double[]) j.next();
                route.add(new double[] {p[0] + dx, p[1] + dy});
            }

            routes.put(edge, route);
        }
    }


    // ---------------------------------------------------------------------------------------
    // JGraphX styles
    // ---------------------------------------------------------------------------------------

    /**
     * Builds a JGraphX graph of the nodes at their current places (JGraphX's y axis points down)
     * and of the edges, each given as a {source, target} pair of nodes.
     */
    static mxGraph newMxGraph(List nodes, List pairs, Hashtable cells)
    {
        mxGraph mx = new mxGraph();
        Object parent = mx.getDefaultParent();

        mx.getModel().beginUpdate();

        for (Iterator i = nodes.iterator(); i.hasNext(); )
        {
            TSDNode node = (TSDNode) i.next();
            double w = node.getLocalWidth();
            double h = node.getLocalHeight();
            cells.put(node, mx.insertVertex(parent, null, null, node.getLocalCenterX() - w / 2,
                -node.getLocalCenterY() - h / 2, w, h));
        }

        for (Iterator i = pairs.iterator(); i.hasNext(); )
        {
            Object[] pair = (Object[]) i.next();
            cells.put(pair, mx.insertEdge(parent, null, null, cells.get(pair[0]), cells.get(pair[1])));
        }

        mx.getModel().endUpdate();

        return mx;
    }


    /**
     * Reads the laid out node bounds back from JGraphX into the table, in y-up coordinates.
     */
    static void readBounds(mxGraph mx, List nodes, Hashtable cells, Hashtable bounds)
    {
        for (Iterator i = nodes.iterator(); i.hasNext(); )
        {
            Object node = i.next();
            mxGeometry geometry = mx.getCellGeometry(cells.get(node));
            bounds.put(node, new double[] {geometry.getCenterX(), -geometry.getCenterY(),
                geometry.getWidth(), geometry.getHeight()});
        }
    }


    /**
     * The edges as {source, target} pairs; when undirected, each edge points away from the
     * first node along a breadth-first walk of the part.
     */
    static List pairs(List nodes, List edges, boolean undirected)
    {
        List pairs = new Vector();
        Hashtable index = new Hashtable();

        if (undirected && !nodes.isEmpty())
        {
            List walked = walk(nodes.get(0), edges, new Hashtable(), null);

            for (int k = 0; k < walked.size(); k++)
            {
                index.put(walked.get(k), Integer.valueOf(k));
            }
        }

        for (Iterator i = edges.iterator(); i.hasNext(); )
        {
            TSEdge edge = (TSEdge) i.next();
            Object source = edge.getSourceNode();
            Object target = edge.getTargetNode();

            if (undirected && queueIndex(index, target) < queueIndex(index, source))
            {
                pairs.add(new Object[] {target, source, edge});
            }
            else
            {
                pairs.add(new Object[] {source, target, edge});
            }
        }

        return pairs;
    }


    /**
     * Walks the part breadth-first from the given node, along the edges in either direction:
     * fills the depth of each reached node and, when a list is given, the {parent, child}
     * pairs of the walk.
     * @return the reached nodes in the order of the walk.
     */
    static List walk(Object root, List edges, Hashtable depth, List treePairs)
    {
        List queue = new Vector();
        queue.add(root);
        depth.put(root, Integer.valueOf(0));

        for (int k = 0; k < queue.size(); k++)
        {
            Object node = queue.get(k);

            for (Iterator i = edges.iterator(); i.hasNext(); )
            {
                TSEdge edge = (TSEdge) i.next();
                Object other = edge.getSourceNode() == node ? edge.getTargetNode() :
                    (edge.getTargetNode() == node ? edge.getSourceNode() : null);

                if (other != null && depth.get(other) == null)
                {
                    depth.put(other, Integer.valueOf(((Integer) depth.get(node)).intValue() + 1));
                    queue.add(other);

                    if (treePairs != null)
                    {
                        treePairs.add(new Object[] {node, other});
                    }
                }
            }
        }

        return queue;
    }


    static int queueIndex(Hashtable index, Object node)
    {
        Integer value = (Integer) index.get(node);
        return value == null ? Integer.MAX_VALUE : value.intValue();
    }


    void hierarchicalLayout(TSDGraph graph, List nodes, List edges, Hashtable bounds, Hashtable routes)
    {
        boolean java = isJava();
        int orientation;
        int alignment;
        double levelSpacing;
        double nodeSpacing;
        double edgeSpacing;
        boolean orthogonal;
        boolean undirected = false;
        double size = averageNodeSize(nodes);

        if (java)
        {
            orientation = intValue(graph, com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_LEVEL_ORIENTATION);
            alignment = intValue(graph, com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_LEVEL_ALIGNMENT);
            levelSpacing = spacing(graph, com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_CONSTANT_LEVEL_SPACING,
                com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_PROPORTIONAL_LEVEL_SPACING, size);
            nodeSpacing = spacing(graph, com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_CONSTANT_NODE_SPACING,
                com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_PROPORTIONAL_NODE_SPACING, size);
            edgeSpacing = doubleValue(graph, com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_EDGE_SPACING);
            orthogonal = booleanValue(graph, com.ralrotro.layout.java.property.TSTailorProperties.HIERARCHICAL_ORTHOGONAL_ROUTING);
        }
        else
        {
            orientation = intValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_LEVEL_ORIENTATION);
            alignment = intValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_LEVEL_ALIGNMENT);
            levelSpacing = spacing(graph, com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_CONSTANT_LEVEL_SPACING,
                com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_PROPORTIONAL_LEVEL_SPACING, size);
            nodeSpacing = spacing(graph, com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_CONSTANT_NODE_SPACING,
                com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_PROPORTIONAL_NODE_SPACING, size);
            edgeSpacing = intValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_HORIZONTAL_EDGE_SPACING);
            orthogonal = booleanValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_ORTHOGONAL_ROUTING);
            undirected = booleanValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.UNDIRECTED_LAYOUT);
        }

        Hashtable cells = new Hashtable();
        List pairs = pairs(nodes, edges, undirected);
        mxGraph mx = newMxGraph(nodes, pairs, cells);
        int[] mxOrientations = {SwingConstants.WEST, SwingConstants.SOUTH, SwingConstants.EAST, SwingConstants.NORTH};
        mxHierarchicalLayout layout = new mxHierarchicalLayout(mx, mxOrientations[orientation & 3]);

        layout.setInterRankCellSpacing(levelSpacing);
        layout.setIntraCellSpacing(nodeSpacing);
        layout.setParallelEdgeSpacing(edgeSpacing);
        layout.setFineTuning(java || intValue(graph,
            com.ralrotro.layout.glt.property.TSTailorProperties.HIERARCHICAL_QUALITY) > 0);
        layout.execute(mx.getDefaultParent());

        readBounds(mx, nodes, cells, bounds);
        alignLevels(nodes, bounds, orientation & 3, alignment);

        for (Iterator i = pairs.iterator(); i.hasNext(); )
        {
            Object[] pair = (Object[]) i.next();
            List route = new Vector();

            if (orthogonal)
            {
                route = orthogonalRoute((double[]) bounds.get(((TSEdge) pair[2]).getSourceNode()),
                    (double[]) bounds.get(((TSEdge) pair[2]).getTargetNode()), orientation & 3);
            }
            else
            {
                List points = mx.getCellGeometry(cells.get(pair)).getPoints();

                if (points != null)
                {
                    for (Iterator j = points.iterator(); j.hasNext(); )
                    {
                        mxPoint point = (mxPoint) j.next();
                        route.add(new double[] {point.getX(), -point.getY()});
                    }
                }

                if (pair[0] != ((TSEdge) pair[2]).getSourceNode())
                {
                    Collections.reverse(route);
                }
            }

            routes.put(pair[2], route);
        }
    }


    static double averageNodeSize(List nodes)
    {
        double total = 0;

        for (Iterator i = nodes.iterator(); i.hasNext(); )
        {
            TSDNode node = (TSDNode) i.next();
            total += Math.max(node.getLocalWidth(), node.getLocalHeight());
        }

        return nodes.isEmpty() ? 0 : total / nodes.size();
    }


    /**
     * Aligns the nodes of each level on the level's centre line (0), or on its start (1: top, or
     * left when the levels run horizontally) or end (2: bottom, or right).
     */
    static void alignLevels(List nodes, Hashtable bounds, int orientation, int alignment)
    {
        TSLayoutServer levelServer = new TSLayoutServer(null);
        levelServer.lastBounds = bounds;
        levelServer.lastOrientation = orientation;

        Hashtable levels = levelServer.computeLevels();
        Hashtable starts = new Hashtable();
        Hashtable ends = new Hashtable();

        for (Iterator i = nodes.iterator(); i.hasNext(); )
        {
            Object node = i.next();
            Object level = levels.get(node);
            double start = levelServer.flowStart(node);
            double end = levelServer.flowEnd(node);

            if (starts.get(level) == null || start < ((Double) starts.get(level)).doubleValue())
            {
                starts.put(level, Double.valueOf(start));
            }

            if (ends.get(level) == null || end > ((Double) ends.get(level)).doubleValue())
            {
                ends.put(level, Double.valueOf(end));
            }
        }

        boolean vertical = orientation == 1 || orientation == 3;
        // With top-to-bottom and left-to-right levels the start of a level is its top or left.
        boolean startIsFirst = orientation == 3 || orientation == 0;

        for (Iterator i = nodes.iterator(); i.hasNext(); )
        {
            Object node = i.next();
            Object level = levels.get(node);
            double[] b = (double[]) bounds.get(node);
            double size = flowSize(b, orientation);
            double start = ((Double) starts.get(level)).doubleValue();
            double end = ((Double) ends.get(level)).doubleValue();
            double flow;

            if (alignment == 0)
            {
                flow = (start + end) / 2;
            }
            else if ((alignment == 1) == startIsFirst)
            {
                flow = start + size / 2;
            }
            else
            {
                flow = end - size / 2;
            }

            // Back from the level direction to x or y.
            double sign = (orientation == 0 || orientation == 1) ? 1 : -1;

            if (vertical)
            {
                b[1] = sign * flow;
            }
            else
            {
                b[0] = sign * flow;
            }
        }
    }


    /**
     * Bends for an edge that leaves its source along the level direction and turns once across
     * it halfway to the target; none when the ends line up.
     */
    static List orthogonalRoute(double[] source, double[] target, int orientation)
    {
        List route = new Vector();
        boolean vertical = orientation == 1 || orientation == 3;

        if (vertical && Math.abs(source[0] - target[0]) > 0.5)
        {
            double middle = (source[1] + target[1]) / 2;
            route.add(new double[] {source[0], middle});
            route.add(new double[] {target[0], middle});
        }
        else if (!vertical && Math.abs(source[1] - target[1]) > 0.5)
        {
            double middle = (source[0] + target[0]) / 2;
            route.add(new double[] {middle, source[1]});
            route.add(new double[] {middle, target[1]});
        }

        return route;
    }


    void treeLayout(TSDGraph graph, List nodes, List edges, Hashtable bounds)
    {
        double size = averageNodeSize(nodes);
        double levelSpacing = spacing(graph, com.ralrotro.layout.glt.property.TSTailorProperties.TREE_CONSTANT_LEVEL_SPACING,
            com.ralrotro.layout.glt.property.TSTailorProperties.TREE_PROPORTIONAL_LEVEL_SPACING, size);
        double siblingSpacing = spacing(graph, com.ralrotro.layout.glt.property.TSTailorProperties.TREE_CONSTANT_SIBLING_SPACING,
            com.ralrotro.layout.glt.property.TSTailorProperties.TREE_PROPORTIONAL_SIBLING_SPACING, size);
        boolean undirected = booleanValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.UNDIRECTED_LAYOUT);
        int alignment = intValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.TREE_ALIGNMENT);

        // The root is a node without incoming edges (any node when undirected); the tree is the
        // breadth-first walk from it.
        List ordered = new Vector(nodes);

        if (!undirected)
        {
            for (Iterator i = nodes.iterator(); i.hasNext(); )
            {
                Object node = i.next();
                boolean hasIncoming = false;

                for (Iterator j = edges.iterator(); j.hasNext(); )
                {
                    TSEdge edge = (TSEdge) j.next();
                    hasIncoming |= edge.getTargetNode() == node && edge.getSourceNode() != node;
                }

                if (!hasIncoming)
                {
                    ordered.remove(node);
                    ordered.add(0, node);
                    break;
                }
            }
        }

        List treePairs = new Vector();
        Hashtable reached = new Hashtable();
        walk(ordered.get(0), edges, reached, treePairs);

        Hashtable cells = new Hashtable();
        mxGraph mx = newMxGraph(nodes, treePairs, cells);
        mxCompactTreeLayout layout = new mxCompactTreeLayout(mx, false);

        layout.setLevelDistance((int) levelSpacing);
        layout.setNodeDistance((int) siblingSpacing);
        layout.execute(mx.getDefaultParent(), cells.get(ordered.get(0)));

        readBounds(mx, nodes, cells, bounds);

        // Each depth is one level, starting below the tallest node of the level above it.
        double[] levelTops = new double[nodes.size() + 1];

        for (Iterator i = nodes.iterator(); i.hasNext(); )
        {
            Object node = i.next();
            int depth = ((Integer) reached.get(node)).intValue();
            levelTops[depth + 1] = Math.max(levelTops[depth + 1], ((double[]) bounds.get(node))[3] + levelSpacing);
        }

        for (int k = 1; k < levelTops.length; k++)
        {
            levelTops[k] += levelTops[k - 1];
        }

        for (Iterator i = nodes.iterator(); i.hasNext(); )
        {
            Object node = i.next();
            double[] b = (double[]) bounds.get(node);
            b[1] = -levelTops[((Integer) reached.get(node)).intValue()] - b[3] / 2;
        }

        alignLevels(nodes, bounds, 3, alignment);
    }


    void symmetricLayout(TSDGraph graph, List nodes, List edges, boolean incremental, Hashtable bounds)
    {
        Hashtable cells = new Hashtable();
        mxGraph mx = newMxGraph(nodes, pairs(nodes, edges, false), cells);
        mxFastOrganicLayout layout = new mxFastOrganicLayout(mx);
        double size = averageNodeSize(nodes);

        // A global layout starts from a circle; an incremental one from the current places.
        if (!incremental)
        {
            for (int k = 0; k < nodes.size(); k++)
            {
                mxGeometry geometry = mx.getCellGeometry(cells.get(nodes.get(k)));
                double angle = 2 * Math.PI * k / nodes.size();
                geometry.setX(nodes.size() * size * Math.cos(angle));
                geometry.setY(nodes.size() * size * Math.sin(angle));
            }
        }

        int[] iterations = {50, 200, 1000};

        layout.setForceConstant(size +
            intValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.SYMMETRIC_NODE_SPACING));
        layout.setMaxIterations(iterations[Math.max(0, Math.min(2,
            intValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.SYMMETRIC_QUALITY)))]);
        layout.execute(mx.getDefaultParent());

        readBounds(mx, nodes, cells, bounds);
    }


    // ---------------------------------------------------------------------------------------
    // Own styles
    // ---------------------------------------------------------------------------------------

    /**
     * Places the nodes of a part on a square grid, in breadth-first order from the first node
     * (in order of their current places when the incremental layout respects them), with the
     * orthogonal node spacings, and routes each edge with at most one bend.
     */
    void orthogonalLayout(TSDGraph graph, List nodes, List edges, boolean incremental, Hashtable bounds,
        Hashtable routes)
    {
        List ordered = new Vector();

        if (incremental && booleanValue(graph,
            com.ralrotro.layout.glt.property.TSTailorProperties.ORTHOGONAL_RESPECT_NODE_POSITIONS_IN_INCREMENTAL_LAYOUT))
        {
            ordered.addAll(nodes);
            Collections.sort(ordered, new Comparator()
            {
                public int compare(Object a, Object b)
                {
                    TSDNode first = (TSDNode) a;
                    TSDNode second = (TSDNode) b;
                    int byRow = Double.compare(second.getLocalCenterY(), first.getLocalCenterY());
                    return byRow != 0 ? byRow : Double.compare(first.getLocalCenterX(), second.getLocalCenterX());
                }
            });
        }
        else
        {
            ordered.add(nodes.get(0));

            for (int k = 0; k < ordered.size(); k++)
            {
                for (Iterator i = edges.iterator(); i.hasNext(); )
                {
                    TSEdge edge = (TSEdge) i.next();
                    Object other = edge.getSourceNode() == ordered.get(k) ? edge.getTargetNode() :
                        (edge.getTargetNode() == ordered.get(k) ? edge.getSourceNode() : null);

                    if (other != null && !ordered.contains(other))
                    {
                        ordered.add(other);
                    }
                }
            }
        }

        Hashtable current = currentBounds(nodes);
        double cellWidth = 0;
        double cellHeight = 0;

        for (Iterator i = current.values().iterator(); i.hasNext(); )
        {
            double[] b = (double[]) i.next();
            cellWidth = Math.max(cellWidth, b[2]);
            cellHeight = Math.max(cellHeight, b[3]);
        }

        cellWidth += intValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.ORTHOGONAL_HORIZONTAL_NODE_SPACING);
        cellHeight += intValue(graph, com.ralrotro.layout.glt.property.TSTailorProperties.ORTHOGONAL_VERTICAL_NODE_SPACING);

        int columns = (int) Math.ceil(Math.sqrt(ordered.size()));

        for (int k = 0; k < ordered.size(); k++)
        {
            double[] b = (double[]) current.get(ordered.get(k));
            bounds.put(ordered.get(k), new double[] {(k % columns) * cellWidth, -(k / columns) * cellHeight, b[2], b[3]});
        }

        for (Iterator i = edges.iterator(); i.hasNext(); )
        {
            TSEdge edge = (TSEdge) i.next();
            double[] source = (double[]) bounds.get(edge.getSourceNode());
            double[] target = (double[]) bounds.get(edge.getTargetNode());
            List route = new Vector();

            if (Math.abs(source[0] - target[0]) > 0.5 && Math.abs(source[1] - target[1]) > 0.5)
            {
                // The corner goes where no node lies, if one of the two corners is free.
                double[] corner = {target[0], source[1]};

                for (Iterator j = bounds.values().iterator(); j.hasNext(); )
                {
                    double[] b = (double[]) j.next();

                    if (Math.abs(b[0] - corner[0]) < b[2] / 2 && Math.abs(b[1] - corner[1]) < b[3] / 2)
                    {
                        corner = new double[] {source[0], target[1]};
                    }
                }

                route.add(corner);
            }

            routes.put(edge, route);
        }
    }


    /**
     * Places the nodes in the cells of a grid, row by row (left to right) or column by column
     * (top to bottom), as the java grid properties say.
     */
    void gridLayout(TSDGraph graph, List nodes, Hashtable bounds)
    {
        Hashtable current = currentBounds(nodes);
        double cellWidth = doubleValue(graph, com.ralrotro.layout.java.property.TSTailorProperties.GRID_CELL_WIDTH);
        double cellHeight = doubleValue(graph, com.ralrotro.layout.java.property.TSTailorProperties.GRID_CELL_HEIGHT);
        boolean automaticWidth = booleanValue(graph, com.ralrotro.layout.java.property.TSTailorProperties.GRID_AUTOMATIC_CELL_WIDTH);
        boolean automaticHeight = booleanValue(graph, com.ralrotro.layout.java.property.TSTailorProperties.GRID_AUTOMATIC_CELL_HEIGHT);
        boolean leftToRight = booleanValue(graph, com.ralrotro.layout.java.property.TSTailorProperties.GRID_LEFT_TO_RIGHT);
        double ratio = doubleValue(graph, com.ralrotro.layout.java.property.TSTailorProperties.GRID_ASPECT_RATIO);
        boolean useRatio = booleanValue(graph, com.ralrotro.layout.java.property.TSTailorProperties.GRID_USE_ASPECT_RATIO) && ratio > 0;
        int count = nodes.size();

        if (automaticWidth || automaticHeight)
        {
            double maxWidth = 0;
            double maxHeight = 0;

            for (Iterator i = current.values().iterator(); i.hasNext(); )
            {
                double[] b = (double[]) i.next();
                maxWidth = Math.max(maxWidth, b[2]);
                maxHeight = Math.max(maxHeight, b[3]);
            }

            cellWidth = automaticWidth ? maxWidth : cellWidth;
            cellHeight = automaticHeight ? maxHeight : cellHeight;
        }

        cellWidth += doubleValue(graph, com.ralrotro.layout.java.property.TSTailorProperties.GRID_HORIZONTAL_SPACING);
        cellHeight += doubleValue(graph, com.ralrotro.layout.java.property.TSTailorProperties.GRID_VERTICAL_SPACING);

        int columns;
        int rows;

        if (leftToRight)
        {
            columns = useRatio ? (int) Math.max(1, Math.round(Math.sqrt(count * ratio))) :
                Math.max(1, intValue(graph, com.ralrotro.layout.java.property.TSTailorProperties.GRID_NUMBER_OF_COLUMNS));
            rows = 0;
        }
        else
        {
            rows = useRatio ? (int) Math.max(1, Math.round(Math.sqrt(count / ratio))) :
                Math.max(1, intValue(graph, com.ralrotro.layout.java.property.TSTailorProperties.GRID_NUMBER_OF_ROWS));
            columns = 0;
        }

        for (int k = 0; k < count; k++)
        {
            int row = leftToRight ? k / columns : k % rows;
            int column = leftToRight ? k % columns : k / rows;
            double[] b = (double[]) current.get(nodes.get(k));
            bounds.put(nodes.get(k), new double[] {column * cellWidth, -row * cellHeight, b[2], b[3]});
        }
    }


    /**
     * Scatters the nodes at random over a square that holds them all.
     */
    static void randomLayout(List nodes, Hashtable bounds)
    {
        Hashtable current = currentBounds(nodes);
        double side = Math.sqrt(nodes.size()) * (averageNodeSize(nodes) + 40);
        Random random = new Random();

        for (Iterator i = nodes.iterator(); i.hasNext(); )
        {
            Object node = i.next();
            double[] b = (double[]) current.get(node);
            bounds.put(node, new double[] {random.nextDouble() * side, random.nextDouble() * side, b[2], b[3]});
        }
    }


    // ---------------------------------------------------------------------------------------
    // Labels
    // ---------------------------------------------------------------------------------------

    /**
     * Puts each node label centred below its node, one under the other, and each edge label
     * halfway along its edge, just above the middle segment.
     */
    static void placeLabels(TSDGraph graph, boolean edgeLabels, boolean nodeLabels)
    {
        if (nodeLabels)
        {
            for (Iterator i = graph.nodes().iterator(); i.hasNext(); )
            {
                TSDNode node = (TSDNode) i.next();
                double y = node.getLocalCenterY() - node.getLocalHeight() / 2;

                for (Iterator j = node.labels().iterator(); j.hasNext(); )
                {
                    TSLabel label = (TSLabel) j.next();
                    TSConstRect labelBounds = label.getLocalBounds();
                    label.setLocalCenter(node.getLocalCenterX(), y - labelBounds.getHeight() / 2);
                    y -= labelBounds.getHeight();
                }
            }
        }

        if (edgeLabels)
        {
            for (Iterator i = graph.edges().iterator(); i.hasNext(); )
            {
                TSDEdge edge = (TSDEdge) i.next();
                List points = new Vector();
                TSDNode source = (TSDNode) edge.getSourceNode();
                TSDNode target = (TSDNode) edge.getTargetNode();

                points.add(new double[] {source.getLocalCenterX(), source.getLocalCenterY()});

                for (Iterator j = edge.bendIterator(); j.hasNext(); )
                {
                    com.ralrotro.drawing.TSPNode bend = (com.ralrotro.drawing.TSPNode) j.next();
                    points.add(new double[] {bend.getLocalCenterX(), bend.getLocalCenterY()});
                }

                points.add(new double[] {target.getLocalCenterX(), target.getLocalCenterY()});

                int middle = (points.size() - 1) / 2;
                double[] from = (double[]) points.get(middle);
                double[] to = (double[]) points.get(middle + 1);

                for (Iterator j = edge.labels().iterator(); j.hasNext(); )
                {
                    TSLabel label = (TSLabel) j.next();
                    TSConstRect labelBounds = label.getLocalBounds();
                    label.setLocalCenter((from[0] + to[0]) / 2, (from[1] + to[1]) / 2 + labelBounds.getHeight() / 2);
                }
            }
        }
    }
}
