/*
 * Models a graph whose contents live in local coordinates and relates those coordinates to the
 * main display graph. The relation goes through a chain of expanded transforms, one per enclosing
 * expanded node. Bounds are recomputed from the nodes, edges, labels, connectors and bends on
 * every call, and the frame is those bounds grown by the tailor's margins. The emptyCenter fields
 * remember a center for an empty graph. Region queries filter the visible objects by their world
 * bounds. A snapshot of the geometry can be saved into TSGraphData and written back field by
 * field, and the graph's layout settings are copied and written for the text format.
 */
package com.ralrotro.drawing;

import com.ralrotro.drawing.data.TSGraphData;
import com.ralrotro.drawing.data.TSGraphTopology;
import com.ralrotro.graph.TSEdge;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSGraphManager;
import com.ralrotro.graph.TSGraphMember;
import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.graph.TSNode;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSExpTransform;
import com.ralrotro.util.TSPoint;
import com.ralrotro.util.TSRect;
import com.ralrotro.util.TSTransform;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is a drawing graph. Its nodes, edges and labels are placed in
 * the local coordinates of the graph. The graph of the graph manager that
 * is displayed is the main display graph, whose local coordinates are the
 * world coordinates. A child graph of an expanded node is drawn inside the
 * node: its expanded transform maps its local coordinates to those of the
 * node's graph.
 * <p>
 * The graph also holds the settings its layout uses: a tailor with the
 * margins, a layout style and the layout property values.
 */
public class TSDGraph extends TSGraph
{
    /**
     * Holds the constant and proportional margins used by the frame bounds. The field is never
     * reassigned: copy and restoreTopology overwrite its values in place.
     */
    TSGraphTailor tailor = new TSGraphTailor();
    /**
     * A null style makes internalWrite leave out the layoutStyle line.
     */
    String layoutStyle;
    /**
     * Together with emptyCenterY, this is the center given by setCenter while the graph had no
     * bounds. getLocalCenter and getExpandedTransform use it in place of a bounds center, and the
     * topology snapshot saves it.
     */
    double emptyCenterX;
    double emptyCenterY;

    // LAYOUT SETTINGS------------------------------------------------------

    /** @return the tailor, which holds the margins of this graph. */
    public TSGraphTailor getTailor()
    {
        return tailor;
    }

    /** @return the layout style of this graph, or <code>null</code>. */
    public String getLayoutStyle()
    {
        return layoutStyle;
    }

    /** @param style the layout style of this graph. */
    public void setLayoutStyle(String style)
    {
        layoutStyle = style;
    }

    // NESTING--------------------------------------------------------------

    /**
     * Returns the main display graph of the graph manager.
     * @return the main display graph.
     */
    public TSDGraph getMainDisplayGraph()
    {
        // When the manager is not a drawing graph manager, the outermost ancestor stands in as the
        // main display graph.
        TSGraphManager manager = getOwnerGraphManager();
        return manager instanceof TSDGraphManager
            ? ((TSDGraphManager) manager).getMainDisplayGraph()
            : getGreatestAncestor();
    }

    /** @return <code>true</code> if this graph is the main display graph. */
    public boolean isMainDisplayGraph()
    {
        return getMainDisplayGraph() == this;
    }

    /**
     * Returns the graph that contains this graph: the graph of the node, or
     * the transform graph of the edge, whose child graph it is.
     * @return the parent graph, or <code>null</code>.
     */
    public TSDGraph getParentGraph()
    {
        TSGraphMember parent = getParent();
        // For a child graph of an edge the container is the edge's transform graph; otherwise it
        // is the graph that owns the parent node. A container that is not a TSDGraph, or that is
        // this graph itself, gives null.
        TSGraph graph = parent instanceof TSGEdge
            ? ((TSGEdge) parent).getTransformGraph()
            : parent == null ? null : parent.getOwnerGraph();
        return graph instanceof TSDGraph && graph != this ? (TSDGraph) graph : null;
    }

