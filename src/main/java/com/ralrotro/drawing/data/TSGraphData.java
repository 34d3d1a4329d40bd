/*
 * Holds saved values for each graph object, keyed by object identity, and remembers the order in
 * which objects were first saved. put adds an object to the ordered list only the first time it
 * sees it and otherwise just replaces its value. objects hands out a copy of that order.
 */
package com.ralrotro.drawing.data;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The geometry snapshot of a graph: for each object, the values that
 * place it.
 */
public class TSGraphData implements TSGraphTopology
{
    /**
     * An identity map, so keys match only when they are the same object; equal but distinct
     * objects get separate entries.
     */
    Map values = new IdentityHashMap();
    List objects = new ArrayList();

    /**
     * Constructs an empty snapshot.
     */
    public TSGraphData()
    {
    }

    /**
     * Stores the saved values of the given object.
     * @param object the graph object.
     * @param value its saved values.
     */
    public void put(Object object, Object value)
    {
        // The key check, not a null test on get, decides whether the object is new, so an object
        // first saved with a null value is still not listed twice.
        if (!values.containsKey(object))
        {
            objects.add(object);
        }
        values.put(object, value);
    }

    /**
     * Returns the saved values of the given object.
     * @param object the graph object.
     * @return its saved values, or <code>null</code>.
     */
    public Object get(Object object)
    {
        return values.get(object);
    }

    /**
     * Returns the objects of this snapshot, in the order they were saved.
     * @return a new list.
     */
    public List objects()
    {
        // Returns a copy, so changes to the returned list do not alter the saved order.
        return new ArrayList(objects);
    }
}
