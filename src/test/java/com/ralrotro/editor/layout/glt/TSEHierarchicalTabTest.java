/*
 * Checks the hierarchical tab of the layout properties dialog. The tab shows the graph's tailor
 * properties, and Apply writes edited values back and then disables itself. Each layout command
 * sent through the window switches the tabbed pane to the tab of the style laid out. Three 40 by
 * 30 nodes are built as fields before each test. find walks the component tree depth first to
 * reach the tabbed pane and the buttons by class and action command.
 */
package com.ralrotro.editor.layout.glt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.command.TSELayoutCommand;
import com.ralrotro.editor.layout.TSELayoutPropertiesDialog;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.layout.TSLayoutServer;
import com.ralrotro.layout.glt.property.TSBooleanLayoutProperty;
import com.ralrotro.layout.glt.property.TSIntLayoutProperty;
import com.ralrotro.layout.glt.property.TSTailorProperties;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class TSEHierarchicalTabTest
{
    TSEGraphWindow window = new TSEGraphWindow();
    TSEGraph graph = window.getGraph();
    TSDNode a = addNode(0), b = addNode(100), c = addNode(200);

    TSDNode addNode(double x)
    {
        TSDNode node = (TSDNode) ((TSGraph) graph).addNode();
        node.setLocalSize(40, 30);
        node.setLocalCenter(x, 0);
        return node;
    }

    /**
     * Returns the first match in depth-first component order, or null; when a command is given,
     * the matching child is cast to AbstractButton to read its action command.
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

    void layout(String style)
    {
        window.transmit(new TSELayoutCommand(window, style, new TSLayoutServer("glt")));
    }

    @Test
    void theTabShowsTheGraphsSettingAndApplyWritesWhatTheNextLayoutUses()
    {
        ((TSGraph) graph).addEdge(a, b);
        ((TSGraph) graph).addEdge(b, c);
        // Orientation 0 shows as left to right in the tab; after top to bottom is clicked, Apply
        // writes 3.
        graph.setTailorProperty(new TSIntLayoutProperty(TSTailorProperties.HIERARCHICAL_LEVEL_ORIENTATION, 0));
        graph.setTailorProperty(new TSBooleanLayoutProperty(TSTailorProperties.HIERARCHICAL_PRESERVE_CLIPPING_SIDES, true));
        ((TSDGraph) graph).setLayoutStyle("hierarchical");

        TSELayoutPropertiesDialog dialog = new TSELayoutPropertiesDialog(null, graph, false);
        JTabbedPane tabs = (JTabbedPane) find(dialog.getContentPane(), JTabbedPane.class, null);
        // With the style set to hierarchical, the dialog opens on the hierarchical tab.
        TSEHierarchicalTab tab = (TSEHierarchicalTab) tabs.getSelectedComponent();
        AbstractButton apply = (AbstractButton) find(dialog.getContentPane(), AbstractButton.class, "Apply");

        assertTrue(tab.leftToRight.isSelected());
        assertTrue(tab.preserve.isSelected());
        // The tab shows 40 for the constant level spacing, which the test never set on the graph.
        assertEquals("40", tab.constBetweenLevelsField.getText());
        // Apply starts disabled and becomes enabled once an edit differs from the graph's values.
        assertFalse(apply.isEnabled());

        tab.topToBottom.doClick();
        tab.preserve.doClick();
        tab.constBetweenLevelsField.setText("90");
        assertTrue(apply.isEnabled());
        apply.doClick();

        assertEquals(3, graph.getTailorProperty(TSTailorProperties.HIERARCHICAL_LEVEL_ORIENTATION));
        assertEquals(false, graph.getTailorProperty(TSTailorProperties.HIERARCHICAL_PRESERVE_CLIPPING_SIDES));
        assertEquals(90, graph.getTailorProperty(TSTailorProperties.HIERARCHICAL_CONSTANT_LEVEL_SPACING));
        assertFalse(apply.isEnabled());

        layout("hierarchical");
        // Top to bottom, 90 between the levels.
        assertEquals(a.getLocalCenterX(), b.getLocalCenterX(), 0.001);
        // The node height of 30 plus the spacing of 90 puts the centres 120 apart, with y falling
        // from a to c because graph y grows upward.
        assertEquals(90 + 30, a.getLocalCenterY() - b.getLocalCenterY(), 0.001);
        assertEquals(90 + 30, b.getLocalCenterY() - c.getLocalCenterY(), 0.001);

        // Every layout command shows the tab of the style laid out.
        layout("tree");
        assertSame(TSETreeTab.class, tabs.getSelectedComponent().getClass());
        dialog.dispose();
    }

    @Test
    void aTabMovedFromAGraphWithNoWindowFollowsTheLayoutsOfTheNewGraphsWindow()
    {
        // The dialog starts on the main display graph of a new manager that the test puts in no
        // window; setGraph then moves it to this window's graph, whose tree layout must switch the
        // tab.
        TSELayoutPropertiesDialog dialog = new TSELayoutPropertiesDialog(null,
            (TSEGraph) new TSEGraphManager().getMainDisplayGraph(), false);
        JTabbedPane tabs = (JTabbedPane) find(dialog.getContentPane(), JTabbedPane.class, null);
        dialog.setGraph(graph);

        layout("tree");
        assertSame(TSETreeTab.class, tabs.getSelectedComponent().getClass());
        dialog.dispose();
    }

    @Test
    void resetShowsTheGraphsValuesAgainAndUndirectedReachesEveryTab()
    {
        TSELayoutPropertiesDialog dialog = new TSELayoutPropertiesDialog(null, graph, false);
        JTabbedPane tabs = (JTabbedPane) find(dialog.getContentPane(), JTabbedPane.class, null);
        // Index 0 holds the hierarchical tab and index 3 the tree tab.
        TSEHierarchicalTab tab = (TSEHierarchicalTab) tabs.getComponentAt(0);
        TSETreeTab treeTab = (TSETreeTab) tabs.getComponentAt(3);

        tab.leftToRight.doClick();
        // Checking undirected in the hierarchical tab also checks it in the tree tab.
        tab.undirected.doClick();
        assertTrue(treeTab.undirected.isSelected());

        ((AbstractButton) find(dialog.getContentPane(), AbstractButton.class, "Reset")).doClick();
        // Reset reloads the graph's values, top to bottom and not undirected, and the graph still
        // has no orientation property, so the clicks were never applied.
        assertTrue(tab.topToBottom.isSelected());
        assertFalse(tab.undirected.isSelected());
        assertNull(graph.getTailorProperty(TSTailorProperties.HIERARCHICAL_LEVEL_ORIENTATION));
        dialog.dispose();
    }
}
