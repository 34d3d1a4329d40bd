/*
 * Keeps an object's link to its owner and a separate owned flag, so an object can be taken out of
 * its owner and later put back with the link intact. The owner drives this through onInsert,
 * onRemove and onDiscard. Insert sets both the link and the flag, remove clears only the flag, and
 * discard and dispose clear both. The tag doubles as the object's text, which internalWrite saves
 * in escaped form.
 */
package com.ralrotro.graph;

import com.ralrotro.layout.property.TSLayoutProperty;

import java.io.IOException;
import java.io.Writer;

/**
 * This class is the base of every graph object. It holds the owner and the
 * tag of the object, and it receives the notifications of insertion,
 * removal and discarding.
 * <p>
 * An object that is removed from its owner keeps its owner, so that it can
 * be inserted again (for example by undo). Only discarding drops the owner.
 */
public abstract class TSAbstractGraphObject implements TSGraphObject
{
    TSGraphObject owner;
    /**
     * owned is true only between onInsert and the next onRemove, onDiscard or dispose; setOwner
     * leaves it untouched.
     */
    boolean owned;
    Object tag;

    /**
     * Returns the owner of this object.
     * @return the owner, or <code>null</code>.
     */
    public TSGraphObject getOwner()
    {
        return owner;
    }

    /**
     * Sets the owner of this object without inserting it.
     * @param owner the new owner.
     */
    public void setOwner(TSGraphObject owner)
    {
        this.owner = owner;
    }

    /**
     * Returns the graph to which this object belongs.
     * @return the owner graph, or <code>null</code>.
     */
    public TSGraph getOwnerGraph()
    {
        return owner == null ? null : owner.getOwnerGraph();
    }

    /**
     * Determines whether this object is currently inserted in its owner.
     * @return <code>true</code> if this object is owned.
     */
    public boolean isOwned()
    {
        // Both the flag and the owner link must hold. An object whose flag is set but whose owner
        // was cleared through setOwner(null) is not owned.
        return owned && owner != null;
    }

    /**
     * Returns the tag of this object.
     * @return the tag, or <code>null</code>.
     */
    public Object getTag()
    {
        return tag;
    }

    /**
     * Sets the tag of this object.
     * @param tag the new tag; may be <code>null</code>.
     */
    public void setTag(Object tag)
    {
        this.tag = tag;
    }

    /**
     * Returns the text of this object: the string form of its tag.
     * @return the text, or <code>null</code> if the object has no tag.
     */
    public String getText()
    {
        // Any tag serves as text through its toString. An object without a tag has no text and
        // writes no text line.
        return tag == null ? null : tag.toString();
    }

    /**
     * Stores the current value of the given layout property in the layout
     * settings of the graph this object belongs to.
     * @param property the layout property.
     */
    public void setTailorProperty(TSLayoutProperty property)
    {
        TSGraph graph = getOwnerGraph();
        // For a graph, getOwnerGraph returns the graph itself, and this check keeps the method
        // from forwarding to the same object. With no owner graph, the value is dropped.
        if (graph != null && graph != this)
        {
            graph.setTailorProperty(property);
        }
    }

    /**
     * Invoked when this object is inserted in the given owner.
     * @param owner the owner of the inserted object.
     */
    public void onInsert(TSGraphObject owner)
    {
        this.owner = owner;
        owned = true;
    }

    /**
     * Invoked when this object is removed from the given owner. The owner
     * is kept.
     * @param owner the owner of the removed object.
     */
    public void onRemove(TSGraphObject owner)
    {
        // Keeping the owner link is what lets the object be inserted again later.
        owned = false;
    }

    /**
     * Invoked when this object is discarded from the given owner. The owner
     * is dropped.
     * @param owner the former owner of the object.
     */
    public void onDiscard(TSGraphObject owner)
    {
        owned = false;
        this.owner = null;
    }

    /**
     * Copies the tag of the given object into this object.
     * @param value the object to copy from.
     */
    public void copy(Object value)
    {
        // The tag reference is shared with the source object, not duplicated, and the owner is not
        // copied.
        tag = ((TSAbstractGraphObject) value).tag;
    }

    /**
     * Disposes of this object: drops its owner. The subclasses first
     * discard the object from its owner and dispose of what it owns.
     */
    public void dispose()
    {
        owned = false;
        owner = null;
    }

    /**
     * Writes the attributes of this object, one "name: value" line each.
     * The text of the object is written with its backslashes and line
     * breaks escaped.
     * @param table the object table that gives the identifiers.
     * @param writer the writer.
     * @exception IOException if the writer fails.
     */
    public void internalWrite(TSGraphObjectTable table, Writer writer)
        throws IOException
    {
        String text = getText();
        if (text != null)
        {
            // Backslashes are escaped before line breaks; in the other order, the backslash added
            // for each line break would itself be doubled. A text of a, line break, b is written
            // as a\nb, while a real backslash followed by n becomes \\n, so the two stay distinct.
            writer.write("text: " + text.replace("\\", "\\\\")
                .replace("\n", "\\n") + "\n");
        }
    }
}
