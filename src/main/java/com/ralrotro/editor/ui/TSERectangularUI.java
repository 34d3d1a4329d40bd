/*
 * Holds the fill and border settings of a rectangular body and exposes them three ways: as named
 * properties for saving and loading, as inspector properties for editing, and as fields that are
 * reset to defaults or copied from another UI. All geometry is read from the owner's local bounds,
 * so the owner must be a TSGeometricObject. Selection drawing places eight square grapples around
 * those bounds in device pixels. The same squares drive hit testing, which returns a direction
 * code, and the repaint region is grown so that they are redrawn. reset and getChangedProperties
 * must agree on the defaults, since only values that differ from them are reported.
 */
package com.ralrotro.editor.ui;

import com.ralrotro.drawing.TSGeometricObject;
import com.ralrotro.editor.TSEColor;
import com.ralrotro.editor.TSEObjectUI;
import com.ralrotro.editor.TSEResourceBundleWrapper;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.editor.inspector.TSEInspectorProperty;
import com.ralrotro.editor.inspector.TSEInspectorPropertyID;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSExpTransform;
import com.ralrotro.util.TSProperty;
import com.ralrotro.util.TSRect;
import com.ralrotro.util.TSTransform;

import java.awt.Rectangle;
import java.util.List;

/**
 * The UI of an object with a rectangular body: nodes, labels, connectors
 * and path nodes. It holds the fill and the border of the body and draws
 * the grapples of a selected object.
 */
public abstract class TSERectangularUI extends TSEObjectUI
{
    /**
     * The inspector property ID of the fill color.
     */
    public static TSEInspectorPropertyID COLOR_ID = new TSEInspectorPropertyID( TSEResourceBundleWrapper.getSystemLabelBundle( ).getStringSafely( "Fill_Color" ), TSEColor.class );

    /**
     * The inspector property ID of the transparency.
     */
    public static TSEInspectorPropertyID TRANSPARENT_ID = new TSEInspectorPropertyID( TSEResourceBundleWrapper.getSystemLabelBundle( ).getStringSafely( "Transparent" ), Boolean.class );

    /**
     * The inspector property ID of the border color.
     */
    public static TSEInspectorPropertyID BORDER_COLOR_ID = new TSEInspectorPropertyID( TSEResourceBundleWrapper.getSystemLabelBundle( ).getStringSafely( "Border_Color" ), TSEColor.class );

    /**
     * The inspector property ID of whether the border is drawn.
     */
    public static TSEInspectorPropertyID SHOW_BORDER_ID = new TSEInspectorPropertyID( TSEResourceBundleWrapper.getSystemLabelBundle( ).getStringSafely( "Show_Border" ), Boolean.class );

    /**
     * These are the property names shared by getProperties, setProperty and
     * getChangedProperties.
     */
    public static final String FILL_COLOR = "fillColor";
    public static final String BORDER_COLOR = "borderColor";
    public static final String TRANSPARENT = "transparent";
    public static final String DRAW_BORDER = "drawBorder";

    /**
     * The side of a grapple square in device pixels.
     */
    public static final int GRAPPLE_SIZE = 7;

    /**
     * The color of selected objects and their grapples.
     */
    static final TSEColor SELECTED_COLOR = new TSEColor(0, 0, 255);

    /**
     * The fill color of the body.
     */
    TSEColor fillColor;

    /**
     * The color of the border.
     */
    TSEColor borderColor;

    /**
     * Whether the body is left unfilled.
     */
    boolean transparent;

    /**
     * Whether the border is drawn.
     */
    boolean borderDrawn;


    /**
     * Resets the fill and the border to their defaults.
     */
    public void reset()
    {
        // The superclass is reset first. The defaults then come from the overridable
        // getDefaultFillColor and isBorderDrawnByDefault, so a subclass changes its defaults by
        // overriding those methods rather than this one.
        super.reset();
        fillColor = getDefaultFillColor();
        // Black border and no transparency are the fixed defaults that getChangedProperties
        // compares against; changing them here needs the same change there.
        borderColor = TSEColor.black;
        transparent = false;
        borderDrawn = isBorderDrawnByDefault();
    }