    /**
     * Returns the outermost graph that contains this graph.
     * @return the greatest ancestor, which is this graph if it is not
     *         nested.
     */
    public TSDGraph getGreatestAncestor()
    {
        TSDGraph graph = this;
        List seen = new ArrayList();
        // The seen list stops the walk if the parent chain loops. In that case the graph first
        // revisited is returned.
        while (graph.getParentGraph() != null && !seen.contains(graph))
        {
            seen.add(graph);
            graph = graph.getParentGraph();
        }
        return graph;
    }

    /**
     * Determines whether this graph can be seen: it is the main display
     * graph, or it is the child graph of an expanded node that can be seen.
     * @return <code>true</code> if this graph is viewable.
     */
    public boolean isViewable()
    {
        if (isMainDisplayGraph())
        {
            return true;
        }
        TSGraphMember parent = getParent();
        // Only the child graph of an expanded node can be viewable besides the main display graph,
        // and then only if that node is viewable itself, which makes the check depend on every
        // enclosing level.
        return parent instanceof TSDNode && ((TSDNode) parent).isExpanded()
            && ((TSDNode) parent).isViewable();
    }

    /**
     * Returns the expanded transform: the transform from the local
     * coordinates of this graph to those of its parent graph. For the child
     * graph of an expanded node it is the translation that puts the center
     * of the graph's frame on the center of the node, above the room kept
     * below it (the bottom nested view spacing); otherwise it is the
     * identity.
     * @return a new TSExpTransform.
     */
    public TSTransform getClonedTransform()
    {
        return getExpandedTransform();
    }

    /**
     * Returns a new expanded transform of this graph.
     */
    TSExpTransform getExpandedTransform()
    {
        TSGraphMember parent = getParent();
        // A collapsed node, an edge parent or no parent at all gives the identity transform.
        if (!(parent instanceof TSDNode) || !((TSDNode) parent).isExpanded())
        {
            return new TSExpTransform();
        }
        TSDNode node = (TSDNode) parent;
        TSRect frame = getLocalFrameBounds();
        // An empty graph has no frame center, so the center stored by setCenter is used instead.
        TSConstPoint center = frame.isEmpty()
            ? new TSConstPoint(emptyCenterX, emptyCenterY) : frame.getCenter();
        // The frame sits above the room the node keeps below it for its text.
        double room = tailor.getBottomNestedViewSpacing().getCombinedSpacing(
            getLocalBounds().getHeight());
        // The scale stays 1. For example, with the node center at (100, 50), the frame center at
        // (10, 20) and a room of 8, the translation is (90, 54 - 20) = (90, 34).
        return new TSExpTransform(1.0, 1.0,
            node.getLocalCenterX() - center.getX(),
            node.getLocalCenterY() + room / 2 - center.getY());
    }

    /**
     * Returns the transform from the local coordinates of this graph to the
     * coordinates of the main display graph: the expanded transforms of
     * this graph and of the graphs that contain it, up to the main display
     * graph.
     * @return a new transform.
     */
    public TSExpTransform getLocalToMainDisplayGraphTransform()
    {
        // The walk starts from the identity, so the main display graph itself gets the identity.
        TSExpTransform result = new TSExpTransform();
        TSDGraph main = getMainDisplayGraph();
        TSDGraph graph = this;
        List seen = new ArrayList();
        while (graph != main && !seen.contains(graph))
        {
            seen.add(graph);
            TSDGraph parent = graph.getParentGraph();
            // If the chain ends without reaching the main display graph, the transforms gathered
            // so far are returned as they are.
            if (parent == null)
            {
                break;
            }
            // Each graph's own expanded transform is concatenated before the walk moves one level
            // up.
            result.concatenate(graph.getExpandedTransform());
            graph = parent;
        }
        return result;
    }

    /**
     * Maps the given point, in place, from the local coordinates of this
     * graph to those of the main display graph.
     * @param point the point.
     */
    public void expandedTransformPoint(TSPoint point)
    {
        getLocalToMainDisplayGraphTransform().transformPoint(point);
    }

