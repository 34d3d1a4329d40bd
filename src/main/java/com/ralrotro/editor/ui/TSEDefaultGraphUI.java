/*
 * Paints the owner graph's nodes, edges, labels and intergraph edges in a fixed order. Nodes come
 * first, with their connectors and labels, then the graph's own edges with their bends and labels,
 * then intergraph edges held by the graph manager whose transform graph is this owner graph. Later
 * painting covers earlier painting, so edges appear above nodes. The entry points differ in
 * filtering: a plain pass with optional selection styling, a clip-bounded pass that tests each
 * element against a refresh region, drawAll without selection styling, and an outline pass. The
 * clip-bounded passes narrow the graphics clip in device coordinates and put the saved clip back
 * at the end.
 */
package com.ralrotro.editor.ui;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEEdgeLabel;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSENodeLabel;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.graph.TSGraphManager;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSExpTransform;
import com.ralrotro.util.TSTransform;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;

/**
 * Default user interface of a graph.
 */
public class TSEDefaultGraphUI extends TSEGraphUI
{

    /**
     * Draws the elements of the owner graph.
     *
     * @param g Graphics context to draw into.
     */
    public void draw(TSEGraphics g, boolean drawSelected)
    {
        // Draw nodes and their labels.
        if (getOwnerGraph().numberOfNodes() > 0)
        {
            // Nodes are painted in the order nodes() returns them, so a later node covers an
            // earlier one where they overlap. The unchecked cast assumes every element is a
            // TSENode; any other element type fails with ClassCastException when the loop variable
            // is assigned.
            for (TSENode node
                : (List<TSENode>)getOwnerGraph().nodes())
            {
                // A hidden node is skipped completely, including its connectors and all of its
                // labels, even labels that are themselves visible.
                if (node.isVisible())
                {
                    // Child-graph node UIs get the three-argument calls, which pass drawSelected
                    // along. The trailing false matches the selectedOnly argument of the
                    // clip-bounded pass, so nothing is filtered by selection here.
                    if (node.getUI() instanceof TSEChildGraphUI)
                    {
                        TSEChildGraphUI chUI =
                            (TSEChildGraphUI)node.getUI();
                        // Selection styling needs both conditions. When the caller passes
                        // drawSelected false, a selected node is painted exactly like an
                        // unselected one.
                        if (node.isSelected() && (drawSelected))
                        {
                            chUI.drawSelected(g, drawSelected, false);
                        }
                        else
                        {
                            chUI.draw(g, drawSelected, false);
                        }
                    }
                    else
                    {
                        if (node.isSelected() && drawSelected)
                        {
                            node.getUI().drawSelected(g);
                        }
                        else
                        {
                            node.getUI().draw(g);
                        }
                    }

                    // Connectors are painted after the node body so they land on top of it. They
                    // are painted for every visible node, whichever UI branch ran above.
                    node.getNodeUI().drawConnectors(g, drawSelected);
                    // If the node has labels and they are visible, draw them.
                    if (node.numberOfLabels() > 0)
                    {
                        // Draw node labels on top of the node.
                        for (TSENodeLabel label : (
                            List<TSENodeLabel>)node.labels())
                        {
                            // Visibility is checked per label, so one hidden label does not stop
                            // its siblings from being painted.
                            if (label.isVisible())
                            {
                                if (label.isSelected() && drawSelected)
                                {
                                    label.getUI().drawSelected(g);
                                }
                                else
                                {
                                    label.getUI().draw(g);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Draw edges and their labels.
        if (getOwnerGraph().numberOfEdges() > 0)
        {
            // Edges are painted only after every node, so edge lines cover node bodies they cross.
            for (TSEEdge edge
                : (List<TSEEdge>)getOwnerGraph().edges())
            {
                if (edge.isVisible())
                {
                    // Draw the edge body/arrow.
                    if (edge.isSelected() && drawSelected)
                    {
                        edge.getUI().drawSelected(g);
                    }
                    else
                    {
                        edge.getUI().draw(g);
                    }

                    // In this pass bends are painted for every visible edge, after its body,
                    // whether or not drawSelected is set. The flag is passed through to the bend
                    // painter.
                    edge.getEdgeUI().drawBends(g, drawSelected);

                    // Draw the edge labels.
                    if (edge.numberOfLabels() > 0)
                    {
                        for (TSEEdgeLabel label : (
                            List<TSEEdgeLabel>)edge.labels())
                        {
                            if (label.isVisible())
                            {
                                if (label.isSelected() && drawSelected)
                                {
                                    label.getUI().drawSelected(g);
                                }
                                else
                                {
                                    label.getUI().draw(g);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Iterate through and draw the intergraph edges whose transform
        // graph is the owner graph of this UI.
        TSGraphManager manager =
            getOwnerGraph().getOwnerGraphManager();
        // Intergraph edges belong to the graph manager rather than to this graph, so the whole
        // manager list is scanned and filtered by transform graph below.
        if (manager.intergraphEdges().size() > 0)
        {
            for (TSEEdge edge
                : (List<TSEEdge>)manager.intergraphEdges())
            {
                // The cast to TSDGraph happens before the visibility test, so it runs for every
                // intergraph edge in the manager.
                TSDGraph localGraph =
                    ((TSDGraph)edge.getTransformGraph());

                if (edge.isVisible())
                {
                    // The check is by reference identity. An intergraph edge is painted here only
                    // when its transform graph is this very graph instance and it reports itself
                    // viewable.
                    if (localGraph == getOwnerGraph()
                        && (edge.isViewable()))
                    {
                        //if intergraph is viewable than draw it
                        if (edge.isSelected() && drawSelected)
                        {
                            edge.getUI().drawSelected(g);
                        }
                        else
                        {
                            edge.getUI().draw(g);
                        }
                        // Bends of a drawn intergraph edge are painted unconditionally here, as
                        // for ordinary edges in this pass.
                        edge.getEdgeUI().drawBends(g, drawSelected);
                        if (edge.numberOfLabels() > 0)
                        {
                            // Draw the edge labels.
                            for (TSEEdgeLabel label : (
                                List<TSEEdgeLabel>)edge.labels())
                            {
                                if (label.isVisible())
                                {
                                    if (label.isSelected() && drawSelected)
                                    {
                                        label.getUI().drawSelected(g);
                                    }
                                    else
                                    {
                                        label.getUI().draw(g);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the elements of the owner graph.
     *
     * @param g Graphics context to draw into.
     */
    public synchronized void draw(
        TSEGraphics g, boolean drawSelected, TSConstRect clipBounds)
    {
        // Uses editMode true and selectedOnly false. The region is therefore intersected with the
        // transform's world bounds, and every element in it is painted. The method is synchronized
        // on this UI, as is the five-argument overload it calls.
        draw(g, drawSelected, true, clipBounds, false);
    }

    /**
     * Draws the elements of the owner graph.
     *
     * @param g context to draw into.
     */
    public synchronized void draw(
        TSEGraphics g,
        boolean drawSelected,
        boolean editMode,
        TSConstRect clipBounds,
        boolean selectedOnly)
    {
        // Both arguments are checked before any graphics state changes, so a bad call leaves the
        // clip untouched.
        if ((g == null) || (clipBounds == null))
        {
            throw new IllegalArgumentException("null graphics or clipBounds");
        }

        // Adds one device pixel to the clip width and height. A region mapping to 100 by 40 pixels
        // becomes a 101 by 41 clip, so the column and row touching the region's far edges are also
        // repainted.
        int offset = 1;

        // The same transform converts the region to device coordinates for the clip and is handed
        // to the per-element invalid-region tests below.
        TSTransform localTransform = g.getTSTransform();

        // With editMode false, clipBounds is used exactly as passed, without being cut down to the
        // world bounds.
        if (editMode)
        {
            // Clip bounds defined in world coordinates.
            // Get the intersection of the clip bounds and the world bounds.
            TSConstRect worldBounds = localTransform.getWorldBounds();
            // The parameter is overwritten, so every later clip and intersection test uses the
            // reduced rectangle.
            clipBounds = worldBounds.intersection(clipBounds);
            // A null intersection means the region lies wholly outside the world bounds. The
            // method returns before the clip is saved or changed, so nothing needs restoring.
            if (clipBounds == null)
            {
                return;
            }
        }
        // Set up a clipping rect to only draw in the refreshed region.
        Shape oldClip = g.getClip();
        // Narrows the clip to the region converted to device coordinates, so pixels outside the
        // refreshed area are untouched even when an element's UI paints beyond it.
        g.clipRect(
            localTransform.xToDevice(clipBounds.getLeft()),
            localTransform.yToDevice(clipBounds.getTop()),
            localTransform.widthToDevice(clipBounds.getWidth()) + offset,
            localTransform.heightToDevice(clipBounds.getHeight()) + offset);


        // The transform to the main display graph is fetched once here and reused for every node
        // and label test, instead of being rebuilt inside the loops.
        TSDGraph localGraph = getOwnerGraph();
        // Get the transform from local to the main display graph.
        TSExpTransform transformToMain =
            localGraph.getLocalToMainDisplayGraphTransform();

        // Draw nodes and their labels.
        if (getOwnerGraph().numberOfNodes() > 0)
        {
            // Unlike the plain pass, each visible node is tested against the region before its
            // body and connectors are painted.
            for (TSENode node
                : (List<TSENode>)getOwnerGraph().nodes())
            {

                // A hidden node is skipped along with all its labels, so the per-label region
                // tests below never run for it.
                if (node.isVisible())
                {
                    // The flag controls only the node body and connectors. It is reassigned for
                    // each label below, so its node value does not carry over to the labels.
                    boolean draw;

                    // In the main display graph the node UI decides intersection using both
                    // transforms. In any other graph the node's local bounds are compared directly
                    // with clipBounds.
                    if (localGraph.isMainDisplayGraph())
                    {
                        draw = node.getNodeUI().invalidRegionIntersects(
                            clipBounds, localTransform, transformToMain);
                    }
                    else
                    {
                        draw = node
                            .getLocalBounds().intersects(clipBounds);
                    }

                    // When the node misses the region, its body and connectors are skipped. Its
                    // labels are still tested one by one below, because each label has its own
                    // bounds.
                    if (draw)
                    {
                        // A node being dragged gets outline painting only, unless the graph window
                        // is set to paint the full UI while dragging.
                        if (node.isDragged()
                            && !g.getGraphWindow().isDrawFullUIOnDragging())
                        {
                            // The child-graph outline is painted without consulting selectedOnly,
                            // unlike the plain-node branch beside it.
                            if (node.getUI() instanceof TSEChildGraphUI)
                            {
                                TSEChildGraphUI chUI =
                                    (TSEChildGraphUI)node.getUI();
                                chUI.drawOutline(g);

                            }
                            else
                            {
                                // With selectedOnly true only selected nodes are outlined. With it
                                // false every node that reached here is outlined, and selection
                                // styling depends on drawSelected.
                                if (!selectedOnly || node.isSelected())
                                {
                                    if (node.isSelected() && drawSelected)
                                    {
                                        node.getUI().drawSelectedOutline(g);
                                    }
                                    else
                                    {
                                        node.getUI().drawOutline(g);
                                    }
                                }
                            }

                            // Connector outlines follow the same selectedOnly filter for both
                            // kinds of node UI.
                            if (!selectedOnly || node.isSelected())
                            {
                                node.getNodeUI().drawConnectorOutlines(
                                    g, drawSelected);
                            }

                        }
                        else
                        {
                            // The child-graph UI is handed selectedOnly instead of being filtered
                            // here, so this branch calls it even for an unselected node when
                            // selectedOnly is true.
                            if (node.getUI() instanceof TSEChildGraphUI)
                            {
                                TSEChildGraphUI chUI =
                                    (TSEChildGraphUI)node.getUI();
                                // The child-graph node uses selected styling only when it is
                                // selected and the caller asked for selection styling.
                                if (node.isSelected() && drawSelected)
                                {
                                    chUI.drawSelected(
                                        g, drawSelected, selectedOnly);
                                }
                                else
                                {
                                    chUI.draw(g, drawSelected, selectedOnly);
                                }

                            }
                            else
                            {
                                // Plain nodes are filtered by selectedOnly here before their body
                                // is painted.
                                if (!selectedOnly || node.isSelected())
                                {
                                    if (node.isSelected() && drawSelected)
                                    {
                                        node.getUI().drawSelected(g);
                                    }
                                    else
                                    {
                                        node.getUI().draw(g);
                                    }
                                }
                            }

                            // Connectors are filtered separately by the same rule, so in
                            // selectedOnly mode an unselected node's connectors are not painted.
                            if (!selectedOnly || node.isSelected())
                            {
                                node.getNodeUI().drawConnectors(g, drawSelected);
                            }
                        }
                    }


                    // If the node has labels and they are visible, draw them.
                    if (node.numberOfLabels() > 0)
                    {
                        // Draw node labels on top of the node.
                        for (TSENodeLabel label : (List<TSENodeLabel>)
                            node.labels())
                        {
                            // Each label goes through the same main-display-graph split as its
                            // node. The region test is computed before the visibility test, so it
                            // runs for hidden labels too.
                            if (localGraph.isMainDisplayGraph())
                            {
                                draw = label.getNodeLabelUI()
                                    .invalidRegionIntersects(
                                        clipBounds, localTransform,
                                        transformToMain);
                            }
                            else
                            {
                                draw = label
                                    .getLocalBounds().intersects(clipBounds);
                            }

                            // All three conditions must hold: the label is visible, it meets the
                            // region, and it passes the selectedOnly filter. Node selection plays
                            // no part in this test.
                            if (label.isVisible() && draw
                                && (!selectedOnly || label.isSelected()))
                            {
                                if (label.isSelected() && drawSelected)
                                {
                                    label.getUI().drawSelected(g);
                                }
                                else
                                {
                                    label.getUI().draw(g);
                                }
                            }
                        }

                    }


                }
            }
        }

        // Draw edges and their labels.
        if (getOwnerGraph().numberOfEdges() > 0)
        {
            // Edges in the owner graph are painted after all nodes and their labels.
            for (TSEEdge edge
                : (List<TSEEdge>)getOwnerGraph().edges())
            {
                if (edge.isVisible())
                {
                    // The edge UI tests the region directly, with no main-display-graph split.
                    // Labels are tested separately below even when the edge body misses the
                    // region.
                    if (edge.getUI().intersects(clipBounds))
                    {

                        // With selectedOnly true an unselected edge's body and bends are skipped,
                        // but its selected labels can still be painted below.
                        if (!selectedOnly || edge.isSelected())
                        {
                            // Draw the edge body/arrow.
                            if (edge.isSelected() && drawSelected)
                            {
                                edge.getUI().drawSelected(g);
                            }
                            else
                            {
                                edge.getUI().draw(g);
                            }

                            // Unlike the plain pass, bends are painted here only when drawSelected
                            // is true.
                            if (drawSelected)
                            {
                                edge.getEdgeUI().drawBends(g, drawSelected);
                            }
                        }
                    }
                    // Draw the edge labels.
                    if (edge.numberOfLabels() > 0)
                    {
                        // Edge labels use the same per-label region split as node labels.
                        for (TSEEdgeLabel label : (List<TSEEdgeLabel>)
                            edge.labels())
                        {
                            // Starts false but is assigned in either branch below, so the starting
                            // value is never read.
                            boolean invalidRegionIntersects = false;
                            if (localGraph.isMainDisplayGraph())
                            {
                                invalidRegionIntersects = label.getEdgeLabelUI()
                                    .invalidRegionIntersects(
                                        clipBounds, localTransform,
                                        transformToMain);
                            }
                            else
                            {
                                invalidRegionIntersects =
                                    label.getLocalBounds()
                                    .intersects(clipBounds);
                            }
                            // Visibility, the region test and the selectedOnly filter must all
                            // pass before an edge label is painted.
                            if (label.isVisible() && invalidRegionIntersects
                                && (!selectedOnly || label.isSelected()))
                            {

                                if (label.isSelected() && drawSelected)
                                {
                                    label.getUI().drawSelected(g);
                                }
                                else
                                {
                                    label.getUI().draw(g);
                                }
                            }
                        }
                    }

                }
            }
        }
        // Iterate through and draw the intergraph edges whose transform
        // graph is the owner graph of this UI.
        TSGraphManager manager =
            getOwnerGraph().getOwnerGraphManager();
        // Intergraph edges of the manager are scanned last, so they paint over this graph's nodes
        // and edges.
        if (manager.intergraphEdges().size() > 0)
        {
            for (TSEEdge edge
                : (List<TSEEdge>)manager.intergraphEdges())
            {
                TSDGraph localIgeGraph =
                    ((TSDGraph)edge.getTransformGraph());
                // No region test is applied to intergraph edge bodies or labels in this pass. They
                // are painted whenever visible, viewable and attached to this graph, and the
                // graphics clip limits the pixels.
                if (edge.isVisible() && edge.isViewable()
                    && localIgeGraph == getOwnerGraph())
                {
                    // The selectedOnly filter covers the body and bends only. Labels are filtered
                    // on their own below.
                    if (!selectedOnly || edge.isSelected())
                    {
                        if (edge.isSelected() && drawSelected)
                        {
                            edge.getUI().drawSelected(g);
                        }
                        else
                        {
                            edge.getUI().draw(g);
                        }
                        // Bends of intergraph edges, like ordinary edges in this pass, are painted
                        // only when drawSelected is true.
                        if (drawSelected)
                        {
                            edge.getEdgeUI().drawBends(g, drawSelected);
                        }
                    }
                    if (edge.numberOfLabels() > 0)
                    {
                        // Draw the edge labels.
                        for (TSEEdgeLabel label : (List<TSEEdgeLabel>)
                            edge.labels())
                        {
                            // Each label needs to be visible and to pass the selectedOnly filter.
                            // Its own selection state, not the edge's, decides the filter.
                            if (label.isVisible()
                                && (!selectedOnly || label.isSelected()))
                            {
                                if (label.isSelected() && drawSelected)
                                {
                                    label.getUI().drawSelected(g);
                                }
                                else
                                {
                                    label.getUI().draw(g);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reset the old clipping region.
        g.setClip(oldClip);

    }
    /**
     * Draws all elements of the owner graph within the clip bounds.
     * @param g Graphics context to draw into.
     * @param clipBounds clip bounds.
     */
    public void drawAll(TSEGraphics g, TSConstRect clipBounds)
    {
       // Delegates with selectedOnly false, so every visible element is painted.
       drawAll(g, clipBounds, false);
    }

    /**
     * Draws all elements of the owner graph within the clip bounds.
     *
     * @param g          Graphics context to draw into.
     * @param clipBounds clip bounds.
     */
    public void drawAll(
        TSEGraphics g, TSConstRect clipBounds, boolean selectedOnly)
    {
        // Return if there are no clip bounds.
        if (clipBounds == null)
        {
            // A null region makes this pass return silently, whereas the clip-bounded draw throws.
            // The graphics argument is not checked, so a null g fails on the next line.
            return;
        }

        // Only the device conversions are needed here, so the base transform type is enough.
        TSBaseTransform localTransform = g.getTSTransform();
        // The saved bounding rectangle is restored at the end, after all three loops.
        Rectangle oldClip = g.getClipBounds();
        // Set up a clipping rect to only draw in the refreshed region.
        int offset = 50;
        // Left and top move out by 50 pixels, but width and height grow by only 50. A region at
        // device 200,100 sized 300 by 80 becomes a clip at 150,50 sized 350 by 130, so its right
        // edge at 500 and bottom at 180 stay where they were.
        g.clipRect(
            localTransform.xToDevice(clipBounds.getLeft()) - (offset),

            localTransform.yToDevice(clipBounds.getTop()) - (offset),
            localTransform.widthToDevice(clipBounds.getWidth()) + (offset),
            localTransform.heightToDevice(clipBounds.getHeight()) + (offset));

        // Draw nodes and their labels.
        if (getOwnerGraph().numberOfNodes() > 0)
        {
            // No element is tested against the region in this pass. Every visible element goes to
            // its UI, and the graphics clip limits what appears.
            for (TSENode node
                : (List<TSENode>)getOwnerGraph().nodes())
            {

                if (node.isVisible())
                {
                    // The child-graph UI gets false for drawSelected, so no selection styling is
                    // asked for. It is called for the node regardless of selectedOnly, which is
                    // passed on to it.
                    if (node.getUI() instanceof TSEChildGraphUI)
                    {
                        TSEChildGraphUI chUI =
                            (TSEChildGraphUI)node.getUI();
                        chUI.draw(g, false, selectedOnly);

                    }
                    else
                    {
                        // Plain nodes always use draw here, never drawSelected, so selected nodes
                        // look like the rest.
                        if (!selectedOnly || node.isSelected())
                        {
                            node.getUI().draw(g);
                        }
                    }

                    // Connectors use the one-argument overload, and the selectedOnly filter
                    // applies to both kinds of node UI.
                    if (!selectedOnly || node.isSelected())
                    {
                        node.getNodeUI().drawConnectors(g);
                    }
                    // If the node has labels and they are visible, draw them.
                    if (node.numberOfLabels() > 0)
                    {
                        // Draw node labels on top of the node.
                        for (TSENodeLabel label : (List<TSENodeLabel>)
                            node.labels())
                        {
                            // Node labels are filtered by their own selection and painted with
                            // plain draw even when selected.
                            if (label.isVisible()
                                && (!selectedOnly || label.isSelected()))
                            {

                                label.getUI().draw(g);
                            }
                        }
                    }
                }
            }
        }




        // Draw edges and their labels.
        if (getOwnerGraph().numberOfEdges() > 0)
        {
            // Edges follow nodes here too, so edge lines cover node bodies. This pass never paints
            // bends.
            for (TSEEdge edge
                : (List<TSEEdge>)getOwnerGraph().edges())
            {

                if (edge.isVisible())
                {
                    // Only the edge body is filtered by selectedOnly. Its labels are checked on
                    // their own, so a selected label on an unselected edge is still painted.
                    if (!selectedOnly || edge.isSelected())
                    {
                        // Draw the edge body/arrow.
                        edge.getUI().draw(g);
                    }
                    // Draw the edge labels.
                    if (edge.numberOfLabels() > 0)
                    {
                        for (TSEEdgeLabel label : (List<TSEEdgeLabel>)
                            edge.labels())
                        {
                            // Edge labels pass when visible and, in selectedOnly mode, selected.
                            // Plain draw is used whatever their selection.
                            if (label.isVisible()
                                && ((!selectedOnly || label.isSelected())))
                            {
                                label.getUI().draw(g);
                            }
                        }
                    }
                }
            }
        }
        // Iterate through and draw the intergraph edges whose transform
        // graph is the owner graph of this UI.
        TSGraphManager manager =
            getOwnerGraph().getOwnerGraphManager();
        // Intergraph edges are filtered as in the other passes: visible, viewable and with this
        // instance as transform graph.
        if (manager.intergraphEdges().size() > 0)
        {
            for (TSEEdge edge
                : (List<TSEEdge>)manager.intergraphEdges())
            {
                // The cast runs for every intergraph edge in the manager, before the other
                // conditions are checked.
                TSDGraph localGraph =
                    ((TSDGraph)edge.getTransformGraph());
                if (edge.isVisible() && localGraph == getOwnerGraph()
                    && (edge.isViewable()))
                {
                    // The body is filtered by selectedOnly. No bends are painted for intergraph
                    // edges in this pass.
                    if (!selectedOnly || edge.isSelected())
                    {
                        edge.getUI().draw(g);
                    }
                    if (edge.numberOfLabels() > 0)
                    {
                        // Draw the edge labels.
                        for (TSEEdgeLabel label : (List<TSEEdgeLabel>)
                            edge.labels())
                        {
                            // Intergraph edge labels are filtered by their own visibility and
                            // selection, independently of the edge body.
                            if (label.isVisible()
                                && (!selectedOnly || label.isSelected()))
                            {
                                label.getUI().draw(g);
                            }
                        }
                    }
                }
            }
        }
        // Restores the rectangle captured before the 50-pixel clip was applied.
        g.setClip(oldClip);
    }

    /**
     * Draws the outline of the owner graph.
     *
     * @param g Graphics context to draw into.
     */
    public void drawOutline(TSEGraphics g)
    {
        // The outline pass has no region, no selectedOnly filter and no drawSelected flag.
        // Selected elements always get the selected outline.
        if (getOwnerGraph().numberOfNodes() > 0)
        {
            // First draw nodes and their labels.
            for (TSENode node
                : (List<TSENode>)getOwnerGraph().nodes())
            {
                if (node.isVisible())
                {
                    // Node selection alone picks between the selected outline and the plain
                    // outline.
                    if (node.isSelected())
                    {
                        node.getUI().drawSelectedOutline(g);
                    }
                    else
                    {
                        node.getUI().drawOutline(g);
                    }
                    // Connector outlines are painted for every visible node, after its body
                    // outline.
                    node.getNodeUI().drawConnectorOutlines(g);
                    // If the node has labels and they are visible, draw them.
                    if (node.numberOfLabels() > 0)
                    {
                        // Draw node labels on top of the node.
                        for (TSENodeLabel label : (List<TSENodeLabel>)
                            node.labels())
                        {
                            // Visible node labels are outlined in the selected or plain style
                            // according to their own selection.
                            if (label.isVisible())
                            {
                                if (label.isSelected())
                                {
                                    label.getUI().drawSelectedOutline(g);
                                }
                                else
                                {
                                    label.getUI().drawOutline(g);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Edge outlines follow all node outlines, as edges follow nodes in the other passes.
        if (getOwnerGraph().numberOfEdges() > 0)
        {
            // Draw edges and their labels.
            for (TSEEdge edge
                : (List<TSEEdge>)getOwnerGraph().edges())
            {

                if (edge.isVisible())
                {
                    // Draw the edge body/arrow.
                    if (edge.isSelected())
                    {
                        // Edge selection picks the outline style. The bend outlines after it are
                        // painted whatever the selection.
                        edge.getUI().drawSelectedOutline(g);
                    }
                    else
                    {
                        edge.getUI().drawOutline(g);
                    }
                    // Bend outlines are painted for every visible edge, unlike the clip-bounded
                    // draw, where bends depend on drawSelected.
                    edge.getEdgeUI().drawBendOutlines(g);
                    if (edge.numberOfLabels() > 0)
                    {
                        for (TSEEdgeLabel label : (List<TSEEdgeLabel>)
                            edge.labels())
                        {
                            // Edge labels are outlined when visible, styled by their own
                            // selection.
                            if (label.isVisible())
                            {
                                if (label.isSelected())
                                {
                                    label.getUI().drawSelectedOutline(g);
                                }
                                else
                                {
                                    label.getUI().drawOutline(g);
                                }
                            }
                        }
                    }

                }
            }
        }
        TSGraphManager manager =
            getOwnerGraph().getOwnerGraphManager();
        // Intergraph edges are outlined last, under the same identity and viewability test as in
        // the other passes.
        if (manager.intergraphEdges().size() > 0)
        {
            for (TSEEdge edge
                : (List<TSEEdge>)manager.intergraphEdges())
            {
                TSDGraph localGraph =
                    ((TSDGraph)edge.getTransformGraph());
                // Only intergraph edges that are visible, viewable and attached by reference to
                // this graph are outlined.
                if (edge.isVisible() && localGraph == getOwnerGraph()
                    && (edge.isViewable()))
                {
                    // draw selected igEdges even if they have no labels
                    if (edge.isSelected())
                    {
                        // A selected intergraph edge gets the selected outline whether or not it
                        // has labels.
                        edge.getUI().drawSelectedOutline(g);
                    }
                    else
                    {
                        edge.getUI().drawOutline(g);
                    }
                    // Bend outlines of intergraph edges are painted for every edge that passed the
                    // filter.
                    edge.getEdgeUI().drawBendOutlines(g);
                    // Labels of an intergraph edge are outlined when visible, with the style
                    // chosen by each label's own selection.
                    if (edge.numberOfLabels() > 0)
                    {
                        for (TSEEdgeLabel label : (List<TSEEdgeLabel>)
                            edge.labels())
                        {
                            if (label.isVisible())
                            {
                                if (label.isSelected())
                                {
                                    label.getUI().drawSelectedOutline(g);
                                }
                                else
                                {
                                    label.getUI().drawOutline(g);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