    /**
     * Sets the fill and the border to those of the given UI.
     *
     * @param ui a TSERectangularUI to copy from.
     */
    public void copy(TSEObjectUI ui)
    {
        super.copy(ui);

        // The cast requires the source to be a TSERectangularUI. Any other UI throws
        // ClassCastException after the superclass has already copied its part.
        TSERectangularUI rectangularUI = (TSERectangularUI)ui;

        // Values are read through the getters, so a source subclass that overrides them supplies
        // its overridden values.
        fillColor = rectangularUI.getFillColor();
        borderColor = rectangularUI.getBorderColor();
        transparent = rectangularUI.isTransparent();
        borderDrawn = rectangularUI.isBorderDrawn();
    }


    // Section :: Fill and border


    /**
     * Returns whether the body is left unfilled.
     */
    public boolean isTransparent()
    {
        return transparent;
    }


    /**
     * Returns whether the border is drawn.
     */
    public boolean isBorderDrawn()
    {
        return borderDrawn;
    }


    /**
     * Returns the fill color of the body.
     */
    public TSEColor getFillColor()
    {
        return fillColor;
    }


    /**
     * Returns the color of the border.
     */
    public TSEColor getBorderColor()
    {
        return borderColor;
    }


    /**
     * Returns the color in which selected objects and grapples are drawn.
     */
    public TSEColor getSelectedColor()
    {
        return SELECTED_COLOR;
    }


    /**
     * Returns the default fill color. Subclasses override this to give
     * their own default.
     */
    public TSEColor getDefaultFillColor()
    {
        // A new color is built on each call, and getChangedProperties compares the current fill
        // against it with equals.
        return new TSEColor(255, 255, 204);
    }


    /**
     * Returns whether the border is drawn by default.
     */
    public boolean isBorderDrawnByDefault()
    {
        return true;
    }


    // Section :: Drawing


    /**
     * Draws the owner as selected: the owner, then its grapples in the
     * selected color.
     *
     * @param graphics the graphics to draw to.
     */
    public void drawSelected(TSEGraphics graphics)
    {
        // The owner is drawn first so that the grapples, filled in the selected color set next,
        // lie on top of it.
        draw(graphics);
        graphics.setColor(getSelectedColor());
        drawGrapples(graphics);
    }


    /**
     * Draws the border of the owner's bounds in the current color.
     *
     * @param graphics the graphics to draw to.
     */
    public void drawOutline(TSEGraphics graphics)
    {
        // The local bounds are handed to the graphics as they are, while the grapples are filled
        // from device integers that getGrapples computes itself.
        graphics.drawRect(getBounds());
    }


    /**
     * Draws the outline of the owner in the selected color.
     *
     * @param graphics the graphics to draw to.
     */
    public void drawSelectedOutline(TSEGraphics graphics)
    {
        graphics.setColor(getSelectedColor());
        drawOutline(graphics);
    }


    /**
     * Draws the eight grapples, at the corners and the side midpoints of
     * the owner's bounds, in the current color.
     *
     * @param graphics the graphics to draw to.
     */
    public void drawGrapples(TSEGraphics graphics)
    {
        // The squares are computed from the graphics' own transform, so they match what is on
        // screen at the current zoom.
        Rectangle[] grapples = getGrapples(graphics.getTSTransform());

        for (int i = 0; i < grapples.length; i++)
        {
            graphics.fillRect(grapples[i].x, grapples[i].y,
                              grapples[i].width, grapples[i].height);
        }
    }


    /**
     * Returns the grapple that touches the given device rectangle. Corner
     * grapples are tested before side grapples.
     *
     * @param deviceRect the rectangle in device coordinates.
     * @param transform  the transform from the owner's local coordinates
     *                   to the device.
     * @return 0 if none, 1 north, 2 south, 4 east, 8 west, or the sum of
     *         two of them for a corner.
     */
    public int getGrappleTouchingBounds(Rectangle deviceRect, TSTransform transform)
    {
        // Grapples are tested in getGrapples order, corners first, so where a corner and a side
        // grapple both touch the rectangle, the corner wins.
        Rectangle[] grapples = getGrapples(transform);

        for (int i = 0; i < grapples.length; i++)
        {
            if (grapples[i].intersects(deviceRect))
            {
                // The code at the same index gives the direction. North-west is 1 + 8 = 9,
                // south-east is 2 + 4 = 6, and a plain west side grapple is 8.
                return GRAPPLE_CODES[i];
            }
        }
        return 0;
    }


