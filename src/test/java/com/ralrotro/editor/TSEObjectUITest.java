/*
 * Exercises two ways of reaching the settings of an object's UI. By name, properties set on a node
 * and an edge UI are written with TSEGMFWriter into a string and read back with TSEGMFReader into
 * a new manager, where the same changed properties and typed values must appear. Through the
 * inspector, integer IDs are listed in a fixed order, read, and set. A set returns 1 for a plain
 * change, 2 when a resize is needed, and 0 for an ID the UI does not handle. A bend node takes
 * part too, and its inspector offers only its centre.
 */
package com.ralrotro.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralrotro.editor.inspector.TSEInspectorProperty;
import com.ralrotro.editor.ui.TSEAnnotatedUI;
import com.ralrotro.editor.ui.TSEDefaultNodeUI;
import com.ralrotro.editor.ui.TSEGraphUI;
import com.ralrotro.editor.ui.TSERectangularUI;
import com.ralrotro.util.TSProperty;

import java.awt.Font;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TSEObjectUITest
{
    @Test
    void uiPropertiesSetByNameRoundTripThroughAGraphFile() throws Exception
    {
        TSEGraphManager manager = new TSEGraphManager();
        TSEGraph graph = (TSEGraph)manager.getMainDisplayGraph();
        TSENode node = (TSENode)graph.addNode();
        node.setTag("Hello");
        node.getUI().setProperty(new TSProperty("font", new TSEFont(new Font("Serif", Font.BOLD, 14))));
        node.getUI().setProperty(new TSProperty("textColor", new TSEColor(12, 34, 56)));
        // The fill colour is given as text, and after the round trip it reads back as
        // TSEColor(200, 100, 0).
        node.getUI().setProperty(new TSProperty("fillColor", "200,100,0"));
        node.getUI().setProperty(new TSProperty("drawBorder", Boolean.FALSE));
        // The second node exists only as the edge's target; it becomes nodes().get(1) in the read
        // graph.
        TSEEdge edge = (TSEEdge)graph.addEdge(node, (TSENode)graph.addNode());
        edge.getUI().setProperty(new TSProperty("lineColor", new TSEColor(1, 2, 3)));
        edge.getUI().setProperty(new TSProperty("arrowType", Integer.valueOf(3)));

        // The whole manager goes through a string, and the new manager starts empty, so everything
        // it holds was read from the file.
        StringWriter out = new StringWriter();
        new TSEGMFWriter(out).write(manager);
        TSEGraphManager read = new TSEGraphManager();
        new TSEGMFReader(new StringReader(out.toString())).read(read);

        TSEGraph readGraph = (TSEGraph)read.getMainDisplayGraph();
        TSENode readNode = (TSENode)readGraph.nodes().get(0);
        // Only the four properties set by name on the node count as changed; the edge's two are
        // kept on its own UI.
        assertEquals(4, readNode.getUI().getChangedProperties().size());
        // Comparing the text forms checks both the names and the values of the changed properties.
        assertEquals(node.getUI().getChangedProperties().toString(),
            readNode.getUI().getChangedProperties().toString());
        // Fonts and colours compare by value, so freshly built objects stand in for the expected
        // ones.
        assertEquals(new TSEFont(new Font("Serif", Font.BOLD, 14)), readNode.getNodeUI().getFont());
        assertEquals(new TSEColor(200, 100, 0), readNode.getNodeUI().getFillColor());
        TSEEdge readEdge = (TSEEdge)readGraph.edges().get(0);
        assertEquals(new TSEColor(1, 2, 3), readEdge.getEdgeUI().getLineColor());
        assertEquals(3, readEdge.getEdgeUI().getArrowType());
    }

    @Test
    void inspectorPropertiesAreListedReadAndSet()
    {
        TSEDefaultNodeUI ui = new TSEDefaultNodeUI();
        List ids = new ArrayList();
        // IDs are appended to the given list: first the text IDs of the annotated UI, then the
        // fill and border IDs of the rectangular UI.
        ui.getInspectorPropertyIDs(ids);
        assertEquals(List.of(TSEAnnotatedUI.FONT_ID, TSEAnnotatedUI.TEXT_COLOR_ID,
            TSEAnnotatedUI.JUSTIFICATION_ID, TSERectangularUI.COLOR_ID, TSERectangularUI.TRANSPARENT_ID,
            TSERectangularUI.BORDER_COLOR_ID, TSERectangularUI.SHOW_BORDER_ID), ids);

        assertEquals(ui.getFillColor(), ui.getInspectorProperty(TSERectangularUI.COLOR_ID).getValue());
        // A plain accepted change returns 1, and the new colour can be read back at once.
        assertEquals(1, ui.setInspectorProperty(TSERectangularUI.COLOR_ID,
            new TSEInspectorProperty(new TSEColor(1, 2, 3))));
        assertEquals(new TSEColor(1, 2, 3), ui.getFillColor());
        assertEquals(1, ui.setInspectorProperty(TSERectangularUI.SHOW_BORDER_ID,
            new TSEInspectorProperty(Boolean.FALSE)));
        // The border flag reads back as the Boolean that was set.
        assertEquals(Boolean.FALSE, ui.getInspectorProperty(TSERectangularUI.SHOW_BORDER_ID).getValue());
        // A font change asks for a resize.
        assertEquals(2, ui.setInspectorProperty(TSEAnnotatedUI.FONT_ID,
            new TSEInspectorProperty(new TSEFont(new Font("Serif", Font.PLAIN, 20)))));
        // An ID of another kind of object is not known.
        assertNull(ui.getInspectorProperty(TSEGraphUI.COLOR_ID));
        assertEquals(0, ui.setInspectorProperty(TSEGraphUI.COLOR_ID,
            new TSEInspectorProperty(new TSEColor(1, 2, 3))));

        // A bend offers only its centre: its UI drops the fill and border entries.
        TSEPNode bend = new TSEPNode();
        // getInspectorPropertyIDs appends, so the list must be emptied before the bend's IDs are
        // gathered.
        ids.clear();
        bend.getInspectorPropertyIDs(ids);
        assertEquals(List.of(TSEPNode.X_CENTER_ID, TSEPNode.Y_CENTER_ID), ids);
        // Setting the X ID moves the bend itself, as both the inspector and getLocalCenterX then
        // show 40.
        assertEquals(1, bend.setInspectorProperty(TSEPNode.X_CENTER_ID,
            new TSEInspectorProperty(Double.valueOf(40))));
        assertEquals(40.0, bend.getInspectorProperty(TSEPNode.X_CENTER_ID).getValue());
        assertEquals(40.0, bend.getLocalCenterX());
        // The font ID belongs to the dropped UI entries, so reading it gives null and setting it
        // returns 0.
        assertNull(bend.getInspectorProperty(TSEAnnotatedUI.FONT_ID));
        assertEquals(0, bend.setInspectorProperty(TSEAnnotatedUI.FONT_ID,
            new TSEInspectorProperty(TSEFont.SANS_SERIF_10)));
    }
}
