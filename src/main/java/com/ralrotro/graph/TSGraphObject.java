package com.ralrotro.graph;

import com.ralrotro.layout.property.TSLayoutProperty;

/**
 * This interface defines the members common to every object of a graph:
 * graphs, nodes, edges and the objects they own, and the graph manager.
 */
public interface TSGraphObject
{
    /**
     * Returns the owner of this object: the graph manager for a graph, the
     * graph for a node or an edge, the node for a node label or a connector,
     * the edge for an edge label or a path node. A removed object keeps its
     * owner until it is discarded.
     * @return the owner of this object, or <code>null</code>.
     */
    public TSGraphObject getOwner();

    /**
     * Returns the graph to which this object belongs. For a graph, this is
     * the graph itself.
     * @return the owner graph, or <code>null</code>.
     */
    public TSGraph getOwnerGraph();

    /**
     * Determines whether this object is currently inserted in its owner.
     * @return <code>true</code> if this object is owned.
     */
    public boolean isOwned();

    /**
     * Returns the tag of this object.
     * @return the tag, or <code>null</code>.
     */
    public Object getTag();

    /**
     * Sets the tag of this object.
     * @param tag the new tag; may be <code>null</code>.
     */
    public void setTag(Object tag);

    /**
     * Stores the current value of the given layout property in the layout
     * settings of the graph this object belongs to.
     * @param property the layout property.
     */
    public void setTailorProperty(TSLayoutProperty property);
}
