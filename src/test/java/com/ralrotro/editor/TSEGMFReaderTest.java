/*
 * Round-trips editor graphs through text and checks what the reader builds from the file. One test
 * writes a full graph and reads it back. It then writes the copy again and expects identical text,
 * before checking the geometry, UI properties, connectors, bends and expanded state one by one.
 * The other tests feed in hand-written or edited text: UI class names that are not UIs, an empty
 * picture entry, and an old-format file. They check that the reader substitutes the editor's own
 * UIs and never initializes a foreign class.
 */
package com.ralrotro.editor;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.editor.complexity.TSEExpandedNodeExtension;
import com.ralrotro.editor.complexity.TSENestingManager;
import com.ralrotro.editor.ui.TSEChildGraphUI;
import com.ralrotro.editor.ui.TSEDefaultEdgeUI;
import com.ralrotro.editor.ui.TSEDefaultNodeUI;
import com.ralrotro.editor.ui.TSEGraphUI;
import com.ralrotro.editor.ui.TSERectangularUI;
import com.ralrotro.util.TSProperty;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Saving and loading editor graphs through the GMF reader and writer, and
 * reading the old format with editor UIs.
 */
class TSEGMFReaderTest
{
    /**
     * Writes the whole manager into a string, which the tests compare or edit as text.
     */
    static String write(TSEGraphManager manager) throws IOException
    {
        StringWriter out = new StringWriter();
        manager.write(out);
        return out.toString();
    }

    /**
     * Reads into a fresh manager, so nothing from the writing side is shared with the copy.
     */
    static TSEGraphManager read(String text) throws IOException
    {
        TSEGraphManager manager = new TSEGraphManager();
        manager.read(new StringReader(text));
        return manager;
    }

    @Test
    void nestedGraphWithLabelsConnectorAndBendsReadsBack() throws IOException
    {
        TSEGraphManager manager = new TSEGraphManager();
        TSEGraph graph = (TSEGraph) manager.getMainDisplayGraph();
        TSENode a = (TSENode) graph.addNode();
        a.setLocalCenter(0, 0);
        a.setLocalSize(60, 30);
        // The tag holds a newline and a backslash, so the round trip also covers escaping in the
        // text format.
        a.setTag("two\nlines \\ here");
        TSENode b = (TSENode) graph.addNode();
        b.setLocalCenter(300, -40);
        TSEDefaultNodeUI ui = new TSEDefaultNodeUI();
        ui.setProperty(new TSProperty(TSERectangularUI.FILL_COLOR,
            new TSEColor(10, 20, 30).toString()));
        b.setUI(ui);
        ((TSENodeLabel) a.addLabel()).setTag("node label");
        TSEConnector port = (TSEConnector) b.addConnector();
        port.setUISize(9, 7);
        TSEEdge edge = (TSEEdge) graph.addEdge(a, b);
        edge.setTargetConnector(port);
        // The bend is created by the manager, inserted as the edge's first bend, and only then
        // positioned and sized.
        TSEPNode bend = (TSEPNode) manager.newPathNode();
        edge.insert(bend, 0);
        bend.setLocalCenter(150, 80);
        bend.setUISize(8, 6);
        TSEEdgeLabel edgeLabel = (TSEEdgeLabel) edge.addLabel();
        edgeLabel.setDistanceFromSource(0.25);
        TSEGraph child = (TSEGraph) manager.addGraph();
        a.setChildGraph(child);
        TSENode inner = (TSENode) child.addNode();
        inner.setLocalCenter(-500, 500);
        // This edge joins a node in the child graph to b in the main graph, which makes it the one
        // intergraph edge counted after reading.
        manager.addEdge(inner, b);
        // Expanding before the write means the file carries the expanded state and the size from
        // before the expand, which collapse restores at the end.
        TSENestingManager.expand(a);

        String text = write(manager);
        TSEGraphManager copy = read(text);
        // the same objects, geometry, UI classes and properties
        assertEquals(text, write(copy));

        TSEGraph graph2 = (TSEGraph) copy.getMainDisplayGraph();
        // Nodes are taken by index, which relies on the reader keeping the order in which they
        // were written.
        TSENode a2 = (TSENode) graph2.nodes().get(0);
        TSENode b2 = (TSENode) graph2.nodes().get(1);
        assertTrue(a2.isExpanded());
        assertTrue(a2.getNestingTreeEdge().getExpandedNodeExtension()
            instanceof TSEExpandedNodeExtension);
        assertEquals(a.getLocalBounds(), a2.getLocalBounds());
        assertEquals("two\nlines \\ here", a2.getText());
        // The property value read back is rebuilt into a TSEColor from its string form, so the
        // colour is compared as a colour rather than as raw text.
        assertEquals(new TSEColor(10, 20, 30),
            new TSEColor(b2.getUI().getProperty(TSERectangularUI.FILL_COLOR)
                .getValue().toString()));
        assertEquals("node label", ((TSENodeLabel) a2.labels().get(0)).getText());
        TSEEdge edge2 = (TSEEdge) graph2.edges().get(0);
        TSEConnector port2 = (TSEConnector) edge2.getTargetConnector();
        assertSame(b2.connectors().get(0), port2);
        // sizes written inside the ui block come back
        assertEquals(9.0, port2.getLocalWidth());
        assertEquals(7.0, port2.getLocalHeight());
        TSEPNode bend2 = (TSEPNode) edge2.bends().get(0);
        assertEquals(8.0, bend2.getLocalWidth());
        assertEquals(80.0, bend2.getLocalCenterY());
        assertEquals(0.25, ((TSEEdgeLabel) edge2.labels().get(0))
            .getDistanceFromSource());
        assertEquals(1, copy.intergraphEdges().size());

        // the nest record gives the node back its size from before the expand
        TSENestingManager.collapse(a2);
        assertEquals(60.0, a2.getLocalWidth(), 1e-9);
        assertEquals(30.0, a2.getLocalHeight(), 1e-9);
    }