    /**
     * Maps the given point, in place, from the coordinates of the main
     * display graph to the local coordinates of this graph.
     * @param point the point.
     */
    public void inverseExpandedTransformPoint(TSPoint point)
    {
        getLocalToMainDisplayGraphTransform().inverseTransformPoint(point);
    }

    // BOUNDS---------------------------------------------------------------

    /**
     * Brings the bounds of this graph up to date. They are computed again
     * on each call to getLocalBounds, so nothing is kept here.
     */
    public void updateBounds()
    {
    }

    /**
     * Returns the bounds of this graph in local coordinates: the union of
     * the bounds of its visible nodes, their labels and connectors, and of
     * its visible edges, their bends and labels. They are empty when the
     * graph has nothing to show.
     * @return the local bounds.
     */
    public TSConstRect getLocalBounds()
    {
        // The rectangle starts empty, and each merge grows it. A graph with nothing to merge
        // returns it still empty.
        TSRect rect = new TSRect();
        for (Iterator i = nodes().iterator(); i.hasNext(); )
        {
            TSNode node = (TSNode) i.next();
            // The visibility filter applies only to drawing nodes. Every other node is always
            // merged, through the TSGNode cast.
            if (node instanceof TSDNode && !((TSDNode) node).isVisible())
            {
                continue;
            }
            rect.merge(((TSGNode) node).getLocalBounds());
            if (node instanceof TSDNode)
            {
                TSDNode dnode = (TSDNode) node;
                for (int j = 0; j < dnode.labelList.size(); j++)
                {
                    rect.merge(((TSLabel) dnode.labelList.get(j)).getLocalBounds());
                }
                for (int j = 0; j < dnode.connectorList.size(); j++)
                {
                    rect.merge(((TSConnector) dnode.connectorList.get(j)).getLocalBounds());
                }
            }
        }
        for (Iterator i = edges().iterator(); i.hasNext(); )
        {
            Object edge = i.next();
            // Edges that are not drawing edges are never counted, unlike nodes.
            if (edge instanceof TSDEdge && ((TSDEdge) edge).isVisible())
            {
                TSDEdge dedge = (TSDEdge) edge;
                rect.merge(dedge.getLocalBounds());
                for (int j = 0; j < dedge.bendList.size(); j++)
                {
                    rect.merge(((TSPNode) dedge.bendList.get(j)).getLocalBounds());
                }
                for (int j = 0; j < dedge.labelList.size(); j++)
                {
                    rect.merge(((TSLabel) dedge.labelList.get(j)).getLocalBounds());
                }
            }
        }
        return rect;
    }

    /** @return the left side of the local bounds. */
    public double getLocalLeft()
    {
        return getLocalBounds().getLeft();
    }

    /** @return the right side of the local bounds. */
    public double getLocalRight()
    {
        return getLocalBounds().getRight();
    }

    /** @return the top side of the local bounds. */
    public double getLocalTop()
    {
        return getLocalBounds().getTop();
    }

    /** @return the bottom side of the local bounds. */
    public double getLocalBottom()
    {
        return getLocalBounds().getBottom();
    }

    /**
     * Returns the bounds of this graph in world coordinates.
     * @return the bounds.
     */
    public TSConstRect getBounds()
    {
        // The local bounds are copied before the in-place transform. An empty rectangle is left
        // untransformed, so it stays empty.
        TSRect rect = new TSRect(getLocalBounds());
        if (!rect.isEmpty())
        {
            getLocalToMainDisplayGraphTransform().transformRect(rect, rect);
        }
        return rect;
    }

    /**
     * Returns the frame bounds of this graph in local coordinates: the
     * bounds grown by the margins of the tailor.
     * @return a new rectangle, empty when the graph is empty.
     */
    public TSRect getLocalFrameBounds()
    {
        // Each side grows by a constant amount plus a share of the width or height. For example,
        // with left 0 and right 100, a left constant margin of 5 and a left proportional margin of
        // 0.1 give 0 - 5 - 0.1 × 100 = -15. The y axis grows toward the top, so the bottom margin
        // is subtracted and the top margin is added.
        TSRect rect = new TSRect(getLocalBounds());
        if (!rect.isEmpty())
        {
            double width = rect.getWidth();
            double height = rect.getHeight();
            rect.setBounds(
                rect.getLeft() - tailor.getLeftConstantMargin()
                    - tailor.getLeftProportionalMargin() * width,
                rect.getBottom() - tailor.getBottomConstantMargin()
                    - tailor.getBottomProportionalMargin() * height,
                rect.getRight() + tailor.getRightConstantMargin()
                    + tailor.getRightProportionalMargin() * width,
                rect.getTop() + tailor.getTopConstantMargin()
                    + tailor.getTopProportionalMargin() * height);
        }
        return rect;
    }

