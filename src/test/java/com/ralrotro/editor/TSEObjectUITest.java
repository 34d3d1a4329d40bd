package com.ralrotro.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralrotro.editor.inspector.TSEInspectorProperty;
import com.ralrotro.editor.ui.TSEAnnotatedUI;
import com.ralrotro.editor.ui.TSEDefaultNodeLabelUI;
import com.ralrotro.editor.ui.TSEDefaultNodeUI;
import com.ralrotro.editor.ui.TSEGraphUI;
import com.ralrotro.editor.ui.TSERectangularUI;
import com.ralrotro.util.TSProperty;

import java.awt.Font;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TSEObjectUITest
{
    @Test
    void changedPropertiesRoundTripThroughTheUIBlock() throws Exception
    {
        TSEDefaultNodeLabelUI ui = new TSEDefaultNodeLabelUI();
        ui.setProperty(new TSProperty("font", new TSEFont(new Font("Serif", Font.BOLD, 14))));
        ui.setProperty(new TSProperty("textColor", new TSEColor(12, 34, 56)));
        ui.setProperty(new TSProperty("fillColor", "200,100,0"));
        ui.setProperty(new TSProperty("drawBorder", "false"));

        StringWriter out = new StringWriter();
        ui.write(null, out);
        String[] lines = out.toString().split("\n");
        assertEquals("name: " + TSEDefaultNodeLabelUI.class.getName(), lines[0]);

        // Read the block back the way the GMF reader does: the class by name, then each line.
        TSEObjectUI read = (TSEObjectUI)Class.forName(lines[0].substring(6).trim())
            .getDeclaredConstructor().newInstance();
        for (int i = 1; i < lines.length; i++)
        {
            int colon = lines[i].indexOf(':');
            read.setProperty(new TSProperty(lines[i].substring(0, colon),
                lines[i].substring(colon + 1).trim()));
        }
        assertEquals(4, read.getChangedProperties().size());
        assertEquals(ui.getChangedProperties().toString(), read.getChangedProperties().toString());
        assertEquals(new TSEFont(new Font("Serif", Font.BOLD, 14)), ((TSEAnnotatedUI)read).getFont());
        assertEquals(new TSEColor(200, 100, 0), ((TSERectangularUI)read).getFillColor());
    }

    @Test
    void inspectorPropertiesAreListedReadAndSet()
    {
        TSEDefaultNodeUI ui = new TSEDefaultNodeUI();
        List ids = new ArrayList();
        ui.getInspectorPropertyIDs(ids);
        assertEquals(List.of(TSEAnnotatedUI.FONT_ID, TSEAnnotatedUI.TEXT_COLOR_ID,
            TSEAnnotatedUI.JUSTIFICATION_ID, TSERectangularUI.COLOR_ID, TSERectangularUI.TRANSPARENT_ID,
            TSERectangularUI.BORDER_COLOR_ID, TSERectangularUI.SHOW_BORDER_ID), ids);

        assertEquals(ui.getFillColor(), ui.getInspectorProperty(TSERectangularUI.COLOR_ID).getValue());
        assertEquals(1, ui.setInspectorProperty(TSERectangularUI.COLOR_ID,
            new TSEInspectorProperty(new TSEColor(1, 2, 3))));
        assertEquals(new TSEColor(1, 2, 3), ui.getFillColor());
        assertEquals(1, ui.setInspectorProperty(TSERectangularUI.SHOW_BORDER_ID,
            new TSEInspectorProperty(Boolean.FALSE)));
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
        ids.clear();
        bend.getInspectorPropertyIDs(ids);
        assertEquals(List.of(TSEPNode.X_CENTER_ID, TSEPNode.Y_CENTER_ID), ids);
        assertEquals(1, bend.setInspectorProperty(TSEPNode.X_CENTER_ID,
            new TSEInspectorProperty(Double.valueOf(40))));
        assertEquals(40.0, bend.getInspectorProperty(TSEPNode.X_CENTER_ID).getValue());
        assertEquals(40.0, bend.getLocalCenterX());
        assertNull(bend.getInspectorProperty(TSEAnnotatedUI.FONT_ID));
        assertEquals(0, bend.setInspectorProperty(TSEAnnotatedUI.FONT_ID,
            new TSEInspectorProperty(TSEFont.SANS_SERIF_10)));
    }
}
