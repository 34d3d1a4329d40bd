/*
 * Keeps a two-way map between numeric identifiers and graph objects for reading and writing. put
 * records both directions, and getID hands out fresh identifiers above every one stored so far.
 */
package com.ralrotro.graph;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * This class maps identifiers to graph objects, and graph objects to
 * identifiers, while a graph is read or written.
 */
public class TSGraphObjectTable
{
    Map objectsByID = new HashMap();
    /**
     * An identity map, so two distinct objects that are equal by equals() still get separate
     * identifiers.
     */
    Map idsByObject = new IdentityHashMap();
    long nextID = 1;

    /**
     * Returns the object stored under the given identifier.
     * @param id the identifier.
     * @return the object, or <code>null</code> if none is stored.
     */
    public TSGraphObject get(long id)
    {
        return (TSGraphObject) objectsByID.get(Long.valueOf(id));
    }

    /**
     * Stores the given object under the given identifier.
     * @param id the identifier.
     * @param object the object.
     */
    public void put(long id, TSGraphObject object)
    {
        objectsByID.put(Long.valueOf(id), object);
        idsByObject.put(object, Long.valueOf(id));
        // Keeps nextID above every identifier stored: put(7, a) with nextID 1 sets it to 8, so
        // getID(b) then gives 8; a later put(3, c) leaves it at 8.
        if (id >= nextID)
        {
            nextID = id + 1;
        }
    }

    /**
     * Returns the identifier of the given object. An object that has none
     * yet is given the next free one.
     * @param object the object.
     * @return its identifier.
     */
    public long getID(TSGraphObject object)
    {
        Long id = (Long) idsByObject.get(object);
        if (id == null)
        {
            // nextID is read before put advances it, so the returned identifier is the one stored.
            id = Long.valueOf(nextID);
            put(nextID, object);
        }
        return id.longValue();
    }
}
