/*
 * The first run measures each object's current center, keeps those as the undo positions and works
 * out the target centers once; do, undo and redo then only write one of the two recorded maps
 * back, so repeated runs never add the offset twice.
 */
package com.ralrotro.diagramming.command;

import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSGNode;
import com.ralrotro.drawing.TSSolidGraphObject;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSRect;
import com.ralrotro.util.command.TSCommand;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This command moves a group of objects by an offset and scales their
 * positions about the center of the group. The nodes, the node labels and
 * edge labels given on their own, the given bends and the bends of the
 * given edges move; sizes stay.
 */
public class TSMoveGroupCommand extends TSCommand
{
    List nodes;
    List edges;
    List nodeLabels;
    List edgeLabels;
    List edgeNodes;
    TSConstPoint offset;
    TSConstPoint scaleAmount;

    /**
     * The old and the new local center of every moved object.
     */
    Map oldCenters;
    Map newCenters;

    /**
     * Constructs the command.
     * @param nodes the nodes to move.
     * @param edges the edges whose bends move.
     * @param nodeLabels node labels that move on their own.
     * @param edgeLabels edge labels that move on their own.
     * @param edgeNodes bends that move.
     * @param offset the offset in x and y.
     * @param scaleAmount the factors in x and y by which the positions are
     *        scaled about the center of the group.
     */
    public TSMoveGroupCommand(List nodes, List edges, List nodeLabels,
        List edgeLabels, List edgeNodes, TSConstPoint offset,
        TSConstPoint scaleAmount)
    {
        // Every list is copied into a new ArrayList, with null read as empty, so changes to the
        // caller's lists after construction do not reach the command.
        this.nodes = nodes == null ? new ArrayList() : new ArrayList(nodes);
        this.edges = edges == null ? new ArrayList() : new ArrayList(edges);
        this.nodeLabels = nodeLabels == null ? new ArrayList()
            : new ArrayList(nodeLabels);
        this.edgeLabels = edgeLabels == null ? new ArrayList()
            : new ArrayList(edgeLabels);
        this.edgeNodes = edgeNodes == null ? new ArrayList()
            : new ArrayList(edgeNodes);
        this.offset = offset;
        this.scaleAmount = scaleAmount;
    }

    /**
     * Moves the group; the positions are computed on the first run.
     */
    protected void doAction() throws Throwable
    {
        // newCenters is null only before the first run; after that doAction reuses the stored
        // positions.
        if (newCenters == null)
        {
            computeCenters();
        }
        apply(newCenters);
    }

    /**
     * Moves the group back.
     */
    protected void undoAction() throws Throwable
    {
        apply(oldCenters);
    }

    /**
     * Moves the group again.
     */
    protected void redoAction() throws Throwable
    {
        apply(newCenters);
    }

    /**
     * Records the current centers of the objects and computes the new ones.
     */
    void computeCenters()
    {
        oldCenters = new IdentityHashMap();
        List objects = new ArrayList(nodes);
        objects.addAll(nodeLabels);
        objects.addAll(edgeLabels);
        objects.addAll(edgeNodes);
        // An edge itself has no center; its bends are what moves.
        for (Iterator i = edges.iterator(); i.hasNext(); )
        {
            objects.addAll(((TSDEdge) i.next()).bends());
        }
        TSRect bounds = new TSRect();
        for (Iterator i = objects.iterator(); i.hasNext(); )
        {
            Object object = i.next();
            // An object reached twice, such as a bend that is also in edgeNodes, is recorded and
            // moved once.
            if (!oldCenters.containsKey(object))
            {
                TSConstPoint center = getCenter(object);
                oldCenters.put(object, center);
                // The bounds grow by the centers only, as points, so object sizes do not shift the
                // scaling center.
                bounds.merge(center.getX(), center.getY(), center.getX(),
                    center.getY());
            }
        }

        newCenters = new IdentityHashMap();
        for (Iterator i = oldCenters.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) i.next();
            TSConstPoint center = (TSConstPoint) entry.getValue();
            // Each new center is the scaled distance from the group center plus the offset:
            // centers (0,0) and (100,50) give group center (50,25), and with scale (2,1) and
            // offset (10,0) they go to (-40,0) and (160,50). With no objects both maps stay empty.
            newCenters.put(entry.getKey(), new TSConstPoint(
                bounds.getCenterX() + (center.getX() - bounds.getCenterX())
                    * scaleAmount.getX() + offset.getX(),
                bounds.getCenterY() + (center.getY() - bounds.getCenterY())
                    * scaleAmount.getY() + offset.getY()));
        }
    }

    /**
     * TSGNode and TSSolidGraphObject objects answer with their local centers; any other object
     * ends in a ClassCastException.
     */
    static TSConstPoint getCenter(Object object)
    {
        if (object instanceof TSGNode)
        {
            return ((TSGNode) object).getLocalCenter();
        }
        return ((TSSolidGraphObject) object).getLocalCenter();
    }

    /**
     * Gives every object its center from the map: the nodes first, since
     * labels are placed relative to their nodes.
     */
    static void apply(Map centers)
    {
        // The map's iteration order is not defined, so the node pass has to be a separate loop
        // rather than a check inside one loop.
        for (int pass = 0; pass < 2; pass++)
        {
            for (Iterator i = centers.entrySet().iterator(); i.hasNext(); )
            {
                Map.Entry entry = (Map.Entry) i.next();
                Object object = entry.getKey();
                TSConstPoint center = (TSConstPoint) entry.getValue();
                if (object instanceof TSGNode)
                {
                    if (pass == 0)
                    {
                        ((TSGNode) object).setLocalCenter(center.getX(),
                            center.getY());
                    }
                }
                else if (pass == 1)
                {
                    ((TSSolidGraphObject) object).setLocalCenter(center.getX(),
                        center.getY());
                }
            }
        }
    }
}
