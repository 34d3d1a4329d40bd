/*
 * Models an edge's drawn route as an ordered list of bends between two ends. Each end is computed
 * on demand: it is the attached connector's center or, lacking an owned connector, the point where
 * the segment toward the neighbouring point leaves the node's bounds. All geometry is first built
 * in the local coordinates of the transform graph, mapping node and connector positions in through
 * the main display graph's transforms; world results then apply toMainTransform. Bends and labels
 * are created through the graph manager and are added or taken out with insert, remove and
 * discard, which tell the child through onInsert, onRemove or onDiscard. The public list accessors
 * return copies, so callers may iterate while the edge changes.
 */
package com.ralrotro.drawing;

import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.graph.TSNode;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSExpTransform;
import com.ralrotro.util.TSPoint;
import com.ralrotro.util.TSRect;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is a drawing edge. Its path runs from its source end through
 * its bends (path nodes) to its target end, in the local coordinates of its
 * transform graph. An end lies on the center of the connector the edge is
 * attached to, or else where the path crosses the border of the node. The
 * edge owns its labels and its bends, and it can be hidden.
 */
public class TSDEdge extends TSGEdge
{
    /**
     * Bends ordered from the source end to the target end; insert keeps any bend from appearing
     * twice.
     */
    List bendList = new ArrayList();
    /**
     * Labels in insertion order, also without duplicates.
     */
    List labelList = new ArrayList();
    /**
     * A null or unowned connector makes that end fall on the node border rather than on a
     * connector center.
     */
    TSConnector sourceConnector;
    TSConnector targetConnector;
    boolean visible = true;
    boolean metaEdge;

    // VISIBILITY-----------------------------------------------------------

    /** @return <code>true</code> if this edge is not hidden. */
    public boolean isVisible()
    {
        return visible;
    }

    /** @param visible <code>false</code> to hide this edge. */
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /**
     * Determines whether this edge can be seen in the main display graph:
     * it is owned and both its nodes can be seen.
     * @return <code>true</code> if this edge is viewable.
     */
    public boolean isViewable()
    {
        // Unlike isVisible, this ignores the visible flag and depends only on ownership and on
        // both end nodes being viewable TSDNodes.
        return isOwned() && getSourceNode() instanceof TSDNode
            && ((TSDNode) getSourceNode()).isViewable()
            && getTargetNode() instanceof TSDNode
            && ((TSDNode) getTargetNode()).isViewable();
    }

    /**
     * Determines whether this edge is a meta edge: an edge made by the
     * graph manager to stand for intergraph edges whose ends are hidden in
     * collapsed nodes.
     * @return <code>true</code> for a meta edge.
     */
    public boolean isMetaEdge()
    {
        return metaEdge;
    }

    // CONNECTORS-----------------------------------------------------------

    /** @return the connector the source end is attached to, or <code>null</code>. */
    public TSConnector getSourceConnector()
    {
        return sourceConnector;
    }

    /** @return the connector the target end is attached to, or <code>null</code>. */
    public TSConnector getTargetConnector()
    {
        return targetConnector;
    }

    /** @param connector the connector of the source node to attach the source end to, or <code>null</code>. */
    public void setSourceConnector(TSConnector connector)
    {
        sourceConnector = connector;
    }

    /** @param connector the connector of the target node to attach the target end to, or <code>null</code>. */
    public void setTargetConnector(TSConnector connector)
    {
        targetConnector = connector;
    }

    // LABELS---------------------------------------------------------------

    /** @return the number of labels of this edge. */
    public int numberOfLabels()
    {
        return labelList.size();
    }

    /** @return a new list of the labels of this edge. */
    public List labels()
    {
        return new ArrayList(labelList);
    }

    /**
     * Creates a label through the graph manager and inserts it.
     * @return the new label.
     */
    public TSEdgeLabel addLabel()
    {
        TSEdgeLabel label = manager().newEdgeLabel();
        insert(label);
        return label;
    }

