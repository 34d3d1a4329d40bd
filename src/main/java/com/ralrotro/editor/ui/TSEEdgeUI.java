/*
 * Draws an edge in the local coordinates of its transform graph. Path points come from the owner
 * edge. Each segment is turned into device pixels, and arrow triangles are built at the chosen
 * ends. Bends are drawn by their own UIs, either all bends or only the viewable ones. The same
 * path points drive intersects. The bounds, grown by the bends and an arrow-sized margin, give the
 * region to repaint. Line color and arrow type are the only state. reset sets their defaults, and
 * getChangedProperties compares against those same defaults, so the two must agree. setProperty
 * parses both values back from strings.
 */
package com.ralrotro.editor.ui;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.editor.TSEColor;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEObject;
import com.ralrotro.editor.TSEObjectUI;
import com.ralrotro.editor.TSEPNode;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSExpTransform;
import com.ralrotro.util.TSProperty;
import com.ralrotro.util.TSRect;
import com.ralrotro.util.TSTransform;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

/**
 * The UI for an edge, which defines the rendering of its path, arrows
 * and bends. Its geometry is in the local coordinates of the edge's
 * transform graph.
 */
public abstract class TSEEdgeUI extends TSEObjectUI
{
    /**
     * These are the property names shared by getProperties, setProperty and
     * getChangedProperties.
     */
    public static final String LINE_COLOR = "lineColor";
    /**
     * getProperties stores this value as an Integer, and setProperty parses it back from its
     * string form.
     */
    public static final String ARROW_TYPE = "arrowType";

    /**
     * The color of highlighted edges.
     */
    static final TSEColor HIGHLIGHTED_COLOR = new TSEColor(255, 0, 0);

    /**
     * The arrow type by default: an arrow at the target end.
     */
    static final int DEFAULT_ARROW_TYPE = 2;

    /**
     * The color of the path.
     */
    TSEColor lineColor;

    /**
     * The arrows drawn: bit 1 at the source end, bit 2 at the target end.
     */
    int arrowType;


    /**
     * Resets the line color and the arrows to their defaults.
     */
    public void reset()
    {
        // These defaults must match the ones getChangedProperties compares against, or unchanged
        // values would be reported as changed.
        super.reset();
        lineColor = TSEColor.black;
        arrowType = DEFAULT_ARROW_TYPE;
    }


    /**
     * Sets the line color and the arrows to those of the given UI.
     *
     * @param ui a TSEEdgeUI to copy from.
     */
    public void copy(TSEObjectUI ui)
    {
        super.copy(ui);
        // The given UI must be a TSEEdgeUI; any other type throws ClassCastException at these
        // casts.
        lineColor = ((TSEEdgeUI)ui).getLineColor();
        arrowType = ((TSEEdgeUI)ui).getArrowType();
    }


    // Section :: Ownership


    public TSEObject getOwner()
    {
        // This is the same edge as getOwnerEdge, typed as TSEObject for the base UI.
        return ownerEdge;
    }


    /**
     * Returns the edge this UI draws.
     */
    public TSEEdge getOwnerEdge()
    {
        return ownerEdge;
    }


    /**
     * Sets the edge this UI draws.
     *
     * @param owner the owner edge, or <code>null</code>.
     */
    public void setOwner(TSEEdge owner)
    {
        ownerEdge = owner;
    }


    /**
     * Clears the edge reference and nothing else; the line color and arrow type stay.
     */
    protected void nullifyOwner()
    {
        ownerEdge = null;
    }


    // Section :: Colors and arrows


    /**
     * Returns the color of the path.
     */
    public TSEColor getLineColor()
    {
        return lineColor;
    }


    /**
     * Returns the color of a highlighted edge.
     */
    public TSEColor getHighlightedColor()
    {
        return HIGHLIGHTED_COLOR;
    }


    /**
     * Returns the color of a selected edge.
     */
    public TSEColor getSelectedColor()
    {
        return TSERectangularUI.SELECTED_COLOR;
    }


    /**
     * Returns the arrows drawn: bit 1 at the source end, bit 2 at the
     * target end.
     */
    public int getArrowType()
    {
        return arrowType;
    }