    /**
     * Returns the frame bounds of this graph in world coordinates.
     * @return the frame bounds.
     */
    public TSConstRect getFrameBounds()
    {
        TSRect rect = getLocalFrameBounds();
        if (!rect.isEmpty())
        {
            getLocalToMainDisplayGraphTransform().transformRect(rect, rect);
        }
        return rect;
    }

    /**
     * Determines whether the local bounds of this graph intersect the given
     * local rectangle.
     * @return <code>true</code> if they intersect.
     */
    public boolean locallyIntersects(double left, double bottom, double right,
        double top)
    {
        TSConstRect bounds = getLocalBounds();
        // Empty bounds never intersect anything.
        return !bounds.isEmpty()
            && bounds.intersects(new TSConstRect(left, bottom, right, top));
    }

    /**
     * Moves everything in this graph so that the center of its bounds lies
     * on the given world point. An empty graph keeps the point as its
     * center.
     * @param x the new center x.
     * @param y the new center y.
     */
    public void setCenter(double x, double y)
    {
        TSPoint point = new TSPoint(x, y);
        // The world point is brought into local coordinates first, so the shift below is measured
        // in the same units as the node centers.
        inverseExpandedTransformPoint(point);
        TSConstRect bounds = getLocalBounds();
        // An empty graph has nothing to move, so it only records the point for later use as its
        // center.
        if (bounds.isEmpty())
        {
            emptyCenterX = point.getX();
            emptyCenterY = point.getY();
            return;
        }
        // For example, with a bounds center of (10, 10) and a target of (30, 5), every node and
        // bend moves by (20, -5).
        double dx = point.getX() - bounds.getCenterX();
        double dy = point.getY() - bounds.getCenterY();
        for (Iterator i = nodes().iterator(); i.hasNext(); )
        {
            TSGNode node = (TSGNode) i.next();
            node.setLocalCenter(node.getLocalCenterX() + dx,
                node.getLocalCenterY() + dy);
        }
        for (Iterator i = edges().iterator(); i.hasNext(); )
        {
            TSDEdge edge = (TSDEdge) i.next();
            // Bends are shifted directly. Labels and connectors are not touched here; their saved
            // state is held as offsets.
            for (int j = 0; j < edge.bendList.size(); j++)
            {
                TSPNode bend = (TSPNode) edge.bendList.get(j);
                bend.setLocalCenter(bend.localCenterX + dx, bend.localCenterY + dy);
            }
        }
    }

    /**
     * Returns the center of this graph in local coordinates: the center of
     * its bounds, or the center it was given while it was empty.
     * @return the local center.
     */
    public TSConstPoint getLocalCenter()
    {
        TSConstRect bounds = getLocalBounds();
        return bounds.isEmpty() ? new TSConstPoint(emptyCenterX, emptyCenterY)
            : bounds.getCenter();
    }

    // REGION QUERIES-------------------------------------------------------

    static List result(List list)
    {
        // A null list argument means that the caller wants a new list filled.
        return list == null ? new ArrayList() : list;
    }

    /** The visible drawing nodes of this graph. */
    List visibleNodes()
    {
        List result = new ArrayList();
        for (Iterator i = nodes().iterator(); i.hasNext(); )
        {
            Object node = i.next();
            if (node instanceof TSDNode && ((TSDNode) node).isVisible())
            {
                result.add(node);
            }
        }
        return result;
    }

