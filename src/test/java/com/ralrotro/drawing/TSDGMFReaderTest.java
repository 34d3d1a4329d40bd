package com.ralrotro.drawing;

import com.ralrotro.complexity.TSExpandedNodeExtension;
import com.ralrotro.complexity.TSNestingManager;
import com.ralrotro.graph.TSEdge;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The GMF writer and reader, and the old format reader, on the drawing
 * model.
 */
class TSDGMFReaderTest
{
    static String write(TSDGraphManager manager) throws IOException
    {
        StringWriter out = new StringWriter();
        new TSDGMFWriter(out).write(manager);
        return out.toString();
    }

    static TSDGraphManager read(String text) throws IOException
    {
        TSDGraphManager manager = new TSDGraphManager();
        new TSDGMFReader(new StringReader(text)).read(manager);
        return manager;
    }

    @Test
    void writtenGraphReadsBackWithSameObjectsAndGeometry() throws IOException
    {
        TSDGraphManager manager = new TSDGraphManager();
        TSDGraph graph = manager.getMainDisplayGraph();
        graph.setLayoutStyle("hierarchical");
        TSDNode a = (TSDNode) graph.addNode();
        a.setLocalCenter(10, 20);
        a.setLocalSize(60, 30);
        a.setTag("two\nlines \\ here");
        TSDNode b = (TSDNode) graph.addNode();
        b.setLocalCenter(200, -50);
        TSNodeLabel label = a.addLabel();
        label.setOffset(3, -4);
        label.setLocalSize(25, 12);
        TSConnector port = b.addConnector();
        port.setOffsets(0.5, 0, 2, 0);
        TSDEdge edge = (TSDEdge) graph.addEdge(a, b);
        edge.setTargetConnector(port);
        for (int i = 0; i < 2; i++)
        {
            TSPNode bend = manager.newPathNode();
            edge.insert(bend, i);
            bend.setLocalCenter(50 + 100 * i, 70);
        }
        TSEdgeLabel edgeLabel = edge.addLabel();
        edgeLabel.setDistanceFromSource(0.25);
        // a nested child graph of a, expanded, with an edge out of it
        TSDGraph child = (TSDGraph) manager.addGraph();
        a.setChildGraph(child);
        TSDNode inner = (TSDNode) child.addNode();
        inner.setLocalCenter(-300, 400);
        manager.addEdge(inner, b);
        TSNestingManager.expand(a, new TSExpandedNodeExtension(a, manager));

        String text = write(manager);
        TSDGraphManager copy = read(text);
        assertEquals(text, write(copy));

        TSDGraph graph2 = copy.getMainDisplayGraph();
        assertEquals("hierarchical", graph2.getLayoutStyle());
        TSDNode a2 = (TSDNode) graph2.nodes().get(0);
        TSDNode b2 = (TSDNode) graph2.nodes().get(1);
        assertEquals("two\nlines \\ here", a2.getText());
        assertTrue(a2.isExpanded());
        assertEquals(a.getLocalBounds(), a2.getLocalBounds());
        assertEquals(b.getLocalCenter(), b2.getLocalCenter());
        TSLabel label2 = (TSLabel) a2.labels().get(0);
        assertEquals(label.getLocalBounds(), label2.getLocalBounds());
        TSDEdge edge2 = (TSDEdge) graph2.edges().get(0);
        assertSame(b2.connectors().get(0), edge2.getTargetConnector());
        assertEquals(2, edge2.numberOfBends());
        assertEquals(150.0, ((TSPNode) edge2.bends().get(1)).getLocalCenterX());
        assertEquals(0.25,
            ((TSEdgeLabel) edge2.labels().get(0)).getDistanceFromSource());
        TSDNode inner2 = (TSDNode) a2.getChildGraph().nodes().get(0);
        TSEdge intergraph = (TSEdge) copy.intergraphEdges().get(0);
        assertSame(inner2, intergraph.getSourceNode());
        assertSame(b2, intergraph.getTargetNode());

        // the nest record gives the node its size from before the expand
        TSNestingManager.collapse(a2);
        assertEquals(60.0, a2.getLocalWidth(), 1e-9);
        assertEquals(30.0, a2.getLocalHeight(), 1e-9);
    }

    @Test
    void badReferenceFailsWithTheLine()
    {
        String text = "GMF\nversion: 4.0\nproduct: x\ngraphManager {\n"
            + "graph {\nid: 1\nedge {\nid: 2\nsource: 7\ntarget: 8\n}\n}\n}\n";
        IOException e = assertThrows(IOException.class, () -> read(text));
        assertTrue(e.getMessage().contains("line 11"), e.getMessage());
    }

    static final String OLD_FILE = "markup2\n"
        + "header {\n  version: 3.2\n  ui: false\n}\n"
        + "graph {\n"
        + "  layoutStyle: tree\n"
        + "  ui { name: some.GraphUI }\n"
        + "  node {\n    id: 1\n    center: 0 0\n    size: 30 20\n"
        + "    text: first\n"
        + "    label {\n      offset: 0 -15\n      size: 20 10\n      text: L\n    }\n"
        + "    graph {\n      node {\n        id: 5\n        center: 1 1\n"
        + "      }\n    }\n"
        + "    ui { name: some.NodeUI color: 1 2 3 }\n  }\n"
        + "  node {\n    id: 2\n    center: 100 0\n"
        + "    connector {\n      id: 3\n      offset: 0.5 0 0 0\n    }\n  }\n"
        + "  edge {\n    id: 4\n    source: 1\n    target: 2\n"
        + "    targetConnector: 3\n"
        + "    bend {\n      center: 50 40\n    }\n  }\n"
        + "  edge {\n    id: 6\n    source: 5\n    target: 2\n  }\n"
        + "}\n";

    @Test
    void oldFormatFileReads() throws IOException
    {
        // the GMF reader hands a file in the old format on
        TSDGraphManager manager = read(OLD_FILE);
        TSDGraph graph = manager.getMainDisplayGraph();
        assertEquals("tree", graph.getLayoutStyle());
        assertEquals(2, graph.numberOfNodes());
        TSDNode first = (TSDNode) graph.nodes().get(0);
        TSDNode second = (TSDNode) graph.nodes().get(1);
        assertEquals("first", first.getText());
        assertEquals(30.0, first.getLocalWidth());
        assertEquals("L", ((TSLabel) first.labels().get(0)).getText());
        assertEquals(1, first.getChildGraph().numberOfNodes());
        TSDEdge edge = (TSDEdge) graph.edges().get(0);
        assertSame(second.connectors().get(0), edge.getTargetConnector());
        assertEquals(40.0, ((TSPNode) edge.bends().get(0)).getLocalCenterY());
        TSEdge intergraph = (TSEdge) manager.intergraphEdges().get(0);
        assertSame(first.getChildGraph().nodes().get(0),
            intergraph.getSourceNode());
    }
}
