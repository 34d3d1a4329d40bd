/*
 * Gives a drawing node two owned collections, labels and connectors, plus a visibility flag and an
 * expanded flag. The graph manager creates the children (addLabel, addConnector).
 * insert/remove/discard keep each list and the child's own onInsert/onRemove/onDiscard callbacks
 * in step. The geometry queries work on the local bounds from TSGNode, and toMainTransform maps
 * them to world coordinates. dispose tears down the labels, then the connectors, then everything
 * TSGNode and its superclasses own.
 */
package com.ralrotro.drawing;

import com.ralrotro.graph.TSGraph;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSPoint;
import com.ralrotro.util.TSRect;
import com.ralrotro.util.TSShape;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This class is a drawing node. Besides its geometry it owns labels and
 * connectors, it can be hidden, and, when it has a child graph, it can be
 * expanded to show the child graph inside itself.
 */
public class TSDNode extends TSGNode
{
    /**
     * Holds each label at most once, because insert checks contains first; the accessors hand out
     * copies, never this list.
     */
    List labelList = new ArrayList();
    /**
     * Holds each connector at most once, guarded the same way as labelList.
     */
    List connectorList = new ArrayList();
    boolean visible = true;
    /**
     * Keeps the value the caller set even when there is no child graph, so isExpanded can turn
     * true later once a child graph appears.
     */
    boolean expanded;

    // VISIBILITY-----------------------------------------------------------

    /** @return <code>true</code> if this node is not hidden. */
    public boolean isVisible()
    {
        return visible;
    }

    /** @param visible <code>false</code> to hide this node. */
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /**
     * Determines whether this node can be seen in the main display graph:
     * it is owned and its graph is the main display graph or is shown in an
     * expanded node that can be seen.
     * @return <code>true</code> if this node is viewable.
     */
    public boolean isViewable()
    {
        // A null owner graph is not a TSDGraph, so the instanceof test also handles an unowned
        // node before the cast.
        TSGraph graph = getOwnerGraph();
        return isOwned() && graph instanceof TSDGraph
            && ((TSDGraph) graph).isViewable();
    }

    // NESTING--------------------------------------------------------------

    /** @return <code>true</code> if this node shows its child graph. */
    public boolean isExpanded()
    {
        // Both conditions are needed. setExpanded(true) on a node without a child graph still
        // reports false here until a child graph exists.
        return expanded && getChildGraph() != null;
    }

    /** @param expanded whether this node shows its child graph. */
    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    // LABELS---------------------------------------------------------------

    /** @return the number of labels of this node. */
    public int numberOfLabels()
    {
        // Counts the live list directly, so no copy is made.
        return labelList.size();
    }

    /** @return a new list of the labels of this node. */
    public List labels()
    {
        // Returns a copy, so callers may insert, remove or dispose labels while they iterate over
        // it.
        return new ArrayList(labelList);
    }

    /**
     * Creates a label through the graph manager and inserts it.
     * @return the new label.
     */
    public TSNodeLabel addLabel()
    {
        // Needs the node to be in a graph whose manager is a TSDGraphManager; manager() casts
        // without checking.
        TSNodeLabel label = manager().newNodeLabel();
        insert(label);
        return label;
    }

    /**
     * Inserts the given label in this node.
     * @param label the label.
     */
    public void insert(TSNodeLabel label)
    {
        // Inserting a label that is already present does nothing, so onInsert runs once per real
        // insertion.
        if (!labelList.contains(label))
        {
            labelList.add(label);
            label.onInsert(this);
        }
    }

    /**
     * Removes the given label from this node; it keeps this node as its
     * owner.
     * @param label the label.
     */
    public void remove(TSNodeLabel label)
    {
        // The callback runs only when the label was actually in the list, so removing an absent
        // label is a no-op.
        if (labelList.remove(label))
        {
            label.onRemove(this);
        }
    }

    /**
     * Removes the given label from this node and drops its owner.
     * @param label the label.
     */
    public void discard(TSNodeLabel label)
    {
        // Unlike remove, onDiscard is called whether or not the label was in the list.
        labelList.remove(label);
        label.onDiscard(this);
    }

    // CONNECTORS-----------------------------------------------------------

    /** @return the number of connectors of this node. */
    public int numberOfConnectors()
    {
        return connectorList.size();
    }

    /** @return a new list of the connectors of this node. */
    public List connectors()
    {
        // Returns a copy for the same reason as labels().
        return new ArrayList(connectorList);
    }

    /**
     * Creates a connector through the graph manager and inserts it.
     * @return the new connector.
     */
    public TSConnector addConnector()
    {
        TSConnector connector = manager().newConnector();
        insert(connector);
        return connector;
    }

