package com.ralrotro.drawing.data;

/**
 * A snapshot of the geometry of every graph of a graph manager, as made by
 * TSDGraphManager.getTopology and put back by
 * TSDGraphManager.setTopology.
 */
public interface TSGraphManagerTopology
{
}