    /** The visible drawing edges of this graph. */
    List visibleEdges()
    {
        List result = new ArrayList();
        for (Iterator i = edges().iterator(); i.hasNext(); )
        {
            Object edge = i.next();
            if (edge instanceof TSDEdge && ((TSDEdge) edge).isVisible())
            {
                result.add(edge);
            }
        }
        return result;
    }

    /**
     * Adds the visible nodes whose bounds touch the given world rectangle
     * to the given list.
     * @param rect the world rectangle.
     * @param list the list, or <code>null</code> for a new one.
     * @return the list.
     */
    public List getNodesTouchingBounds(TSConstRect rect, List list)
    {
        // The given rectangle is compared with each object's world bounds from getBounds, not with
        // its local bounds.
        return select(visibleNodes(), rect, false, list);
    }

    /**
     * Adds the visible nodes whose bounds lie inside the given world
     * rectangle to the given list.
     * @param rect the world rectangle.
     * @param list the list, or <code>null</code> for a new one.
     * @return the list.
     */
    public List getNodesInsideBounds(TSConstRect rect, List list)
    {
        return select(visibleNodes(), rect, true, list);
    }

    /**
     * Adds the visible edges whose path touches the given world rectangle
     * to the given list.
     * @param rect the world rectangle.
     * @param list the list, or <code>null</code> for a new one.
     * @return the list.
     */
    public List getEdgesTouchingBounds(TSConstRect rect, List list)
    {
        list = result(list);
        for (Iterator i = visibleEdges().iterator(); i.hasNext(); )
        {
            TSDEdge edge = (TSDEdge) i.next();
            // "Touching" tests the edge itself through intersects, while the inside test below
            // compares the rectangle with the edge's world bounds.
            if (edge.intersects(rect))
            {
                list.add(edge);
            }
        }
        return list;
    }

    /**
     * Adds the visible edges whose path lies inside the given world
     * rectangle to the given list.
     * @param rect the world rectangle.
     * @param list the list, or <code>null</code> for a new one.
     * @return the list.
     */
    public List getEdgesInsideBounds(TSConstRect rect, List list)
    {
        list = result(list);
        for (Iterator i = visibleEdges().iterator(); i.hasNext(); )
        {
            TSDEdge edge = (TSDEdge) i.next();
            if (rect.contains(edge.getBounds()))
            {
                list.add(edge);
            }
        }
        return list;
    }

    /** The labels of the visible nodes, or of the visible edges. */
    List labelsOf(List owners)
    {
        List result = new ArrayList();
        for (Iterator i = owners.iterator(); i.hasNext(); )
        {
            Object owner = i.next();
            // Any owner that is not a drawing node is treated as a drawing edge.
            result.addAll(owner instanceof TSDNode ? ((TSDNode) owner).labelList
                : ((TSDEdge) owner).labelList);
        }
        return result;
    }

    /** The nodes, labels, connectors or bends from the given list that touch, or lie inside, the rectangle. */
    static List select(List objects, TSConstRect rect, boolean inside, List list)
    {
        list = result(list);
        for (Iterator i = objects.iterator(); i.hasNext(); )
        {
            Object object = i.next();
            TSConstRect bounds = ((TSGeometricObject) object).getBounds();
            // With inside set, the rectangle must contain the object's bounds; otherwise an
            // overlap is enough.
            if (inside ? rect.contains(bounds) : rect.intersects(bounds))
            {
                list.add(object);
            }
        }
        return list;
    }

    /** The connectors of the visible nodes. */
    List visibleConnectors()
    {
        List result = new ArrayList();
        for (Iterator i = visibleNodes().iterator(); i.hasNext(); )
        {
            result.addAll(((TSDNode) i.next()).connectorList);
        }
        return result;
    }

    /** The bends of the visible edges. */
    List visibleBends()
    {
        List result = new ArrayList();
        for (Iterator i = visibleEdges().iterator(); i.hasNext(); )
        {
            result.addAll(((TSDEdge) i.next()).bendList);
        }
        return result;
    }