    /**
     * Returns the width of an arrow head across the line, in local units.
     */
    public double getArrowWidth()
    {
        // This is in local units, so drawArrow scales it by the zoom through widthToDevice.
        // getInvalidRegion uses it for its margin.
        return 8.0;
    }


    /**
     * Returns the length of an arrow head along the line, in local units.
     */
    public double getArrowHeight()
    {
        return 10.0;
    }


    /**
     * Prepares the given graphics for drawing this edge: it sets the line
     * color.
     *
     * @param graphics the graphics to draw to.
     * @return the graphics to draw the edge with.
     */
    public TSEGraphics convertGraphics(TSEGraphics graphics)
    {
        // The same graphics object is returned after its color is set.
        graphics.setColor(getLineColor());
        return graphics;
    }


    // Section :: Drawing


    /**
     * Draws the path of the edge with its filled arrows, in the current
     * color.
     *
     * @param graphics the graphics to draw to.
     */
    public void drawPath(TSEGraphics graphics)
    {
        drawPath(graphics, true);
    }


    /**
     * Draws the outline of the path: the segments and the arrow outlines,
     * in the current color.
     *
     * @param graphics the graphics to draw to.
     */
    public void drawPathOutline(TSEGraphics graphics)
    {
        drawPath(graphics, false);
    }


    /**
     * Draws the segments of the path, with an arrow on the first segment
     * and on the last one as the arrow type asks.
     */
    private void drawPath(TSEGraphics graphics, boolean filled)
    {
        List points = getPathPoints();
        // last is the index of the last segment. With two points it is 0, so both arrows can land
        // on the one segment. With fewer than two points it is negative and nothing is drawn.
        int last = points.size() - 2;

        for (int i = 0; i <= last; i++)
        {
            TSConstPoint from = (TSConstPoint)points.get(i);
            TSConstPoint to = (TSConstPoint)points.get(i + 1);

            // For example, four points give segments 0 to 2: a source arrow goes on segment 0 and
            // a target arrow on segment 2. Arrow type 3 draws both.
            drawLineWithArrow(graphics,
                              from.getX(), from.getY(), to.getX(), to.getY(),
                              i == 0 && (getArrowType() & 1) != 0,
                              i == last && (getArrowType() & 2) != 0,
                              true,
                              filled);
        }
    }


    /**
     * Draws a line between two points in local coordinates, with an arrow
     * head pointing at either end.
     *
     * @param graphics    the graphics to draw to.
     * @param x1          the x of the start.
     * @param y1          the y of the start.
     * @param x2          the x of the end.
     * @param y2          the y of the end.
     * @param sourceArrow whether an arrow points at the start.
     * @param targetArrow whether an arrow points at the end.
     * @param drawLine    whether the line itself is drawn.
     * @param filled      whether the arrow heads are filled or outlined.
     */
    public void drawLineWithArrow(TSEGraphics graphics,
                                  double x1, double y1, double x2, double y2,
                                  boolean sourceArrow, boolean targetArrow,
                                  boolean drawLine, boolean filled)
    {
        TSBaseTransform transform = graphics.getTSTransform();
        // Endpoints are rounded to device pixels first, so the arrow geometry below is measured in
        // pixels.
        int deviceX1 = transform.xToDevice(x1);
        int deviceY1 = transform.yToDevice(y1);
        int deviceX2 = transform.xToDevice(x2);
        int deviceY2 = transform.yToDevice(y2);

        if (drawLine)
        {
            graphics.drawLine(deviceX1, deviceY1, deviceX2, deviceY2);
        }
        if (sourceArrow)
        {
            // The endpoints are swapped so the tip of the source arrow sits on the start point.
            drawArrow(graphics, deviceX2, deviceY2, deviceX1, deviceY1, filled);
        }
        if (targetArrow)
        {
            drawArrow(graphics, deviceX1, deviceY1, deviceX2, deviceY2, filled);
        }
    }


