/*
 * Ties an expanded node to its extension record; the cut, copy and paste control reads the
 * pre-expand size through getExpandedNodeExtension, so that a copy of an expanded node gets its
 * collapsed size.
 */
package com.ralrotro.complexity;

/**
 * The link between an expanded node and the child graph that it shows
 * inside itself. It holds the extension that keeps the node's pre-expand
 * sizes.
 */
public class TSNestingTreeEdge
{
    TSExpandedNodeExtension extension;

    /**
     * Constructs the link of an expanded node.
     * @param extension the extension of the expanded node.
     */
    public TSNestingTreeEdge(TSExpandedNodeExtension extension)
    {
        this.extension = extension;
    }

    /**
     * Returns the extension of the expanded node.
     * @return the extension.
     */
    public TSExpandedNodeExtension getExpandedNodeExtension()
    {
        return extension;
    }
}