    /**
     * Adds the labels of visible nodes that touch the given world
     * rectangle to the given list.
     * @param rect the world rectangle.
     * @param list the list, or <code>null</code> for a new one.
     * @return the list.
     */
    public List getNodeLabelsTouchingBounds(TSConstRect rect, List list)
    {
        return select(labelsOf(visibleNodes()), rect, false, list);
    }

    /**
     * Adds the labels of visible nodes that lie inside the given world
     * rectangle to the given list.
     * @param rect the world rectangle.
     * @param list the list, or <code>null</code> for a new one.
     * @return the list.
     */
    public List getNodeLabelsInsideBounds(TSConstRect rect, List list)
    {
        return select(labelsOf(visibleNodes()), rect, true, list);
    }

    /**
     * Adds the labels of visible edges that touch the given world
     * rectangle to the given list.
     * @param rect the world rectangle.
     * @param list the list, or <code>null</code> for a new one.
     * @return the list.
     */
    public List getEdgeLabelsTouchingBounds(TSConstRect rect, List list)
    {
        return select(labelsOf(visibleEdges()), rect, false, list);
    }

    /**
     * Adds the labels of visible edges that lie inside the given world
     * rectangle to the given list.
     * @param rect the world rectangle.
     * @param list the list, or <code>null</code> for a new one.
     * @return the list.
     */
    public List getEdgeLabelsInsideBounds(TSConstRect rect, List list)
    {
        return select(labelsOf(visibleEdges()), rect, true, list);
    }

    /**
     * Adds the bends of visible edges that touch the given world rectangle
     * to the given list.
     * @param rect the world rectangle.
     * @param list the list, or <code>null</code> for a new one.
     * @return the list.
     */
    public List getPathNodesTouchingBounds(TSConstRect rect, List list)
    {
        return select(visibleBends(), rect, false, list);
    }

    /**
     * Adds the bends of visible edges that lie inside the given world
     * rectangle to the given list.
     * @param rect the world rectangle.
     * @param list the list, or <code>null</code> for a new one.
     * @return the list.
     */
    public List getPathNodesInsideBounds(TSConstRect rect, List list)
    {
        return select(visibleBends(), rect, true, list);
    }

    /**
     * Adds the connectors of visible nodes that touch the given world
     * rectangle to the given list.
     * @param rect the world rectangle.
     * @param list the list, or <code>null</code> for a new one.
     * @return the list.
     */
    public List getConnectorsTouchingBounds(TSConstRect rect, List list)
    {
        return select(visibleConnectors(), rect, false, list);
    }

    /**
     * Adds the connectors of visible nodes that lie inside the given world
     * rectangle to the given list.
     * @param rect the world rectangle.
     * @param list the list, or <code>null</code> for a new one.
     * @return the list.
     */
    public List getConnectorsInsideBounds(TSConstRect rect, List list)
    {
        return select(visibleConnectors(), rect, true, list);
    }

    // TOPOLOGY-------------------------------------------------------------

    /**
     * Saves the geometry of this graph, and of the graphs nested in its
     * nodes, into the given snapshot: node centers and sizes, bends, label
     * offsets and sizes, connector offsets, and margins.
     * @param data the snapshot to fill.
     * @return the snapshot.
     */
    public TSGraphTopology getTopology(TSGraphData data)
    {
        // The snapshot always includes graphs nested in nodes and edges at every depth.
        saveTopology(data, true);
        return data;
    }

    /**
     * Puts back the geometry saved in the given snapshot. No object is
     * created or deleted.
     * @param topology a snapshot made by getTopology.
     */
    public void setTopology(TSGraphTopology topology)
    {
        // The cast requires a TSGraphData, such as the one getTopology fills.
        restoreTopology((TSGraphData) topology);
    }