    /**
     * Inserts the given connector in this node.
     * @param connector the connector.
     */
    public void insert(TSConnector connector)
    {
        // Makes repeated inserts idempotent, so connector.onInsert runs only on the first.
        if (!connectorList.contains(connector))
        {
            connectorList.add(connector);
            connector.onInsert(this);
        }
    }

    /**
     * Removes the given connector from this node; it keeps this node as its
     * owner. Edges attached to it end at the node until it is inserted
     * again.
     * @param connector the connector.
     */
    public void remove(TSConnector connector)
    {
        if (connectorList.remove(connector))
        {
            // Runs only if the list held the connector.
            connector.onRemove(this);
        }
    }

    /**
     * Removes the given connector from this node and drops its owner.
     * @param connector the connector.
     */
    public void discard(TSConnector connector)
    {
        // onDiscard runs even when the connector was not in the list.
        connectorList.remove(connector);
        connector.onDiscard(this);
    }

    // QUERIES--------------------------------------------------------------

    /**
     * Returns the graph manager that creates this node's objects.
     */
    TSDGraphManager manager()
    {
        // Fails with a NullPointerException if getOwnerGraph() returns null, or with a
        // ClassCastException for any other manager type.
        return (TSDGraphManager) getOwnerGraph().getOwnerGraphManager();
    }

    /**
     * Builds the list of the meta edges incident to this node: the edges
     * that stand for intergraph edges whose ends are hidden in this
     * collapsed node.
     * @return a new list of the meta edges.
     */
    public Collection buildIncidentMetaEdgeList()
    {
        // Returns an empty list when the node has no owner graph or its manager is not a
        // TSDGraphManager.
        List result = new ArrayList();
        TSGraph graph = getOwnerGraph();
        if (graph != null && graph.getOwnerGraphManager() instanceof TSDGraphManager)
        {
            // Scans every meta edge the manager holds, so the cost grows with the manager's total
            // meta-edge count, not with this node's degree.
            for (Iterator i = ((TSDGraphManager) graph.getOwnerGraphManager())
                .metaEdges().iterator(); i.hasNext(); )
            {
                // The cast requires the manager's metaEdges collection to contain only TSDEdge
                // objects.
                TSDEdge edge = (TSDEdge) i.next();
                if (edge.getSourceNode() == this || edge.getTargetNode() == this)
                {
                    result.add(edge);
                }
            }
        }
        return result;
    }

    /**
     * Returns the outline of this node in the local coordinates of its
     * graph.
     * @return the shape.
     */
    public TSShape getShape()
    {
        // Builds a new shape on each call from the current local bounds, so it does not follow
        // later moves or resizes.
        return new TSNodeShape(getLocalBounds());
    }

    /**
     * Determines whether the given world point lies on the frame of this
     * node: inside its bounds and, for an expanded node, outside the frame
     * of its child graph.
     * @param point the world point.
     * @return <code>true</code> if the point lies on the node frame.
     */
    public boolean intersectsNodeFrame(TSConstPoint point)
    {
        // Copies the caller's point, because inverseTransformPoint changes the point it is given.
        TSPoint local = new TSPoint(point);
        toMainTransform().inverseTransformPoint(local);
        if (!getLocalBounds().contains(local))
        {
            return false;
        }
        // For a collapsed node, or one without a child graph, any point inside the bounds counts
        // as frame.
        if (isExpanded())
        {
            TSDGraph child = (TSDGraph) getChildGraph();
            // The child's frame starts in the child's own coordinates. transformRect with the
            // expanded transform rewrites it in place into this node's graph coordinates so it can
            // be compared with local.
            TSRect frame = child.getLocalFrameBounds();
            // An empty child frame leaves the whole bounds as frame.
            if (!frame.isEmpty())
            {
                child.getExpandedTransform().transformRect(frame, frame);
                // A point inside the child's area belongs to the nested view, not to the frame.
                return !frame.contains(local);
            }
        }
        return true;
    }

    /**
     * Copies the tag, the type, the geometry and the visibility of the
     * given node. Labels and connectors are not copied.
     * @param value the node to copy from.
     */
    public void copy(Object value)
    {
        super.copy(value);
        // The cast requires value to be a TSDNode. The expanded flag and the children are left
        // unchanged.
        visible = ((TSDNode) value).visible;
    }

    /**
     * Disposes of this node, its labels, connectors, edges and child graph.
     */
    public void dispose()
    {
        // Iterates over a copy, so the loop stays valid if disposing a label takes it out of
        // labelList.
        for (Iterator i = labels().iterator(); i.hasNext(); )
        {
            ((TSNodeLabel) i.next()).dispose();
        }
        for (Iterator i = connectors().iterator(); i.hasNext(); )
        {
            ((TSConnector) i.next()).dispose();
        }
        // Runs after the labels and connectors are gone, so the node's own teardown comes last.
        super.dispose();
    }
}
