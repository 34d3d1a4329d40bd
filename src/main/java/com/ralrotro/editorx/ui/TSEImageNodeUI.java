/*
 * Draws a node whose body can show an image stretched over its bounds, between the fill and the
 * border, and stores that image as a resource name in the property list. The image is set only
 * through the image property, which loads it from the name. copy shares the same image object with
 * the source. An empty name stands for no image both when writing and when reading, so the output
 * of getProperties reads back to the same state.
 */
package com.ralrotro.editorx.ui;

import com.ralrotro.drawing.TSGeometricObject;
import com.ralrotro.editor.TSEImage;
import com.ralrotro.editor.TSEObjectUI;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.editor.ui.TSENodeUI;
import com.ralrotro.graph.TSAbstractGraphObject;
import com.ralrotro.util.TSProperty;

import java.awt.Rectangle;
import java.util.List;

/**
 * A node UI that draws an image filling the node's bounds. It is the
 * default UI of folder nodes.
 */
public class TSEImageNodeUI extends TSENodeUI
{
    /**
     * The name of the property that holds the image resource.
     */
    public static final String IMAGE = "image";

    /**
     * The image drawn in the node; may be null.
     */
    TSEImage image;


    /**
     * Sets the image to that of the given UI, sharing the image object.
     *
     * @param ui a TSEImageNodeUI to copy from.
     */
    public void copy(TSEObjectUI ui)
    {
        super.copy(ui);
        // The image object is shared, not duplicated, so both UIs point at the same TSEImage.
        image = ((TSEImageNodeUI)ui).image;
    }


    /**
     * Draws the owner node: fill, image, border, text and marks.
     *
     * @param g Graphics context to draw into.
     */
    public void draw(TSEGraphics g)
    {
        // Nothing is drawn while the UI has no owner node.
        if (getOwnerNode() != null)
        {
            TSGeometricObject ownerNode = getOwnerNode();

            if (!isTransparent())
            {
                g.setColor(getFillColor());
                g.fillRect(ownerNode.getLocalBounds());
            }
            // An image whose loaded picture is null is skipped, leaving only the fill and the
            // border.
            if (image != null && image.getImage() != null)
            {
                // drawImage works in device pixels, so the node's local bounds are converted with
                // the current transform and the image is scaled to fill them.
                Rectangle r = g.getTSTransform().boundsToDevice(ownerNode.getLocalBounds());
                g.drawImage(image.getImage(), r.x, r.y, r.width, r.height, null);
            }
            // The border comes after the image so that it stays visible over the image's edge.
            if (isBorderDrawn())
            {
                g.setColor(getBorderColor());
                g.drawRect(ownerNode.getLocalBounds());
            }
            // Text is drawn only when the owner has a tag, since getText returns null without one.
            if (((TSAbstractGraphObject)getOwner()).getText() != null)
            {
                drawText(g);
            }
            if (getOwnerNode().getChildGraph() != null)
            {
                drawChildGraphMark(g);
            }
            if (hasHideMark())
            {
                drawHideMark(g);
            }
            // The constraint badge is drawn in every case, after all the other marks.
            drawConstraintBadge(g);
        }
    }


    public List getProperties()
    {
        List list = super.getProperties();

        list.add(new TSProperty(IMAGE, (image == null) ? "" : image.getResource()));
        return list;
    }


    public List getChangedProperties()
    {
        List list = super.getChangedProperties();

        // The image is written only when it has a resource, and the name is passed through
        // TSEImage.checkPath first.
        if (image != null && image.getResource() != null)
        {
            list.add(new TSProperty(IMAGE, TSEImage.checkPath(image.getResource())));
        }
        return list;
    }


    /**
     * Sets a property. The <code>image</code> property loads the named
     * image resource; an empty name removes the image.
     *
     * @param property the property to set.
     */
    public void setProperty(TSProperty property)
    {
        if (IMAGE.equals(property.getName()))
        {
            // The name is trimmed, so a name made only of spaces also clears the image.
            String resource = property.getValue().toString().trim();

            image = (resource.length() == 0) ? null : new TSEImage(resource);
        }
        else
        {
            super.setProperty(property);
        }
    }
}
