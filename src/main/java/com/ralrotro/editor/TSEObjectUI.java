/*
 * Abstract base of the objects that draw an editor graph object and hold its appearance. A
 * subclass supplies the owner, the four edges of its bounds, a hit test and the drawing. The base
 * builds from these the bounds rectangle, the repaint region and the rectangle hit test. Settings
 * are reset in the constructor, copied by copy and duplicated by clone, whose result is detached
 * from its owner until that owner's setUI links it again. Properties feed both the UI block
 * written to graph files and the inspector. The lifecycle hooks let the owner tell its UI of
 * insertion, removal, discard and text changes.
 */
package com.ralrotro.editor;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.editor.inspector.TSEInspectorProperty;
import com.ralrotro.editor.inspector.TSEInspectorPropertyID;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSExpTransform;
import com.ralrotro.util.TSProperty;
import com.ralrotro.util.TSRect;
import com.ralrotro.util.TSTransform;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The base of every user interface object. A UI draws its owner graph
 * object, holds its appearance as named properties, writes them to graph
 * files and offers them to the inspector.
 * <p>
 * Geometry is given in the local coordinates of the owner's graph; invalid
 * regions are given in the coordinates of the main display graph.
 */
public abstract class TSEObjectUI implements Cloneable
{
    /**
     * Constructs a UI with its default settings.
     */
    public TSEObjectUI()
    {
        // reset runs from this constructor, before any subclass constructor body and before
        // subclass field initializers. A subclass override must not rely on its own fields being
        // set, and field initializers that run later replace whatever reset assigned.
        reset();
    }


    // Section :: Lifecycle


    /**
     * Resets the settings of this UI to their defaults. Subclasses that
     * hold settings override this and call the super method.
     */
    public void reset()
    {
    }


    /**
     * Sets the settings of this UI to those of the given UI, which must be
     * of the same kind. Subclasses that hold settings override this and
     * call the super method.
     *
     * @param ui the UI to copy from.
     */
    public void copy(TSEObjectUI ui)
    {
    }


    /**
     * Returns a copy of this UI with the same settings and no owner.
     *
     * @return the copy.
     */
    public Object clone()
    {
        TSEObjectUI ui;

        try
        {
            // Object.clone makes a shallow copy, so fields that refer to mutable objects are
            // shared with the original unless a subclass copies them.
            ui = (TSEObjectUI)super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // This cannot happen for a class that implements Cloneable. It is turned into an error
            // rather than a checked exception.
            throw new InternalError(e.toString());
        }
        // Without this the copy would still name the original's owner. TSENodeLabel.copy, for one,
        // hands the clone to setUI, which sets the new owner.
        ui.nullifyOwner();
        return ui;
    }


    // Section :: Ownership


    /**
     * Returns the graph object this UI draws.
     *
     * @return the owner, or <code>null</code>.
     */
    public abstract TSEObject getOwner();


    /**
     * Nullifies the owner so that this UI no longer points to a graph
     * object.
     */
    protected abstract void nullifyOwner();


    /**
     * Called after the owner has been inserted into a graph.
     */
    public void onOwnerInserted()
    {
    }


    /**
     * Called when the owner is removed from its graph.
     */
    public void onOwnerRemoved()
    {
    }


    /**
     * Called before the owner is discarded.
     */
    public void onOwnerDiscarded()
    {
    }


    /**
     * Called when the text of the owner changes.
     *
     * @param text the new text, which may be null.
     */
    public void onTextChanged(String text)
    {
    }


    // Section :: Drawing


    /**
     * Draws the owner.
     *
     * @param graphics the graphics to draw to.
     */
    public abstract void draw(TSEGraphics graphics);


    /**
     * Draws the owner as selected.
     *
     * @param graphics the graphics to draw to.
     */
    public abstract void drawSelected(TSEGraphics graphics);


    /**
     * Draws the outline of the owner in the current color.
     *
     * @param graphics the graphics to draw to.
     */
    public abstract void drawOutline(TSEGraphics graphics);


    /**
     * Draws the outline of the owner as selected.
     *
     * @param graphics the graphics to draw to.
     */
    public abstract void drawSelectedOutline(TSEGraphics graphics);


    // Section :: Geometry


    /**
     * Returns the left of the owner's bounds.
     */
    public abstract double getLeft();


    /**
     * Returns the right of the owner's bounds.
     */
    public abstract double getRight();


    /**
     * Returns the top of the owner's bounds.
     */
    public abstract double getTop();


    /**
     * Returns the bottom of the owner's bounds.
     */
    public abstract double getBottom();


    /**
     * Returns the bounds of the owner.
     *
     * @return the bounds in local coordinates.
     */
    public TSConstRect getBounds()
    {
        // The argument order is left, bottom, right, top, the same order that intersects takes.
        return new TSConstRect(getLeft(), getBottom(), getRight(), getTop());
    }


    /**
     * Determines whether the owner intersects the given rectangle.
     *
     * @param left   the left of the rectangle.
     * @param bottom the bottom of the rectangle.
     * @param right  the right of the rectangle.
     * @param top    the top of the rectangle.
     * @return <code>true</code> if the owner intersects the rectangle.
     */
    public abstract boolean intersects(double left, double bottom,
                                       double right, double top);


    /**
     * Determines whether the owner intersects the given rectangle.
     *
     * @param rect the rectangle in local coordinates.
     * @return <code>true</code> if the owner intersects the rectangle.
     */
    public boolean intersects(TSConstRect rect)
    {
        // Unpacks the rectangle so that subclasses need to override only the four-number form.
        return intersects(rect.getLeft(), rect.getBottom(),
                          rect.getRight(), rect.getTop());
    }


