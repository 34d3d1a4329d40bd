package com.ralrotro.drawing.data;

/**
 * A snapshot of the geometry of a graph, as made by
 * TSDGraph.getTopology and put back by TSDGraph.setTopology.
 */
public interface TSGraphTopology
{
}
