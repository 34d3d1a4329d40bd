/*
 * Positions an edge label along its owner edge's polyline path. The label stores only a fraction
 * of the path length. Every attachment query walks the owner's local path points to turn that
 * fraction into a point. TSLabel adds the label's offset to that point, and its world methods
 * apply the owner edge's transform. copy and internalWrite extend the TSLabel versions with this
 * one extra value.
 */
package com.ralrotro.drawing;

import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSExpTransform;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * This class is a label of an edge. It is attached to the point of the
 * edge's path that lies at a given fraction of the path length from the
 * source end.
 */
public class TSEdgeLabel extends TSLabel
{
    /**
     * The default of 0.5 places a new label at the midpoint of the path length.
     */
    double distanceFromSource = 0.5;

    /** @return the attachment distance, as a fraction of the path length from the source end. */
    public double getDistanceFromSource()
    {
        return distanceFromSource;
    }

    /**
     * Sets the attachment distance.
     * @param distance a fraction of the path length, from 0 at the source
     *        end to 1 at the target end.
     */
    public void setDistanceFromSource(double distance)
    {
        // The value is stored as given. Values outside 0..1 are handled by the clamping at the end
        // of getLocalAttachmentPoint.
        distanceFromSource = distance;
    }

    /**
     * Returns the point of the edge's path at the attachment distance, in
     * the local coordinates of the edge's transform graph.
     * @return the local attachment point.
     */
    public TSConstPoint getLocalAttachmentPoint()
    {
        // The owner must be a TSDEdge; the cast is unchecked. An empty point list makes the final
        // get(0) throw.
        List points = ((TSDEdge) getOwner()).getLocalPathPoints();
        double length = 0.0;
        for (int i = 0; i + 1 < points.size(); i++)
        {
            length += distance((TSConstPoint) points.get(i),
                (TSConstPoint) points.get(i + 1));
        }
        // Worked example for points (0,0), (30,0), (30,40): segments 30 and 40, length 70,
        // distance 0.5, so remaining is 35.
        double remaining = distanceFromSource * length;
        for (int i = 0; i + 1 < points.size(); i++)
        {
            TSConstPoint p = (TSConstPoint) points.get(i);
            TSConstPoint q = (TSConstPoint) points.get(i + 1);
            double segment = distance(p, q);
            // In the example, the first segment (30) is shorter than 35, so remaining drops to 5.
            // On the second segment t = 5/40 = 0.125, giving (30,5). Zero-length segments are
            // skipped so t never divides by zero.
            if (remaining <= segment && segment > 0.0)
            {
                double t = remaining / segment;
                return new TSConstPoint(p.getX() + t * (q.getX() - p.getX()),
                    p.getY() + t * (q.getY() - p.getY()));
            }
            remaining -= segment;
        }
        // Reached when no segment took the point. A distance above 1 leaves remaining positive, so
        // the last point is used. A zero-length path, or one with only a single point, gives the
        // first point.
        return (TSConstPoint) points.get(remaining > 0.0 ? points.size() - 1 : 0);
    }

    static double distance(TSConstPoint p, TSConstPoint q)
    {
        // Math.hypot computes the Euclidean length without overflow in the intermediate squares.
        return Math.hypot(q.getX() - p.getX(), q.getY() - p.getY());
    }

    TSExpTransform toMainTransform()
    {
        // Uses the owner edge's transform, because the path points are in that edge's local
        // coordinates.
        return ((TSDEdge) getOwner()).toMainTransform();
    }

    /**
     * Copies the tag, the offset, the size and the distance of the given
     * label.
     * @param value the label to copy from.
     */
    public void copy(Object value)
    {
        super.copy(value);
        // The cast requires value to be a TSEdgeLabel.
        distanceFromSource = ((TSEdgeLabel) value).distanceFromSource;
    }

    /**
     * Disposes of this label, discarding it from its edge.
     */
    public void dispose()
    {
        // Discards from the edge only when the owner is a TSDEdge, then lets the superclass finish
        // the teardown.
        if (isOwned() && getOwner() instanceof TSDEdge)
        {
            ((TSDEdge) getOwner()).discard(this);
        }
        super.dispose();
    }

    /**
     * Writes the attributes of this label: its text, its offset, its size
     * and its distance from the source.
     * @param table the object table that gives the identifiers.
     * @param writer the writer.
     * @exception IOException if the writer fails.
     */
    public void internalWrite(TSGraphObjectTable table, Writer writer)
        throws IOException
    {
        super.internalWrite(table, writer);
        // Written after the inherited lines, as for example "distance: 0.5".
        writer.write("distance: " + distanceFromSource + "\n");
    }
}