    /**
     * Counts how many times NotAUI's static initializer has run; it stays at zero only if the
     * reader never initializes that class.
     */
    static int notAUIRuns;

    /** A class on the class path that is no UI; its initializer counts its runs. */
    static class NotAUI
    {
        static
        {
            notAUIRuns++;
        }
    }

    @Test
    void aUIBlockNamingAClassThatIsNoUIRunsNoneOfItsCode() throws IOException
    {
        // Taking the name through a class literal does not initialize NotAUI in Java, so the
        // counter stays untouched by this line.
        String name = NotAUI.class.getName();
        // Node 1 names NotAUI as its UI directly, and node 2 names it as the original UI under a
        // default node UI.
        String old = "markup2\n"
            + "header {\n  version: 3.0\n  ui: true\n}\n"
            + "graph {\n"
            + "  node {\n    id: 1\n    center: 0 0\n"
            + "    ui {\n      name: " + name + "\n    }\n  }\n"
            + "  node {\n    id: 2\n    center: 100 0\n"
            + "    ui {\n      name: com.ralrotro.editor.ui.TSEDefaultNodeUI\n"
            + "      originalUI: {\n        name: " + name + "\n      }\n    }\n  }\n"
            + "}\n";
        TSEGraph graph = (TSEGraph) read(old).getMainDisplayGraph();
        assertTrue(((TSENode) graph.nodes().get(0)).getUI() instanceof TSEDefaultNodeUI);
        assertNull(((TSENode) graph.nodes().get(1)).getOriginalUI());

        TSEGraphManager manager = new TSEGraphManager();
        ((TSEGraph) manager.getMainDisplayGraph()).addNode();
        // This second file is built from current writer output. The graph UI's class name is
        // swapped for NotAUI, and an originalUI block naming NotAUI is inserted after the node's
        // UI name.
        graph = (TSEGraph) read(write(manager)
            .replace("com.ralrotro.editor.ui.TSEDefaultGraphUI", name)
            .replace("TSEDefaultNodeUI\n", "TSEDefaultNodeUI\noriginalUI:\n{\nname: " + name + "\n}\n"))
            .getMainDisplayGraph();
        assertTrue(graph.getUI() instanceof TSEGraphUI);
        assertTrue(((TSENode) graph.nodes().get(0)).getUI() instanceof TSEDefaultNodeUI);
        assertNull(((TSENode) graph.nodes().get(0)).getOriginalUI());
        // Both reads together never ran NotAUI's initializer.
        assertEquals(0, notAUIRuns);
    }