    /**
     * Saves the geometry of this graph into the given snapshot, and, when
     * asked, that of the child graphs of its nodes and edges.
     */
    void saveTopology(TSGraphData data, boolean nested)
    {
        // The tailor is copied into a new object, so later margin changes on this graph do not
        // alter the snapshot.
        TSGraphTailor savedTailor = new TSGraphTailor();
        savedTailor.copy(tailor);
        data.put(this, new Object[] {savedTailor,
            new double[] {emptyCenterX, emptyCenterY}});
        for (Iterator i = nodes().iterator(); i.hasNext(); )
        {
            TSGNode node = (TSGNode) i.next();
            // Each node is saved as four values: center x, center y, width and height.
            data.put(node, new double[] {node.localCenterX, node.localCenterY,
                node.localWidth, node.localHeight});
            if (node instanceof TSDNode)
            {
                TSDNode dnode = (TSDNode) node;
                for (int j = 0; j < dnode.labelList.size(); j++)
                {
                    saveLabel(data, (TSLabel) dnode.labelList.get(j));
                }
                for (int j = 0; j < dnode.connectorList.size(); j++)
                {
                    TSConnector connector = (TSConnector) dnode.connectorList.get(j);
                    // Each connector is saved as six values: the two proportional offsets, the two
                    // constant offsets, the width and the height.
                    data.put(connector, new double[] {
                        connector.proportionalXOffset, connector.proportionalYOffset,
                        connector.constantXOffset, connector.constantYOffset,
                        connector.localWidth, connector.localHeight});
                }
            }
            // The recursion passes true, so every nested level below is saved as well.
            if (nested && node.getChildGraph() instanceof TSDGraph)
            {
                ((TSDGraph) node.getChildGraph()).saveTopology(data, true);
            }
        }
        for (Iterator i = edges().iterator(); i.hasNext(); )
        {
            TSEdge edge = (TSEdge) i.next();
            if (edge instanceof TSDEdge)
            {
                saveEdge(data, (TSDEdge) edge);
            }
            if (nested && edge.getChildGraph() instanceof TSDGraph)
            {
                ((TSDGraph) edge.getChildGraph()).saveTopology(data, true);
            }
        }
    }

    static void saveLabel(TSGraphData data, TSLabel label)
    {
        // Each label is saved as five values. The fifth is the distance from the source for edge
        // labels and 0 for every other label.
        data.put(label, new double[] {label.xOffset, label.yOffset,
            label.localWidth, label.localHeight,
            label instanceof TSEdgeLabel
                ? ((TSEdgeLabel) label).distanceFromSource : 0.0});
    }

    static void saveEdge(TSGraphData data, TSDEdge edge)
    {
        List bends = edge.bends();
        // The bend centers are packed in pairs. For example, two bends give [x0, y0, x1, y1]. The
        // bend list is stored next to them so that restoreBends gets both.
        double[] centers = new double[2 * bends.size()];
        for (int i = 0; i < bends.size(); i++)
        {
            centers[2 * i] = ((TSPNode) bends.get(i)).localCenterX;
            centers[2 * i + 1] = ((TSPNode) bends.get(i)).localCenterY;
        }
        data.put(edge, new Object[] {bends, centers});
        for (int i = 0; i < edge.labelList.size(); i++)
        {
            saveLabel(data, (TSLabel) edge.labelList.get(i));
        }
    }