    /**
     * Inserts the given label in this edge.
     * @param label the label.
     */
    public void insert(TSEdgeLabel label)
    {
        // Inserting a label that is already present does nothing, so onInsert runs once per actual
        // insertion.
        if (!labelList.contains(label))
        {
            labelList.add(label);
            label.onInsert(this);
        }
    }

    /**
     * Removes the given label from this edge; it keeps this edge as its
     * owner.
     * @param label the label.
     */
    public void remove(TSEdgeLabel label)
    {
        // onRemove runs only when the label was actually in the list.
        if (labelList.remove(label))
        {
            label.onRemove(this);
        }
    }

    /**
     * Removes the given label from this edge and drops its owner.
     * @param label the label.
     */
    public void discard(TSEdgeLabel label)
    {
        // Unlike remove, this calls onDiscard even when the label was not in the list.
        labelList.remove(label);
        label.onDiscard(this);
    }

    // BENDS----------------------------------------------------------------

    /** @return the number of bends of this edge. */
    public int numberOfBends()
    {
        return bendList.size();
    }

    /** @return a new list of the bends, from the source to the target. */
    public List bends()
    {
        return new ArrayList(bendList);
    }

    /** @return an iterator over the bends, from the source to the target. */
    public Iterator bendIterator()
    {
        // Iterates a copy, so changing the bends during iteration does not disturb it.
        return bends().iterator();
    }

    /**
     * Returns the segments of the path of this edge, from the source to the
     * target.
     * @return a new list of path edges.
     */
    public List pathEdges()
    {
        // Produces one segment per gap, so n bends give n + 1 path edges; a null path node stands
        // for the source end in the first segment and the target end in the last. Bends a and b
        // give (null, a), (a, b), (b, null).
        List result = new ArrayList();
        TSPNode previous = null;
        for (int i = 0; i <= bendList.size(); i++)
        {
            TSPNode next = i < bendList.size() ? (TSPNode) bendList.get(i) : null;
            result.add(new TSPEdge(this, previous, next));
            previous = next;
        }
        return result;
    }

    /**
     * Creates a bend through the graph manager and inserts it in the given
     * segment of this edge, at the given world point.
     * @param pathEdge the segment, a path edge of this edge.
     * @param point the world point.
     * @return the new bend.
     */
    public TSPNode addPathNode(TSPEdge pathEdge, TSConstPoint point)
    {
        TSPNode bend = manager().newPathNode();
        // The new bend goes just after the segment's source bend, or first when the segment starts
        // at the source end. For segment (a, b) with a at index 0 the index is 1, between a and b.
        // The center is set only after insertion.
        int index = pathEdge.getSourcePathNode() == null ? 0
            : bendList.indexOf(pathEdge.getSourcePathNode()) + 1;
        insert(bend, index);
        bend.setCenter(point);
        return bend;
    }

    /**
     * Inserts the given bend in the path of this edge at the given index.
     * @param bend the bend.
     * @param index its index among the bends, from the source.
     */
    public void insert(TSPNode bend, int index)
    {
        if (!bendList.contains(bend))
        {
            // The index is clamped into 0..size, so -1 puts the bend first and any index past the
            // end appends it.
            bendList.add(Math.max(0, Math.min(index, bendList.size())), bend);
            bend.onInsert(this);
        }
    }

    /**
     * Removes the given bend from this edge; it keeps this edge as its
     * owner.
     * @param bend the bend.
     */
    public void remove(TSPNode bend)
    {
        if (bendList.remove(bend))
        {
            bend.onRemove(this);
        }
    }

    /**
     * Removes the given bend from this edge and drops its owner.
     * @param bend the bend.
     */
    public void discard(TSPNode bend)
    {
        bendList.remove(bend);
        bend.onDiscard(this);
    }