    /**
     * Draws an arrow head whose tip is at the end of the given device
     * segment.
     */
    private void drawArrow(TSEGraphics graphics,
                           int fromX, int fromY, int tipX, int tipY,
                           boolean filled)
    {
        double length = Math.hypot(tipX - fromX, tipY - fromY);

        // A segment that rounds to one pixel has no direction, so no arrow is drawn and division
        // by zero is avoided.
        if (length == 0)
        {
            return;
        }

        // unit vector along the segment, in device space
        double ux = (tipX - fromX) / length;
        double uy = (tipY - fromY) / length;
        double height = graphics.getTSTransform().widthToDevice(getArrowHeight());
        double halfWidth = graphics.getTSTransform().widthToDevice(getArrowWidth()) / 2.0;
        // For example, a segment from (0,0) to (20,0), with a height of 10 pixels and a half width
        // of 4, gives a unit vector (1,0). That puts the base at (10,0) and the corners at (10,4)
        // and (10,-4).
        double baseX = tipX - ux * height;
        double baseY = tipY - uy * height;
        int[] xs = {tipX,
                    (int)Math.round(baseX - uy * halfWidth),
                    (int)Math.round(baseX + uy * halfWidth)};
        int[] ys = {tipY,
                    (int)Math.round(baseY + ux * halfWidth),
                    (int)Math.round(baseY - ux * halfWidth)};

        if (filled)
        {
            graphics.fillPolygon(xs, ys, 3);
        }
        // The outline is drawn even after filling, so a filled head also gets its border.
        graphics.drawPolygon(xs, ys, 3);
    }


    /**
     * Draws the viewable bends of the edge.
     *
     * @param graphics     the graphics to draw to.
     * @param drawSelected whether selected bends are drawn as selected.
     */
    public void drawBends(TSEGraphics graphics, boolean drawSelected)
    {
        drawBends(graphics, drawSelected, true);
    }


    /**
     * Draws every bend of the edge, viewable or not, such as the bends of
     * an edge being built. Selected bends are drawn as selected.
     *
     * @param graphics the graphics to draw to.
     */
    public void drawAllBends(TSEGraphics graphics)
    {
        drawBends(graphics, true, false);
    }


    /**
     * Draws the outlines of the viewable bends of the edge.
     *
     * @param graphics the graphics to draw to.
     */
    public void drawBendOutlines(TSEGraphics graphics)
    {
        drawBendOutlines(graphics, true);
    }


    /**
     * Draws the outlines of every bend of the edge, viewable or not.
     *
     * @param graphics the graphics to draw to.
     */
    public void drawAllBendOutlines(TSEGraphics graphics)
    {
        drawBendOutlines(graphics, false);
    }


    /**
     * drawSelected false draws every bend with its plain look. viewableOnly false draws hidden
     * bends as well.
     */
    private void drawBends(TSEGraphics graphics, boolean drawSelected,
                           boolean viewableOnly)
    {
        for (Iterator i = getOwnerEdge().bendIterator(); i.hasNext(); )
        {
            TSEPNode bend = (TSEPNode)i.next();

            if (!viewableOnly || bend.isViewable())
            {
                if (drawSelected && bend.isSelected())
                {
                    bend.getUI().drawSelected(graphics);
                }
                else
                {
                    bend.getUI().draw(graphics);
                }
            }
        }
    }


    /**
     * Selected bends always get the selected outline; only the viewable filter is optional.
     */
    private void drawBendOutlines(TSEGraphics graphics, boolean viewableOnly)
    {
        for (Iterator i = getOwnerEdge().bendIterator(); i.hasNext(); )
        {
            TSEPNode bend = (TSEPNode)i.next();

            if (!viewableOnly || bend.isViewable())
            {
                if (bend.isSelected())
                {
                    bend.getUI().drawSelectedOutline(graphics);
                }
                else
                {
                    bend.getUI().drawOutline(graphics);
                }
            }
        }
    }


    // Section :: Geometry


    /**
     * Returns the points of the path in local coordinates: where it leaves
     * the source, the centres of the bends, and where it meets the target.
     */
    private List getPathPoints()
    {
        return getOwnerEdge().getLocalPathPoints();
    }


    public TSConstRect getBounds()
    {
        return getOwnerEdge().getLocalBounds();
    }


    public double getLeft()
    {
        return getBounds().getLeft();
    }


    public double getRight()
    {
        return getBounds().getRight();
    }


    public double getTop()
    {
        return getBounds().getTop();
    }


    public double getBottom()
    {
        return getBounds().getBottom();
    }


