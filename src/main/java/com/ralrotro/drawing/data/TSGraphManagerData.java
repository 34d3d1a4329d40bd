package com.ralrotro.drawing.data;

/**
 * The geometry snapshot of every graph of a graph manager.
 */
public class TSGraphManagerData extends TSGraphData implements TSGraphManagerTopology
{
    /**
     * Constructs an empty snapshot.
     */
    public TSGraphManagerData()
    {
    }
}
