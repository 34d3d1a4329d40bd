/*
 * Feeds GMF text held in strings to TSDGMFReader through a StringReader and inspects the
 * TSDGraphManager it fills. One test checks that an edge naming undefined nodes fails with an
 * IOException that cites the line. The other reads a nested file in the old format and checks that
 * graph, node, label, connector, bend and intergraph data arrive, while its ui blocks are passed
 * over.
 */
package com.ralrotro.drawing;

import com.ralrotro.graph.TSEdge;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.StringReader;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The GMF reader's error path, and the old format read into the drawing
 * model with its ui blocks skipped.
 */
class TSDGMFReaderTest
{
    /**
     * Builds an empty manager and lets the reader fill it; a read failure reaches the caller as
     * IOException.
     */
    static TSDGraphManager read(String text) throws IOException
    {
        TSDGraphManager manager = new TSDGraphManager();
        new TSDGMFReader(new StringReader(text)).read(manager);
        return manager;
    }

    @Test
    void badReferenceFailsWithTheLine()
    {
        // The edge names source 7 and target 8, and no object in the text defines either.
        String text = "GMF\nversion: 4.0\nproduct: x\ngraphManager {\n"
            + "graph {\nid: 1\nedge {\nid: 2\nsource: 7\ntarget: 8\n}\n}\n}\n";
        IOException e = assertThrows(IOException.class, () -> read(text));
        assertTrue(e.getMessage().contains("line 11"), e.getMessage());
    }

    /**
     * Node 5 sits in the child graph of node 1, so edge 6 from 5 to 2 crosses graphs. The ui
     * blocks, one of them holding extra color data, must be skipped without disturbing the node
     * around them.
     */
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
        // Only nodes 1 and 2 count, because node 5 belongs to the child graph.
        assertEquals(2, graph.numberOfNodes());
        TSDNode first = (TSDNode) graph.nodes().get(0);
        TSDNode second = (TSDNode) graph.nodes().get(1);
        assertEquals("first", first.getText());
        assertEquals(30.0, first.getLocalWidth());
        assertEquals("L", ((TSLabel) first.labels().get(0)).getText());
        assertEquals(1, first.getChildGraph().numberOfNodes());
        TSDEdge edge = (TSDEdge) graph.edges().get(0);
        // targetConnector 3 resolves to the connector declared inside node 2.
        assertSame(second.connectors().get(0), edge.getTargetConnector());
        assertEquals(40.0, ((TSPNode) edge.bends().get(0)).getLocalCenterY());
        // Edge 6 lands among the manager's intergraph edges, with node 5 of first's child graph as
        // its source.
        TSEdge intergraph = (TSEdge) manager.intergraphEdges().get(0);
        assertSame(first.getChildGraph().nodes().get(0),
            intergraph.getSourceNode());
    }
}