    /**
     * The codes of the grapples that getGrapples returns, in its order.
     */
    private static final int[] GRAPPLE_CODES = {9, 5, 10, 6, 1, 2, 8, 4};


    /**
     * Returns the device squares of the grapples: north-west, north-east,
     * south-west, south-east, north, south, west and east.
     */
    private Rectangle[] getGrapples(TSTransform transform)
    {
        // Each bound is converted to device pixels separately, and the middles are taken after
        // conversion with integer division. For left 10 and right 31, the middle x is 41 / 2 = 20.
        TSConstRect bounds = getBounds();
        int left = transform.xToDevice(bounds.getLeft());
        int right = transform.xToDevice(bounds.getRight());
        int top = transform.yToDevice(bounds.getTop());
        int bottom = transform.yToDevice(bounds.getBottom());
        // The x and y arrays are parallel, and their order must match GRAPPLE_CODES: the four
        // corners, then north, south, west and east.
        int[] x = {left, right, left, right, (left + right) / 2,
                   (left + right) / 2, left, right};
        int[] y = {top, top, bottom, bottom, top, bottom,
                   (top + bottom) / 2, (top + bottom) / 2};
        Rectangle[] grapples = new Rectangle[x.length];

        for (int i = 0; i < x.length; i++)
        {
            // Each square is centred on its point. GRAPPLE_SIZE / 2 is 3 in integer math, so a
            // point at x 20 gives a square from 17 to 23, 7 pixels wide.
            grapples[i] = new Rectangle(x[i] - GRAPPLE_SIZE / 2,
                                        y[i] - GRAPPLE_SIZE / 2,
                                        GRAPPLE_SIZE, GRAPPLE_SIZE);
        }
        return grapples;
    }


    // Section :: Geometry


    /**
     * Returns the width of the owner in local coordinates.
     */
    public double getWidth()
    {
        // Every geometry getter casts the owner to TSGeometricObject, so the UI must be attached
        // to such an owner before any of them is called.
        return ((TSGeometricObject)getOwner()).getLocalBounds().getWidth();
    }


    /**
     * Returns the height of the owner in local coordinates.
     */
    public double getHeight()
    {
        return ((TSGeometricObject)getOwner()).getLocalBounds().getHeight();
    }


    public double getLeft()
    {
        return ((TSGeometricObject)getOwner()).getLocalBounds().getLeft();
    }


    public double getRight()
    {
        return ((TSGeometricObject)getOwner()).getLocalBounds().getRight();
    }


    public double getTop()
    {
        return ((TSGeometricObject)getOwner()).getLocalBounds().getTop();
    }


    public double getBottom()
    {
        return ((TSGeometricObject)getOwner()).getLocalBounds().getBottom();
    }


    /**
     * Returns the bounds of the owner in local coordinates.
     */
    public TSConstRect getBounds()
    {
        return ((TSGeometricObject)getOwner()).getLocalBounds();
    }


    public boolean intersects(double left, double bottom,
                              double right, double top)
    {
        // The arguments are passed in the TSConstRect constructor order of left, bottom, right,
        // top.
        return getBounds().intersects(new TSConstRect(left, bottom, right, top));
    }


    /**
     * Returns the owner's bounds in main display graph coordinates, grown
     * by the grapple size so that grapples are repainted too.
     *
     * @param transform     the transform used for drawing.
     * @param toMainDisplay the transform from local coordinates to the main
     *                      display graph; null for none.
     * @return the region, a TSRect.
     */
    public TSConstRect getInvalidRegion(TSTransform transform,
                                        TSExpTransform toMainDisplay)
    {
        // The cast requires the superclass to return a TSRect, which is then grown in place and
        // returned.
        TSRect region = (TSRect)super.getInvalidRegion(transform, toMainDisplay);
        // The grapple size in device pixels is turned into world units at the drawing transform. A
        // full grapple is added on each side, more than the half grapple that sticks out past the
        // bounds, so the whole square is repainted.
        double dx = transform.widthToWorld(GRAPPLE_SIZE);
        double dy = transform.heightToWorld(GRAPPLE_SIZE);

        region.setBounds(region.getLeft() - dx, region.getBottom() - dy,
                         region.getRight() + dx, region.getTop() + dy);
        return region;
    }


    // Section :: Properties


