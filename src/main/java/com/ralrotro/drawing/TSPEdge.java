/*
 * Represents one straight segment of a drawing edge's path, identified by its two end bends. A
 * null end stands for the edge's own source or target. Segment objects store no geometry. Their
 * points come from the bends or the edge, in local coordinates, and are mapped to world
 * coordinates through the owning edge's main transform. A segment is valid only while its ends
 * stay adjacent in the edge's bend list, and isOwned checks this again on each call.
 */
package com.ralrotro.drawing;

import com.ralrotro.graph.TSAbstractGraphObject;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSPoint;

import java.util.List;

/**
 * This class is a path edge: one straight segment of the path of a drawing
 * edge, between two consecutive path points. Its ends are path nodes
 * (bends), or the ends of the edge itself where the path node is
 * <code>null</code>. Its owner is the edge.
 */
public class TSPEdge extends TSAbstractGraphObject
{
    /**
     * A null source means the edge's source end. A null target means the edge's target end.
     */
    TSPNode sourcePathNode;
    TSPNode targetPathNode;

    /**
     * Constructs the segment of the given edge between the given bends.
     * @param edge the owner edge.
     * @param sourcePathNode the bend where the segment starts, or
     *        <code>null</code> for the source end of the edge.
     * @param targetPathNode the bend where the segment ends, or
     *        <code>null</code> for the target end of the edge.
     */
    public TSPEdge(TSDEdge edge, TSPNode sourcePathNode, TSPNode targetPathNode)
    {
        // The owner must be the TSDEdge, because every geometry method casts getOwner to it.
        setOwner(edge);
        this.sourcePathNode = sourcePathNode;
        this.targetPathNode = targetPathNode;
    }

    /** @return the bend where this segment starts, or <code>null</code>. */
    public TSPNode getSourcePathNode()
    {
        return sourcePathNode;
    }

    /**
     * Determines whether this segment is still a segment of its edge: the
     * edge is owned and the two ends are still consecutive on its path.
     * @return <code>true</code> if this path edge is owned.
     */
    public boolean isOwned()
    {
        TSDEdge edge = (TSDEdge) getOwner();
        if (edge == null || !edge.isOwned())
        {
            return false;
        }
        // A null source counts as index -1 and a null target as index size, so the edge's ends sit
        // just outside the bend list.
        List bends = edge.bendList;
        int from = sourcePathNode == null ? -1 : bends.indexOf(sourcePathNode);
        int to = targetPathNode == null ? bends.size() : bends.indexOf(targetPathNode);
        // With bends [A, B, C], the segment (B, C) gives from 1 and to 2, so it holds. The segment
        // (null, A) gives from -1 and to 0, so it holds too. Once a bend is removed, indexOf
        // returns -1 and the check fails. The segment (null, null) holds only while the edge has
        // no bends.
        return (sourcePathNode == null || from >= 0) && to == from + 1;
    }

    /** @return the start of this segment in the local coordinates of the edge's transform graph. */
    public TSConstPoint getLocalSourcePoint()
    {
        // A bend end uses the bend's local center. A null end falls back to the edge's own local
        // end point.
        return sourcePathNode != null ? sourcePathNode.getLocalCenter()
            : ((TSDEdge) getOwner()).getLocalSourcePoint();
    }

    /** @return the end of this segment in the local coordinates of the edge's transform graph. */
    public TSConstPoint getLocalTargetPoint()
    {
        return targetPathNode != null ? targetPathNode.getLocalCenter()
            : ((TSDEdge) getOwner()).getLocalTargetPoint();
    }

    /** @return the start of this segment in world coordinates. */
    public TSConstPoint getSourcePoint()
    {
        // The local point is copied into a mutable point, which the edge's main transform then
        // changes in place.
        TSPoint point = new TSPoint(getLocalSourcePoint());
        ((TSDEdge) getOwner()).toMainTransform().transformPoint(point);
        return point;
    }

    /** @return the end of this segment in world coordinates. */
    public TSConstPoint getTargetPoint()
    {
        TSPoint point = new TSPoint(getLocalTargetPoint());
        ((TSDEdge) getOwner()).toMainTransform().transformPoint(point);
        return point;
    }
}