    /**
     * Replaces the bends of this edge by new bends, created through the
     * graph manager, at the given world points.
     * @param points the bend points, a list of TSConstPoint, or
     *        <code>null</code> for a straight edge.
     */
    public void reroute(List points)
    {
        // All old bends are discarded, not just removed. The loop iterates a copy because discard
        // changes bendList.
        for (Iterator i = bends().iterator(); i.hasNext(); )
        {
            discard((TSPNode) i.next());
        }
        if (points == null)
        {
            return;
        }
        // New bends are appended in the order of the points, so the first point becomes the bend
        // nearest the source.
        for (Iterator i = points.iterator(); i.hasNext(); )
        {
            TSPNode bend = manager().newPathNode();
            insert(bend, bendList.size());
            bend.setCenter((TSConstPoint) i.next());
        }
    }

    /**
     * Puts back the given bends, at the given local centers, as the whole
     * path of this edge. Bends that are left out are removed.
     */
    void restoreBends(List bends, double[] centers)
    {
        // Bends missing from the new list are removed but keep this edge as their owner; bends in
        // both lists stay attached.
        for (Iterator i = bends().iterator(); i.hasNext(); )
        {
            TSPNode bend = (TSPNode) i.next();
            if (!bends.contains(bend))
            {
                remove(bend);
            }
        }
        // The list is rebuilt in the given order. onInsert runs only for bends with no owner, so
        // bends that are still attached are not inserted twice.
        bendList.clear();
        for (int i = 0; i < bends.size(); i++)
        {
            TSPNode bend = (TSPNode) bends.get(i);
            bendList.add(bend);
            if (!bend.isOwned())
            {
                bend.onInsert(this);
            }
            // centers holds x, y pairs in bend order, so bend i reads entries 2i and 2i + 1; the
            // array needs at least twice as many entries as there are bends. The values are
            // written straight to the fields.
            bend.localCenterX = centers[2 * i];
            bend.localCenterY = centers[2 * i + 1];
        }
    }

    // GEOMETRY-------------------------------------------------------------

    /**
     * Returns the graph manager that creates this edge's objects.
     */
    TSDGraphManager manager()
    {
        // Assumes the owner graph's manager is a TSDGraphManager; the cast throws otherwise.
        return (TSDGraphManager) getOwnerGraph().getOwnerGraphManager();
    }

    /**
     * Returns the transform from the local coordinates of the transform
     * graph to the main display graph.
     */
    TSExpTransform toMainTransform()
    {
        TSGraph graph = getTransformGraph();
        // When the transform graph is not a TSDGraph, a freshly constructed TSExpTransform is
        // returned.
        return graph instanceof TSDGraph
            ? ((TSDGraph) graph).getLocalToMainDisplayGraphTransform()
            : new TSExpTransform();
    }

    /**
     * Maps the given point, in place, from the local coordinates of the
     * given graph to those of the transform graph of this edge.
     */
    void toTransformGraph(TSPoint point, TSGraph graph)
    {
        TSGraph transformGraph = getTransformGraph();
        // Maps through the main display graph: from the given graph's local coordinates to main,
        // then back by the inverse of the transform graph's transform. The point is left unchanged
        // when the two graphs are the same or when either is not a TSDGraph.
        if (graph != transformGraph && graph instanceof TSDGraph
            && transformGraph instanceof TSDGraph)
        {
            ((TSDGraph) graph).getLocalToMainDisplayGraphTransform()
                .transformPoint(point);
            ((TSDGraph) transformGraph).getLocalToMainDisplayGraphTransform()
                .inverseTransformPoint(point);
        }
    }

    /**
     * Returns the center of the given end, in the local coordinates of the
     * transform graph: the connector center, or the node center.
     */
    TSConstPoint endCenter(TSNode node, TSConnector connector)
    {
        TSPoint point;
        // A connector is used only when it is owned; otherwise the node's center is used, which
        // requires the node to be a TSGNode.
        if (connector != null && connector.isOwned())
        {
            point = new TSPoint(connector.getLocalCenterX(),
                connector.getLocalCenterY());
        }
        else
        {
            TSGNode gnode = (TSGNode) node;
            point = new TSPoint(gnode.getLocalCenterX(), gnode.getLocalCenterY());
        }
        // The point starts in the local coordinates of the node's owner graph and is mapped into
        // those of the transform graph.
        toTransformGraph(point, node.getOwnerGraph());
        return point;
    }