    public List getProperties()
    {
        List list = super.getProperties();

        list.add(new TSProperty(FILL_COLOR, getFillColor()));
        list.add(new TSProperty(BORDER_COLOR, getBorderColor()));
        list.add(new TSProperty(TRANSPARENT, Boolean.valueOf(isTransparent())));
        list.add(new TSProperty(DRAW_BORDER, Boolean.valueOf(isBorderDrawn())));
        return list;
    }


    public List getChangedProperties()
    {
        List list = super.getChangedProperties();

        // Only values that differ from the defaults set in reset are reported, so a UI left at its
        // defaults adds nothing here.
        if (!getDefaultFillColor().equals(getFillColor()))
        {
            list.add(new TSProperty(FILL_COLOR, getFillColor()));
        }
        if (!TSEColor.black.equals(getBorderColor()))
        {
            list.add(new TSProperty(BORDER_COLOR, getBorderColor()));
        }
        // Transparency defaults to false, so it is only ever written as true.
        if (isTransparent())
        {
            list.add(new TSProperty(TRANSPARENT, Boolean.TRUE));
        }
        // The border flag is compared with the default of the actual class, and it is written with
        // its real value, which may be false.
        if (isBorderDrawnByDefault() != isBorderDrawn())
        {
            list.add(new TSProperty(DRAW_BORDER, Boolean.valueOf(isBorderDrawn())));
        }
        return list;
    }


    public void setProperty(TSProperty property)
    {
        // Every value is read through its string form. Colors are rebuilt by the TSEColor string
        // constructor. Flags, once trimmed, parse as true only for the text true in any letter
        // case, and any other text sets false.
        String value = property.getValue().toString();

        if (FILL_COLOR.equals(property.getName()))
        {
            fillColor = new TSEColor(value);
        }
        else if (BORDER_COLOR.equals(property.getName()))
        {
            borderColor = new TSEColor(value);
        }
        else if (TRANSPARENT.equals(property.getName()))
        {
            transparent = Boolean.valueOf(value.trim()).booleanValue();
        }
        else if (DRAW_BORDER.equals(property.getName()))
        {
            borderDrawn = Boolean.valueOf(value.trim()).booleanValue();
        }
        else
        {
            // Names not handled here are passed on to the superclass.
            super.setProperty(property);
        }
    }


    // Section :: Inspector


    public void getInspectorPropertyIDs(List propertyIDs)
    {
        // These four IDs are added ahead of the superclass's IDs, so they come first in the list.
        propertyIDs.add(COLOR_ID);
        propertyIDs.add(TRANSPARENT_ID);
        propertyIDs.add(BORDER_COLOR_ID);
        propertyIDs.add(SHOW_BORDER_ID);
        super.getInspectorPropertyIDs(propertyIDs);
    }


    public TSEInspectorProperty getInspectorProperty(TSEInspectorPropertyID id)
    {
        // IDs are matched with equals against the static IDs, and unmatched ones go to the
        // superclass.
        if (id.equals(COLOR_ID))
        {
            return new TSEInspectorProperty(getFillColor());
        }
        else if (id.equals(TRANSPARENT_ID))
        {
            return new TSEInspectorProperty(Boolean.valueOf(isTransparent()));
        }
        else if (id.equals(BORDER_COLOR_ID))
        {
            return new TSEInspectorProperty(getBorderColor());
        }
        else if (id.equals(SHOW_BORDER_ID))
        {
            return new TSEInspectorProperty(Boolean.valueOf(isBorderDrawn()));
        }
        return super.getInspectorProperty(id);
    }


    public int setInspectorProperty(TSEInspectorPropertyID id,
                                    TSEInspectorProperty property)
    {
        if (id.equals(COLOR_ID))
        {
            // The value must already be a TSEColor or a Boolean, matching the class given to the
            // ID; unlike setProperty, nothing is parsed from text.
            fillColor = (TSEColor)property.getValue();
        }
        else if (id.equals(TRANSPARENT_ID))
        {
            transparent = ((Boolean)property.getValue()).booleanValue();
        }
        else if (id.equals(BORDER_COLOR_ID))
        {
            borderColor = (TSEColor)property.getValue();
        }
        else if (id.equals(SHOW_BORDER_ID))
        {
            borderDrawn = ((Boolean)property.getValue()).booleanValue();
        }
        else
        {
            return super.setInspectorProperty(id, property);
        }
        // 1 is returned for any of the four IDs handled here; for other IDs, the superclass's
        // result is passed back instead.
        return 1;
    }
}