    /**
     * Determines whether a segment of the path crosses the given rectangle.
     */
    public boolean intersects(double left, double bottom,
                              double right, double top)
    {
        // Rectangle2D takes the smallest corner and a size, so bottom is used as its minimum y and
        // the height is top minus bottom.
        Rectangle2D rect = new Rectangle2D.Double(left, bottom,
                                                  right - left, top - bottom);
        List points = getPathPoints();

        // A path with fewer than two points has no segment to test, so the result is false.
        for (int i = 0; i < points.size() - 1; i++)
        {
            TSConstPoint from = (TSConstPoint)points.get(i);
            TSConstPoint to = (TSConstPoint)points.get(i + 1);

            if (rect.intersectsLine(from.getX(), from.getY(), to.getX(), to.getY()))
            {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the invalid region for the transform of the window that
     * shows the main display graph, through the edge's transform graph.
     */
    public TSConstRect getInvalidRegion()
    {
        TSDGraph graph = (TSDGraph)getOwnerEdge().getTransformGraph();

        // The window transform of the main display graph is paired with this graph's local-to-main
        // transform, so the region is in main display coordinates.
        return getInvalidRegion(
            ((TSEGraph)graph.getMainDisplayGraph()).getGraphWindow().getTransform(),
            graph.getLocalToMainDisplayGraphTransform());
    }


    /**
     * Returns the bounds of the path and its bends in main display graph
     * coordinates, grown by the arrow size and a pixel.
     *
     * @param transform     the transform used for drawing.
     * @param toMainDisplay the transform from the transform graph's local
     *                      coordinates to the main display graph; null for
     *                      none.
     * @return the region, a TSRect.
     */
    public TSConstRect getInvalidRegion(TSTransform transform,
                                        TSExpTransform toMainDisplay)
    {
        // The bounds are copied into a new TSRect, so merging and growing change only the copy.
        TSRect region = new TSRect(getBounds());

        for (Iterator i = getOwnerEdge().bendIterator(); i.hasNext(); )
        {
            // Bend shapes can reach past the path, so their bounds are merged in.
            region.merge(((TSEPNode)i.next()).getLocalBounds());
        }
        if (toMainDisplay != null)
        {
            toMainDisplay.transformRect(region, region);
        }

        // The arrow size in local units is added together with one pixel turned into world units.
        // For example, arrows of 8 by 10, with one pixel worth 0.5 world units, give a margin of
        // 10.5.
        double margin = Math.max(getArrowWidth(), getArrowHeight()) +
            transform.widthToWorld(1);

        region.setBounds(region.getLeft() - margin, region.getBottom() - margin,
                         region.getRight() + margin, region.getTop() + margin);
        return region;
    }


    // Section :: Properties


    public List getProperties()
    {
        List list = super.getProperties();

        // All values are listed here, even those equal to the defaults.
        list.add(new TSProperty(LINE_COLOR, getLineColor()));
        list.add(new TSProperty(ARROW_TYPE, Integer.valueOf(getArrowType())));
        return list;
    }


    public List getChangedProperties()
    {
        List list = super.getChangedProperties();

        // Only values that differ from the reset defaults are listed.
        if (!TSEColor.black.equals(getLineColor()))
        {
            list.add(new TSProperty(LINE_COLOR, getLineColor()));
        }
        if (getArrowType() != DEFAULT_ARROW_TYPE)
        {
            list.add(new TSProperty(ARROW_TYPE, Integer.valueOf(getArrowType())));
        }
        return list;
    }


    public void setProperty(TSProperty property)
    {
        // Both values are read back from their string forms, so a color or an Integer stored by
        // getProperties round-trips through toString.
        String value = property.getValue().toString();

        if (LINE_COLOR.equals(property.getName()))
        {
            lineColor = new TSEColor(value);
        }
        else if (ARROW_TYPE.equals(property.getName()))
        {
            // Spaces around the number are trimmed; a value that is not an integer throws
            // NumberFormatException.
            arrowType = Integer.parseInt(value.trim());
        }
        else
        {
            super.setProperty(property);
        }
    }


    /**
     * This is null until setOwner is called and again after nullifyOwner. Drawing and geometry
     * methods use it without a check.
     */
    private TSEEdge ownerEdge;
}
