/*
 * Derives a label's geometry from an abstract attachment point that subclasses supply in the
 * owner's local coordinates. The label stores only an offset from that point and its own size. The
 * local center is the attachment point plus the offset, and setting a local center stores a new
 * offset instead. As a result, the label moves with its owner whenever the attachment point
 * changes. World queries apply toMainTransform to the same local values.
 */
package com.ralrotro.drawing;

import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstSize;
import com.ralrotro.util.TSPoint;

import java.io.IOException;
import java.io.Writer;

/**
 * This class is a label of a node or an edge. Its center lies at an offset
 * from its attachment point on the owner, so that the label follows the
 * owner. All local coordinates are those of the graph in which the owner
 * is drawn.
 */
public abstract class TSLabel extends TSSolidGraphObject
{
    /**
     * Offset of the center from the attachment point; the attachment point itself is never stored.
     */
    double xOffset;
    double yOffset;
    /**
     * A new label is 10 by 10 local units.
     */
    double localWidth = 10.0;
    double localHeight = 10.0;

    /**
     * Returns the point of the owner to which this label is attached, in
     * local coordinates.
     * @return the local attachment point.
     */
    public abstract TSConstPoint getLocalAttachmentPoint();

    /** @return the attachment point in world coordinates. */
    public TSConstPoint getAttachmentPoint()
    {
        // Copies the attachment point so the in-place transform does not alter what the subclass
        // returned.
        TSPoint point = new TSPoint(getLocalAttachmentPoint());
        toMainTransform().transformPoint(point);
        return point;
    }

    /**
     * Sets the offset of the center from the attachment point.
     * @param x the x offset.
     * @param y the y offset.
     */
    public void setOffset(double x, double y)
    {
        xOffset = x;
        yOffset = y;
    }

    // LOCAL GEOMETRY-------------------------------------------------------

    /** @return the x coordinate of the center in local coordinates. */
    public double getLocalCenterX()
    {
        // Each call recomputes the attachment point, which for an edge label walks the whole path.
        return getLocalAttachmentPoint().getX() + xOffset;
    }

    /** @return the y coordinate of the center in local coordinates. */
    public double getLocalCenterY()
    {
        return getLocalAttachmentPoint().getY() + yOffset;
    }

    /** @return the center in local coordinates. */
    public TSConstPoint getLocalCenter()
    {
        // Fetches the attachment point once and uses it for both coordinates.
        TSConstPoint attachment = getLocalAttachmentPoint();
        return new TSConstPoint(attachment.getX() + xOffset,
            attachment.getY() + yOffset);
    }

    /**
     * Moves the center of this label, in local coordinates, by changing its
     * offset from the attachment point.
     * @param x the new center x.
     * @param y the new center y.
     */
    public void setLocalCenter(double x, double y)
    {
        // Example: with attachment (30,5), a new center of (40,5) stores offset (10,0). The label
        // then keeps that offset when its owner moves.
        TSConstPoint attachment = getLocalAttachmentPoint();
        xOffset = x - attachment.getX();
        yOffset = y - attachment.getY();
    }

    /** @return the width in local coordinates. */
    public double getLocalWidth()
    {
        return localWidth;
    }

    /** @return the height in local coordinates. */
    public double getLocalHeight()
    {
        return localHeight;
    }

    /**
     * Sets the size of this label in local coordinates.
     * @param width the new width.
     * @param height the new height.
     */
    public void setLocalSize(double width, double height)
    {
        // Size is stored directly and does not depend on the attachment point.
        localWidth = width;
        localHeight = height;
    }

    /**
     * Sets the size of this label in local coordinates.
     * @param size the new size.
     */
    public void setLocalSize(TSConstSize size)
    {
        setLocalSize(size.getWidth(), size.getHeight());
    }

    // WORLD GEOMETRY-------------------------------------------------------

    /**
     * Moves the center of this label to the given world point.
     * @param x the new center x.
     * @param y the new center y.
     */
    public void setCenter(double x, double y)
    {
        // Wraps the coordinates in a point and hands them to the point overload.
        setCenter(new TSConstPoint(x, y));
    }

    /**
     * Copies the tag, the offset and the size of the given label.
     * @param value the label to copy from.
     */
    public void copy(Object value)
    {
        super.copy(value);
        // The cast requires value to be a TSLabel. The attachment point is not copied, because it
        // always comes from this label's own owner.
        TSLabel label = (TSLabel) value;
        xOffset = label.xOffset;
        yOffset = label.yOffset;
        localWidth = label.localWidth;
        localHeight = label.localHeight;
    }

    /**
     * Writes the attributes of this label: its text, its offset and its
     * local size.
     * @param table the object table that gives the identifiers.
     * @param writer the writer.
     * @exception IOException if the writer fails.
     */
    public void internalWrite(TSGraphObjectTable table, Writer writer)
        throws IOException
    {
        super.internalWrite(table, writer);
        // Writes the stored offset, not the computed center, so the output is the same wherever
        // the owner sits.
        writer.write("offset: " + xOffset + " " + yOffset + "\n");
        writer.write("size: " + localWidth + " " + localHeight + "\n");
    }
}