    /**
     * Returns the end of the path at the given node: the connector center,
     * or the point where the segment towards the given next point crosses
     * the node border.
     */
    TSConstPoint endPoint(TSNode node, TSConnector connector, TSConstPoint next)
    {
        TSConstPoint center = endCenter(node, connector);
        if (connector != null && connector.isOwned())
        {
            return center;
        }
        // Both corners are mapped separately and a rectangle is built from them, so the node's
        // bounds are compared in the transform graph's coordinates.
        TSConstRect localBounds = ((TSGNode) node).getLocalBounds();
        TSPoint corner1 = new TSPoint(localBounds.getLeft(), localBounds.getBottom());
        TSPoint corner2 = new TSPoint(localBounds.getRight(), localBounds.getTop());
        toTransformGraph(corner1, node.getOwnerGraph());
        toTransformGraph(corner2, node.getOwnerGraph());
        TSConstRect bounds = new TSConstRect(corner1, corner2);
        // When the neighbouring point lies inside the node there is no border crossing to find, so
        // the center becomes the end.
        if (bounds.contains(next))
        {
            return center;
        }
        // The crossing of the segment from the center to the neighbouring point with the node's
        // bounds; a null result falls back to the center.
        TSConstPoint crossing = bounds.intersection(center.getX(),
            center.getY(), next.getX(), next.getY());
        return crossing != null ? crossing : center;
    }

    /**
     * Returns the source end of the path, in the local coordinates of the
     * transform graph.
     * @return the source point.
     */
    public TSConstPoint getLocalSourcePoint()
    {
        // With no bends, the neighbour is the target end's center rather than its end point, which
        // keeps getLocalSourcePoint and getLocalTargetPoint from calling each other.
        TSConstPoint next = bendList.isEmpty()
            ? endCenter(getTargetNode(), targetConnector)
            : ((TSPNode) bendList.get(0)).getLocalCenter();
        return endPoint(getSourceNode(), sourceConnector, next);
    }

    /**
     * Returns the target end of the path, in the local coordinates of the
     * transform graph.
     * @return the target point.
     */
    public TSConstPoint getLocalTargetPoint()
    {
        // Mirrors getLocalSourcePoint: the neighbour is the last bend or, for a straight edge, the
        // source end's center.
        TSConstPoint previous = bendList.isEmpty()
            ? endCenter(getSourceNode(), sourceConnector)
            : ((TSPNode) bendList.get(bendList.size() - 1)).getLocalCenter();
        return endPoint(getTargetNode(), targetConnector, previous);
    }

    /** @return the source end of the path in world coordinates. */
    public TSConstPoint getSourcePoint()
    {
        // A copy is transformed, so the local point returned by getLocalSourcePoint is not changed
        // in place.
        TSPoint point = new TSPoint(getLocalSourcePoint());
        toMainTransform().transformPoint(point);
        return point;
    }

    /** @return the target end of the path in world coordinates. */
    public TSConstPoint getTargetPoint()
    {
        TSPoint point = new TSPoint(getLocalTargetPoint());
        toMainTransform().transformPoint(point);
        return point;
    }

    /**
     * Returns the points of the path, from the source end through the bends
     * to the target end, in the local coordinates of the transform graph.
     * @return a new list of TSConstPoint.
     */
    public List getLocalPathPoints()
    {
        // The list always has numberOfBends() + 2 points, with the source end first and the target
        // end last.
        List result = new ArrayList();
        result.add(getLocalSourcePoint());
        for (int i = 0; i < bendList.size(); i++)
        {
            result.add(((TSPNode) bendList.get(i)).getLocalCenter());
        }
        result.add(getLocalTargetPoint());
        return result;
    }