    /**
     * Returns the region that must be repainted when the owner changes,
     * for the transform of the window that shows the main display graph.
     *
     * @return the region in main display graph coordinates.
     */
    public TSConstRect getInvalidRegion()
    {
        // Precondition: the owner is set, is a TSGraphObject, and belongs to a drawing graph whose
        // main display graph is an editor graph shown in a window.
        TSDGraph graph = (TSDGraph)((TSGraphObject)getOwner()).getOwnerGraph();

        // Takes the drawing transform from that window and the mapping of the owner's graph into
        // the main display graph, and hands both to the two-argument form that subclasses
        // override.
        return getInvalidRegion(
            ((TSEGraph)graph.getMainDisplayGraph()).getGraphWindow().getTransform(),
            graph.getLocalToMainDisplayGraphTransform());
    }


    /**
     * Returns the region that must be repainted when the owner changes.
     * By default it is the owner's bounds mapped to the main display graph.
     *
     * @param transform     the transform used for drawing.
     * @param toMainDisplay the transform from the owner's local coordinates
     *                      to the main display graph; null for none.
     * @return the region in main display graph coordinates.
     */
    public TSConstRect getInvalidRegion(TSTransform transform,
                                        TSExpTransform toMainDisplay)
    {
        // A mutable copy of the bounds, so transformRect can write its result into the same
        // rectangle.
        TSRect region = new TSRect(getBounds());

        // A null mapping means the owner's local coordinates are already main display coordinates,
        // so the bounds are returned unchanged.
        if (toMainDisplay != null)
        {
            toMainDisplay.transformRect(region, region);
        }
        return region;
    }


    /**
     * Determines whether the invalid region of the owner intersects the
     * given rectangle.
     *
     * @param rect          the rectangle in main display graph coordinates.
     * @param transform     the transform used for drawing.
     * @param toMainDisplay the transform from the owner's local coordinates
     *                      to the main display graph.
     * @return <code>true</code> if they intersect.
     */
    public boolean invalidRegionIntersects(TSConstRect rect,
                                           TSTransform transform,
                                           TSExpTransform toMainDisplay)
    {
        // Uses the overridable region, so a subclass that enlarges its region also enlarges what
        // counts as intersecting.
        return getInvalidRegion(transform, toMainDisplay).intersects(rect);
    }


    // Section :: Properties


    /**
     * Returns all properties of this UI.
     *
     * @return a new list of TSProperty.
     */
    public List getProperties()
    {
        // Subclasses return their properties. The base list is empty, so getProperty finds nothing
        // and write emits only the name line.
        return new Vector();
    }


    /**
     * Returns the properties of this UI whose values differ from the
     * defaults.
     *
     * @return a new list of TSProperty.
     */
    public List getChangedProperties()
    {
        return new Vector();
    }


    /**
     * Returns the property of the given name.
     *
     * @param name the name of the property.
     * @return a new property holding the current value, or
     *         <code>null</code> if this UI has no property of that name.
     */
    public TSProperty getProperty(String name)
    {
        // Linear search over a fresh list on each call. The first property whose name equals the
        // argument wins, and a null argument matches nothing.
        for (Iterator i = getProperties().iterator(); i.hasNext(); )
        {
            TSProperty property = (TSProperty)i.next();

            if (property.getName().equals(name))
            {
                return property;
            }
        }
        return null;
    }


    /**
     * Sets a single property. The value may be of the property's type or
     * its string form. Names this UI does not know are ignored.
     *
     * @param property the property to set.
     */
    public void setProperty(TSProperty property)
    {
    }


    /**
     * Writes the UI block of the owner: the class name of this UI and then
     * one line for each changed property.
     *
     * @param table  the object table.
     * @param writer the writer.
     * @exception IOException if writing fails.
     */
    protected void write(TSGraphObjectTable table, Writer writer)
        throws IOException
    {
        StringBuffer buffer = new StringBuffer(200);

        // The first line holds the fully qualified class name of the runtime UI subclass, not of
        // this base.
        buffer.append("name: ").append(getClass().getName()).append("\n");
        for (Iterator i = getChangedProperties().iterator(); i.hasNext(); )
        {
            // Each changed property is written as its toString form on a line of its own.
            // Properties left at their defaults are not written.
            buffer.append(i.next().toString()).append("\n");
        }
        // The whole block is built first and then written in a single call.
        writer.write(buffer.toString());
        // Flushing here pushes the UI block out before the caller writes its closing brace line.
        writer.flush();
    }


    // Section :: Inspector


    /**
     * Places the IDs of the inspectable properties of this UI in the given
     * list. This UI has none.
     *
     * @param propertyIDs the list to fill.
     */
    public void getInspectorPropertyIDs(List propertyIDs)
    {
    }


    /**
     * Returns the inspector representation of the property with the given
     * ID.
     *
     * @param id the property ID.
     * @return the property, or <code>null</code> for an unknown ID.
     */
    public TSEInspectorProperty getInspectorProperty(TSEInspectorPropertyID id)
    {
        return null;
    }


    /**
     * Sets the property with the given ID from its inspector
     * representation.
     *
     * @param id       the property ID.
     * @param property the new value.
     * @return 0, because this UI knows no ID.
     */
    public int setInspectorProperty(TSEInspectorPropertyID id,
                                    TSEInspectorProperty property)
    {
        return 0;
    }
}
