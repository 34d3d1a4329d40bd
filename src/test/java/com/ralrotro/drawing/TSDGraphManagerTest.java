/*
 * Builds a two-node graph with one edge through the drawing model before each test, then checks
 * geometry and structure queries on it. These cover path clipping, label placement, connectors,
 * removal, child graphs with intergraph and meta edges, expanded-node coordinates, and saving and
 * restoring a topology. Node a starts with centre (10, 10) and b with centre (110, 10), both 20 by
 * 20, and most expected points follow from those.
 */
package com.ralrotro.drawing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrotro.drawing.data.TSGraphManagerData;
import com.ralrotro.drawing.data.TSGraphManagerTopology;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Builds a graph through the drawing model and queries it.
 */
class TSDGraphManagerTest
{
    TSDGraphManager manager;
    TSDGraph graph;
    TSDNode a;
    TSDNode b;
    TSDEdge edge;

    @BeforeEach
    void build()
    {
        manager = new TSDGraphManager();
        graph = manager.getMainDisplayGraph();
        a = (TSDNode) graph.addNode();
        b = (TSDNode) graph.addNode();
        a.setLocalBounds(new TSConstRect(0, 0, 20, 20));
        b.setLocalBounds(new TSConstRect(100, 0, 120, 20));
        edge = (TSDEdge) graph.addEdge(a, b);
    }

    @Test
    void edgeWithBendsLabelsAndConnector()
    {
        edge.reroute(Arrays.asList(new TSConstPoint(40, 50), new TSConstPoint(80, 50)));
        assertEquals(2, edge.numberOfBends());
        assertSame(edge, ((TSPNode) edge.bendIterator().next()).getOwner());
        // the ends are clipped at the node borders, towards the first and last bend
        List points = edge.getLocalPathPoints();
        assertEquals(4, points.size());
        // The path from a's centre (10, 10) towards the bend (40, 50) runs by (30, 40) and reaches
        // a's border y = 20 a quarter of the way along, at x = 10 + 7.5 = 17.5.
        assertEquals(new TSConstPoint(17.5, 20), points.get(0));
        // Likewise from b's centre (110, 10) towards (80, 50): a quarter of (−30, 40) gives x =
        // 110 − 7.5 = 102.5.
        assertEquals(new TSConstPoint(102.5, 20), points.get(3));

        TSEdgeLabel edgeLabel = edge.addLabel();
        edgeLabel.setDistanceFromSource(0.5);
        // The path is 37.5 + 40 + 37.5 = 115 long, so halfway is 57.5: the first leg plus 20 of
        // the 40 between the bends, which is (60, 50).
        assertEquals(new TSConstPoint(60, 50), edgeLabel.getLocalAttachmentPoint());
        edgeLabel.setLocalCenter(60, 60);
        // The label at (60, 60) sits 10 off its attachment point; moving b changes the path, but
        // the label keeps that offset.
        b.setLocalCenter(130, 10);
        assertEquals(10.0, edgeLabel.getLocalCenterY() - edgeLabel.getLocalAttachmentPoint().getY(), 1e-9);

        TSNodeLabel nodeLabel = a.addLabel();
        nodeLabel.setLocalSize(10, 4);
        nodeLabel.setDefaultOffset();
        // The default offset centres the 10 by 4 label on a's x = 10 and sets it against a's y = 0
        // side, giving (5, -4, 15, 0).
        assertEquals(new TSConstRect(5, -4, 15, 0), nodeLabel.getLocalBounds());
        assertEquals(1, graph.getNodeLabelsInsideBounds(new TSConstRect(0, -20, 20, 0), null).size());

        TSConnector connector = a.addConnector();
        connector.setOffsets(0.5, 0, 0, 0);
        edge.setSourceConnector(connector);
        // An x offset of 0.5 puts the connector half of a's width of 20 to the right of its centre
        // (10, 10), at (20, 10).
        assertEquals(new TSConstPoint(20, 10), edge.getLocalSourcePoint());
        // Removing the connector leaves its owner as a, but the edge falls back to the clipped
        // point (17.5, 20) from before.
        a.remove(connector);
        assertSame(a, connector.getOwner());
        assertEquals(new TSConstPoint(17.5, 20), edge.getLocalSourcePoint());

        // removing a node takes its edge out; the edge keeps its graph and nodes
        graph.remove(a);
        assertFalse(edge.isOwned());
        assertSame(graph, edge.getOwner());
        assertEquals(0, b.inEdges().size());
        assertEquals(1, graph.numberOfNodes());
    }

