/*
 * Makes a node's label follow its node. It takes its attachment point and its transform to the
 * main display graph from the owner node, which is always cast to TSGNode. When the label is
 * disposed, it is first removed from its node.
 */
package com.ralrotro.drawing;

import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSExpTransform;

/**
 * This class is a label of a node. It is attached to the center of its
 * node.
 */
public class TSNodeLabel extends TSLabel
{
    /**
     * Returns the center of the owner node, in the local coordinates of the
     * node's graph.
     * @return the local attachment point.
     */
    public TSConstPoint getLocalAttachmentPoint()
    {
        TSGNode node = (TSGNode) getOwner();
        return new TSConstPoint(node.getLocalCenterX(), node.getLocalCenterY());
    }

    TSExpTransform toMainTransform()
    {
        return ((TSGNode) getOwner()).toMainTransform();
    }

    /**
     * Places this label centered just below its node.
     */
    public void setDefaultOffset()
    {
        TSGNode node = (TSGNode) getOwner();
        // The offset is half of the two heights combined. With a node 40 high and a label 10 high
        // it is -(40 + 10) / 2 = -25, which puts the label's facing edge on the node's edge.
        setOffset(0.0, -(node.getLocalHeight() + getLocalHeight()) / 2.0);
    }

    /**
     * Disposes of this label, discarding it from its node.
     */
    public void dispose()
    {
        // The owner is discarded from only when it is a TSDNode, so a label owned by another kind
        // of node is only disposed.
        if (isOwned() && getOwner() instanceof TSDNode)
        {
            ((TSDNode) getOwner()).discard(this);
        }
        super.dispose();
    }
}
