/*
 * Checks, through the layout properties dialog, two things about the general tab. Applying a new
 * left margin writes it to the graph's tailor, and the incremental labeling flag set beforehand
 * survives the apply. A hierarchical layout run afterwards by a server of type "java" then moves
 * the node's label to just under the node. The helper find walks the dialog's component tree to
 * reach the tabbed pane and the Apply button.
 */
package com.ralrotro.editor.layout.java;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.drawing.TSLabel;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.command.TSELayoutCommand;
import com.ralrotro.editor.layout.TSELayoutPropertiesDialog;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.layout.TSLayoutServer;
import com.ralrotro.layout.java.property.TSBooleanLayoutProperty;
import com.ralrotro.layout.java.property.TSTailorProperties;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class TSEGeneralTabTest
{
    /**
     * Returns the first match in a pre-order walk: each child is tested, then searched, before its
     * next sibling. A non-null command also requires an equal action command, and the cast there
     * means only AbstractButton types may be paired with a command. Gives null when nothing
     * matches.
     */
    static Component find(Container container, Class type, String command)
    {
        for (Component child : container.getComponents())
        {
            if (type.isInstance(child) && (command == null ||
                command.equals(((AbstractButton) child).getActionCommand())))
            {
                return child;
            }

            if (child instanceof Container)
            {
                Component found = find((Container) child, type, command);

                if (found != null)
                {
                    return found;
                }
            }
        }

        return null;
    }

    @Test
    void applyingAMarginKeepsIncrementalLabelingAndTheLayoutPlacesLabels()
    {
        TSEGraphWindow window = new TSEGraphWindow();
        TSEGraph graph = window.getGraph();
        TSDNode a = (TSDNode) ((TSGraph) graph).addNode();
        TSDNode b = (TSDNode) ((TSGraph) graph).addNode();
        a.setLocalSize(40, 30);
        b.setLocalSize(40, 30);
        ((TSGraph) graph).addEdge(a, b);
        TSLabel label = (TSLabel) a.addLabel();
        label.setLocalSize(20, 10);
        // Set before the dialog is built, so the checkbox starts selected and the apply below has
        // to keep the flag.
        graph.setTailorProperty(new TSBooleanLayoutProperty(TSTailorProperties.INCREMENTAL_LABELING_LAYOUT, true));

        TSELayoutPropertiesDialog dialog = new TSELayoutPropertiesDialog(null, graph, true);
        TSEGeneralTab tab = (TSEGeneralTab) ((JTabbedPane) find(dialog.getContentPane(), JTabbedPane.class, null)).getComponentAt(0);
        assertTrue(tab.incrementalLabeling.isSelected());

        tab.leftField.setText("30");
        // setText raises no key event, so keyTyped is called by hand, with null as the event,
        // before Apply is clicked.
        tab.keyTyped(null);
        ((AbstractButton) find(dialog.getContentPane(), AbstractButton.class, "Apply")).doClick();
        assertEquals(30.0, ((TSDGraph) graph).getTailor().getLeftConstantMargin());
        assertEquals(true, graph.getTailorProperty(TSTailorProperties.INCREMENTAL_LABELING_LAYOUT));

        // Only a server of type "java" reads INCREMENTAL_LABELING_LAYOUT after laying out and then
        // places the labels, which is what moves the label checked below.
        window.transmit(new TSELayoutCommand(window, "hierarchical", new TSLayoutServer("java")));
        assertEquals(a.getLocalCenterX(), label.getLocalCenterX(), 0.001);
        // The label is centred under node a: the node's centre y, minus half the node height (30 /
        // 2 = 15), minus half the label height (10 / 2 = 5).
        assertEquals(a.getLocalCenterY() - 15 - 5, label.getLocalCenterY(), 0.001);
        dialog.dispose();
    }
}