    @Test
    void childGraphWithIntergraphEdge()
    {
        TSDGraph child = (TSDGraph) manager.addGraph();
        b.setChildGraph(child);
        TSDNode c = (TSDNode) child.addNode();
        c.setLocalBounds(new TSConstRect(0, 0, 10, 10));
        // manager.addEdge joins a in graph to c in child, so the edge is kept in the manager's
        // intergraph and drawn in graph's coordinates.
        TSDEdge ige = (TSDEdge) manager.addEdge(a, c);

        assertSame(manager.intergraph(), ige.getOwner());
        assertEquals(Arrays.asList(ige), manager.intergraphEdges());
        assertSame(graph, ige.getTransformGraph());
        assertEquals(Arrays.asList(ige), b.buildIncidentIntergraphEdgeList(false, true, true, false));
        assertTrue(b.buildIncidentIntergraphEdgeList(true, false, true, true).isEmpty());

        // collapsed: the nested node cannot be seen, the meta edge stands for the edge
        assertFalse(ige.isViewable());
        // With b collapsed, updateMetaEdges builds an a-to-b meta edge to stand for the unviewable
        // ige.
        manager.updateMetaEdges(false);
        TSDEdge meta = manager.getMetaEdge(ige);
        assertTrue(meta.isMetaEdge());
        assertSame(a, meta.getSourceNode());
        assertSame(b, meta.getTargetNode());
        assertEquals(Arrays.asList(meta), b.buildIncidentMetaEdgeList());

        // expanded: the child graph is drawn inside the node, its frame centred on it
        b.setExpanded(true);
        b.setLocalSize(60, 60);
        assertTrue(ige.isViewable());
        manager.updateMetaEdges(false);
        assertNull(manager.getMetaEdge(ige));
        // c's centre (5, 5) is the middle of child's contents and is drawn at b's centre (110,
        // 10), which the resize to 60 by 60 kept.
        assertEquals(new TSConstPoint(110, 10), c.getCenter());
        b.setLocalCenter(210, 10);
        assertEquals(new TSConstPoint(210, 10), c.getCenter());
        // b now spans x 180 to 240, so (182, 10) lies in the frame just inside its border, while
        // its centre (210, 10) lies in the area given to child.
        assertTrue(b.intersectsNodeFrame(new TSConstPoint(182, 10)));
        assertFalse(b.intersectsNodeFrame(new TSConstPoint(210, 10)));

        // viewing the child graph makes its coordinates the world
        manager.setMainDisplayGraph(child);
        // Once child is the display graph, c reports its own local centre (5, 5), and a, outside
        // child, is no longer viewable.
        assertEquals(new TSConstPoint(5, 5), c.getCenter());
        assertFalse(a.isViewable());
    }

    @Test
    void topologyPutsBackNodesAndBends()
    {
        edge.reroute(Arrays.asList(new TSConstPoint(40, 50), new TSConstPoint(80, 50)));
        List bends = edge.bends();
        TSEdgeLabel label = edge.addLabel();
        label.setLocalCenter(60, 40);
        // Snapshot of node bounds, bends, labels and the tailor's margins, taken before the
        // changes below.
        TSGraphManagerTopology saved = manager.getTopology(new TSGraphManagerData());

        a.setLocalCenter(-50, -50);
        b.setLocalSize(60, 60);
        edge.reroute(Arrays.asList(new TSConstPoint(0, 0)));
        label.setDistanceFromSource(0.1);
        // The tailor's left margin is part of the snapshot too: 3 is set here, and the saved 20
        // comes back.
        graph.getTailor().setLeftConstantMargin(3);

        manager.setTopology(saved);
        assertEquals(new TSConstRect(0, 0, 20, 20), a.getLocalBounds());
        assertEquals(new TSConstRect(100, 0, 120, 20), b.getLocalBounds());
        // The same bend objects return, owned again, even though the reroute to a single bend had
        // taken them out.
        assertEquals(bends, edge.bends());
        assertTrue(((TSPNode) bends.get(0)).isOwned());
        assertEquals(new TSConstPoint(80, 50), ((TSPNode) bends.get(1)).getLocalCenter());
        // The label goes back to its saved centre (60, 40), even though setDistanceFromSource had
        // moved it.
        assertEquals(new TSConstPoint(60, 40), label.getLocalCenter());
        assertEquals(20.0, graph.getTailor().getLeftConstantMargin());
    }
}