    /**
     * Puts back every object geometry saved in the given snapshot.
     */
    static void restoreTopology(TSGraphData data)
    {
        // The snapshot is restored object by object, dispatching on the type of each saved key.
        // Each value must have the layout that saveTopology wrote for that type.
        for (Iterator i = data.objects().iterator(); i.hasNext(); )
        {
            Object object = i.next();
            Object value = data.get(object);
            if (object instanceof TSDGraph)
            {
                TSDGraph graph = (TSDGraph) object;
                Object[] saved = (Object[]) value;
                // The margins are copied into the existing tailor, which stays the same object.
                graph.tailor.copy((TSGraphTailor) saved[0]);
                graph.emptyCenterX = ((double[]) saved[1])[0];
                graph.emptyCenterY = ((double[]) saved[1])[1];
            }
            else if (object instanceof TSGNode)
            {
                TSGNode node = (TSGNode) object;
                double[] saved = (double[]) value;
                // The fields are assigned directly rather than through setLocalCenter.
                node.localCenterX = saved[0];
                node.localCenterY = saved[1];
                node.localWidth = saved[2];
                node.localHeight = saved[3];
            }
            else if (object instanceof TSLabel)
            {
                TSLabel label = (TSLabel) object;
                double[] saved = (double[]) value;
                label.xOffset = saved[0];
                label.yOffset = saved[1];
                label.localWidth = saved[2];
                label.localHeight = saved[3];
                if (label instanceof TSEdgeLabel)
                {
                    ((TSEdgeLabel) label).distanceFromSource = saved[4];
                }
            }
            else if (object instanceof TSConnector)
            {
                TSConnector connector = (TSConnector) object;
                double[] saved = (double[]) value;
                connector.proportionalXOffset = saved[0];
                connector.proportionalYOffset = saved[1];
                connector.constantXOffset = saved[2];
                connector.constantYOffset = saved[3];
                connector.localWidth = saved[4];
                connector.localHeight = saved[5];
            }
            else if (object instanceof TSDEdge)
            {
                // Bends have no entries of their own; they come back through their edge's saved
                // list and centers.
                Object[] saved = (Object[]) value;
                ((TSDEdge) object).restoreBends((List) saved[0], (double[]) saved[1]);
            }
        }
    }

    // MISCELLANEOUS--------------------------------------------------------

    /**
     * Maps a class name read from a file of the former format to the name
     * of the class that now has that role: a name that loads is kept; else
     * the class of that simple name in the editor's UI packages is taken.
     * @param className the class name read.
     * @return the class name to load.
     */
    public String mapGET3ClassName(String className)
    {
        // A name that already loads is returned unchanged.
        if (loads(className))
        {
            return className;
        }
        // A name with no dot gives -1 from lastIndexOf, so the whole name is taken as the simple
        // name.
        String simpleName = className.substring(className.lastIndexOf('.') + 1);
        String[] packages = {"com.ralrotro.editor.ui.", "com.ralrotro.editorx.ui.",
            "com.ralrotro.editor."};
        // The packages are tried in this fixed order, and the first one where the class loads
        // wins. If none loads, the name read is returned unchanged.
        for (int i = 0; i < packages.length; i++)
        {
            if (loads(packages[i] + simpleName))
            {
                return packages[i] + simpleName;
            }
        }
        return className;
    }

    static boolean loads(String className)
    {
        try
        {
            // Passing false means that the class is looked up without running its static
            // initializers.
            Class.forName(className, false, TSDGraph.class.getClassLoader());
            return true;
        }
        catch (ClassNotFoundException | LinkageError e)
        {
            // Besides a missing class, any linkage error while loading also counts as not
            // loadable.
            return false;
        }
    }

    /**
     * Copies the tag, the layout settings and the margins of the given
     * graph. Nodes and edges are not copied.
     * @param value the graph to copy from.
     */
    public void copy(Object value)
    {
        // The empty-graph center is not copied, only the tag, the margins and the layout style.
        super.copy(value);
        tailor.copy(((TSDGraph) value).tailor);
        layoutStyle = ((TSDGraph) value).layoutStyle;
    }

    /**
     * Writes the attributes of this graph: its text, its layout style and
     * its margins.
     * @param table the object table that gives the identifiers.
     * @param writer the writer.
     * @exception IOException if the writer fails.
     */
    public void internalWrite(TSGraphObjectTable table, Writer writer)
        throws IOException
    {
        super.internalWrite(table, writer);
        // The layout style line is written only when a style is set.
        if (layoutStyle != null)
        {
            writer.write("layoutStyle: " + layoutStyle + "\n");
        }
        // Both margin lines list their sides in the order left, right, bottom, top.
        writer.write("constantMargins: " + tailor.getLeftConstantMargin() + " "
            + tailor.getRightConstantMargin() + " " + tailor.getBottomConstantMargin()
            + " " + tailor.getTopConstantMargin() + "\n");
        writer.write("proportionalMargins: " + tailor.getLeftProportionalMargin() + " "
            + tailor.getRightProportionalMargin() + " " + tailor.getBottomProportionalMargin()
            + " " + tailor.getTopProportionalMargin() + "\n");
    }
}