    /**
     * Returns the points of the path in world coordinates.
     * @return a new list of TSConstPoint.
     */
    public List getPathPoints()
    {
        TSExpTransform transform = toMainTransform();
        List result = getLocalPathPoints();
        for (int i = 0; i < result.size(); i++)
        {
            // Each point is copied into a new TSPoint before it is transformed, so the points from
            // getLocalPathPoints, bend centers included, are not changed in place.
            TSPoint point = new TSPoint((TSConstPoint) result.get(i));
            transform.transformPoint(point);
            result.set(i, point);
        }
        return result;
    }

    /**
     * Returns the bounds of the path of this edge in the local coordinates
     * of the transform graph.
     * @return the local bounds.
     */
    public TSConstRect getLocalBounds()
    {
        TSRect rect = new TSRect();
        // Each path point is merged as a zero-size rectangle, so the bounds cover the ends and
        // bends but not the sizes of nodes, labels or connectors.
        for (Iterator i = getLocalPathPoints().iterator(); i.hasNext(); )
        {
            TSConstPoint point = (TSConstPoint) i.next();
            rect.merge(point.getX(), point.getY(), point.getX(), point.getY());
        }
        return rect;
    }

    /** @return the bounds of the path of this edge in world coordinates. */
    public TSConstRect getBounds()
    {
        TSRect rect = new TSRect(getLocalBounds());
        // The local bounds are transformed into world coordinates in place.
        toMainTransform().transformRect(rect, rect);
        return rect;
    }

    /**
     * Determines whether the path of this edge, in world coordinates,
     * crosses or lies in the given world rectangle.
     * @param rect the world rectangle.
     * @return <code>true</code> if the path touches the rectangle.
     */
    public boolean intersects(TSConstRect rect)
    {
        List points = getPathPoints();
        // Checks each consecutive pair of points. A segment touches the rectangle when either end
        // lies in it or when it crosses the border. There are always at least two points, so a
        // straight edge is one segment.
        for (int i = 0; i + 1 < points.size(); i++)
        {
            TSConstPoint p = (TSConstPoint) points.get(i);
            TSConstPoint q = (TSConstPoint) points.get(i + 1);
            if (rect.contains(p) || rect.contains(q)
                || rect.intersection(p.getX(), p.getY(), q.getX(), q.getY()) != null)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the tag, the type and the visibility of the given edge.
     * Bends and labels are not copied.
     * @param value the edge to copy from.
     */
    public void copy(Object value)
    {
        super.copy(value);
        // Only visibility is added to the superclass copy; bends, labels and connectors are left
        // as they are.
        visible = ((TSDEdge) value).visible;
    }

    /**
     * Disposes of this edge, its labels and its bends.
     */
    public void dispose()
    {
        // Labels and then bends are disposed through copies of their lists before the superclass
        // disposal, so changes to the lists during disposal do not disturb the loops.
        for (Iterator i = labels().iterator(); i.hasNext(); )
        {
            ((TSEdgeLabel) i.next()).dispose();
        }
        for (Iterator i = bends().iterator(); i.hasNext(); )
        {
            ((TSPNode) i.next()).dispose();
        }
        super.dispose();
    }

    /**
     * Writes the attributes of this edge: its type, its nodes, its text,
     * and the identifiers of its connectors when it is attached to any.
     * @param table the object table that gives the identifiers.
     * @param writer the writer.
     * @exception IOException if the writer fails.
     */
    public void internalWrite(TSGraphObjectTable table, Writer writer)
        throws IOException
    {
        super.internalWrite(table, writer);
        // A connector line is written only for an attached end, giving the table's identifier;
        // TSDGMFReader.applyAttributes resolves these back through its own table.
        if (sourceConnector != null)
        {
            writer.write("sourceConnector: " + table.getID(sourceConnector) + "\n");
        }
        if (targetConnector != null)
        {
            writer.write("targetConnector: " + table.getID(targetConnector) + "\n");
        }
    }
}