    @Test
    void anEmptyBackgroundPictureEntryReadsAsNoPicture() throws IOException
    {
        // The edit inserts the background-picture key with an empty value right after the graph
        // UI's name line.
        String text = write(new TSEGraphManager()).replace(
            "TSEDefaultGraphUI\n", "TSEDefaultGraphUI\n" + TSEGraphUI.IMAGE + ": \n");
        TSEGraphManager manager = read(text);
        TSEGraphUI ui = (TSEGraphUI) ((TSEGraph) manager.getMainDisplayGraph()).getUI();
        assertNull(ui.getBackgroundImage());
        // With no picture read, writing again leaves the key out entirely.
        assertFalse(write(manager).contains(TSEGraphUI.IMAGE + ":"));
    }

    @Test
    void oldFormatFileGetsEditorUIs() throws IOException
    {
        // The old file holds a nested node with a child graph and a TSEChildGraphUI, a plain node
        // with a fill colour, and an edge that names a class which does not exist.
        String old = "markup2\n"
            + "header {\n  version: 3.0\n  ui: true\n}\n"
            + "graph {\n"
            + "  node {\n    id: 1\n    text: Outer\n    center: 0 0\n    size: 80 60\n"
            + "    graph {\n      node {\n        id: 2\n"
            + "        center: 5 5\n      }\n    }\n"
            + "    ui {\n      name: com.ralrotro.editor.ui.TSEChildGraphUI\n"
            + "    }\n  }\n"
            + "  node {\n    id: 3\n    center: 200 0\n"
            + "    ui {\n      name: com.ralrotro.editor.ui.TSEDefaultNodeUI\n"
            + "      fillColor: " + new TSEColor(1, 2, 3) + "\n    }\n  }\n"
            + "  edge {\n    id: 4\n    source: 1\n    target: 3\n"
            + "    ui {\n      name: no.such.EdgeUI\n    }\n  }\n"
            + "}\n";
        TSEGraphManager manager = read(old);
        TSEGraph graph = (TSEGraph) manager.getMainDisplayGraph();
        TSENode nested = (TSENode) graph.nodes().get(0);
        assertTrue(nested.getUI() instanceof TSEChildGraphUI);
        assertTrue(nested.isExpanded());
        // the UI set before the expand still gives the node its text band
        double band = ((TSDGraph) nested.getChildGraph()).getTailor()
            .getBottomNestedViewSpacing().getCombinedSpacing(0);
        assertTrue(band > 0);
        // The text band's spacing is part of the expected height, so the node would fail this
        // check if the band were lost.
        assertEquals(30 + 20 + 20 + band, nested.getLocalHeight(), 1e-9);
        // the node keeps the center and, collapsed, the size of the file
        assertEquals(0.0, nested.getLocalCenterX());
        // Collapsing gives back the width of 80 that the file stated.
        TSENestingManager.collapse(nested);
        assertEquals(80.0, nested.getLocalWidth(), 1e-9);
        TSENode plain = (TSENode) graph.nodes().get(1);
        assertEquals(new TSEColor(1, 2, 3), new TSEColor(plain.getUI()
            .getProperty(TSERectangularUI.FILL_COLOR).getValue().toString()));
        // an unknown class falls back to the default UI of the object
        assertTrue(((TSEEdge) graph.edges().get(0)).getUI()
            instanceof TSEDefaultEdgeUI);
    }
}
