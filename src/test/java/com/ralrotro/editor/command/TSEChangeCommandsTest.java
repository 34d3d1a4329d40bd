/*
 * Every test gets a fresh window whose graph holds one node centred at (10, 20) with the default
 * 30 x 30 size. Commands are handed to window.transmit, which runs them and records them so that
 * window.undo and redo can reverse and repeat them. The property, UI switch and margin tests check
 * the state after transmit and again after undo, and after redo where it applies. The last test
 * expects the constructor of each editing command to throw TSLicenseRuntimeException and leave the
 * graph as it was.
 */
package com.ralrotro.editor.command;

import com.ralrotro.drawing.TSGraphTailor;
import com.ralrotro.editor.TSEColor;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSEObjectUI;
import com.ralrotro.editor.ui.TSEChildGraphUI;
import com.ralrotro.editor.ui.TSEDefaultNodeUI;
import com.ralrotro.editor.ui.TSENodeUI;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSLicenseRuntimeException;
import com.ralrotro.util.TSPoint;
import com.ralrotro.util.TSProperty;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Changing a UI property, a node's UI and a graph's margins through a
 * window's transmit, with undo and redo; every editing command behind the
 * licence refuses.
 */
class TSEChangeCommandsTest
{
    TSEGraphWindow window;
    TSEGraph graph;
    TSENode node;

    @BeforeEach
    void setUp()
    {
        window = new TSEGraphWindow();
        graph = window.getGraph();
        node = (TSENode) graph.addNode();
        node.setLocalCenter(10, 20);
    }

    /**
     * Rebuilds a TSEColor from the property's text form, so colours compare the same way before
     * and after a command.
     */
    static TSEColor fillColor(TSEObjectUI ui)
    {
        return new TSEColor(ui.getProperty("fillColor").getValue().toString());
    }

    @Test
    void setPropertyAndUndo() throws Throwable
    {
        TSEObjectUI ui = node.getUI();
        // Captured before any command runs, so undo can be checked against the real starting
        // colour.
        TSEColor before = fillColor(ui);
        TSEColor red = new TSEColor(200, 0, 0);

        window.transmit(new TSESetPropertyCommand(ui,
            new TSProperty("fillColor", red)));
        assertEquals(red, fillColor(ui));
        window.undo();
        assertEquals(before, fillColor(ui));
        window.redo();
        assertEquals(red, fillColor(ui));
    }

    @Test
    void switchToChildGraphUIExpandsTheNodeAndUndoCollapsesIt() throws Throwable
    {
        TSEGraph child = (TSEGraph) graph.getOwnerGraphManager().addGraph();
        node.setChildGraph(child);
        TSENode inner = (TSENode) child.addNode();
        // Inner is placed far away and made 100 x 80, so the child frame is clearly wider than the
        // node's 30 and the width check means something.
        inner.setLocalCenter(300, 300);
        inner.setLocalSize(100, 80);
        TSEObjectUI plainUI = node.getUI();
        TSEChildGraphUI childUI = new TSEChildGraphUI();

        // Switching to a child graph UI also expands the node, which the asserts below show.
        window.transmit(new TSESwitchNodeUICommand(node, childUI));
        assertTrue(node.isExpanded());
        assertSame(childUI, node.getUI());
        assertSame(plainUI, node.getOriginalUI());
        assertSame(node, childUI.getOwnerNode());
        // the node holds the child graph's frame, about its own centre
        assertEquals(child.getLocalFrameBounds().getWidth(), node.getLocalWidth(), 1e-9);
        // The node grows about its own centre, so x stays at 10.
        assertEquals(10.0, node.getLocalCenterX(), 1e-9);

        window.undo();
        assertFalse(node.isExpanded());
        assertSame(plainUI, node.getUI());
        // Undo gives back the 30 x 30 box about (10, 20): x from -5 to 25, y from 5 to 35.
        assertEquals(new TSConstRect(-5, 5, 25, 35), node.getLocalBounds());
    }

    @Test
    void setMarginsAndUndo() throws Throwable
    {
        TSGraphTailor tailor = graph.getTailor();
        // The arguments are the left, top, right and bottom constant margins, then the same four
        // proportional ones; the node's left side at -5 minus 1 and minus 0.1 * 30 gives the -9
        // below.
        window.transmit(new TSESetMarginsCommand(graph, window,
            1, 2, 3, 4, 0.1, 0.2, 0.3, 0.4));
        assertEquals(1.0, tailor.getLeftConstantMargin());
        assertEquals(2.0, tailor.getTopConstantMargin());
        assertEquals(3.0, tailor.getRightConstantMargin());
        assertEquals(4.0, tailor.getBottomConstantMargin());
        assertEquals(0.2, tailor.getTopProportionalMargin());
        assertEquals(0.4, tailor.getBottomProportionalMargin());
        // a 30 x 30 node grows by 1 + 0.1 * 30 on the left
        assertEquals(-9.0, graph.getLocalFrameBounds().getLeft(), 1e-9);

        window.undo();
        // Undo brings back constant margins of 20 and proportional margins of 0.
        assertEquals(20.0, tailor.getLeftConstantMargin());
        assertEquals(20.0, tailor.getBottomConstantMargin());
        assertEquals(0.0, tailor.getTopProportionalMargin());
    }

    @Test
    void editingCommandsRefuseWithoutALicence()
    {
        // The UI, loop edge and bounds are built outside the lambdas, so only the command
        // constructor runs inside each one.
        TSENodeUI ui = new TSEDefaultNodeUI();
        // The self-loop gives the reconnect command an edge that is already attached to the node.
        TSEEdge loop = (TSEEdge) graph.addEdge(node, node);
        TSConstRect bounds = node.getLocalBounds();
        assertThrows(TSLicenseRuntimeException.class,
            () -> new TSEAddNodeCommand(graph, 0, 0, ui, true));
        assertThrows(TSLicenseRuntimeException.class,
            () -> new TSEInsertNodeCommand(graph, node));
        assertThrows(TSLicenseRuntimeException.class,
            () -> new TSEDeleteNodeCommand(node));
        assertThrows(TSLicenseRuntimeException.class,
            () -> new TSEClearAllCommand(window));
        assertThrows(TSLicenseRuntimeException.class,
            () -> new TSEMoveGroupCommand(List.of(node), null, null, null,
                null, new TSConstPoint(5, 5), null, window));
        assertThrows(TSLicenseRuntimeException.class,
            () -> new TSEResizeGraphObjectCommand(node, bounds, bounds,
                node.getSize(), window));
        assertThrows(TSLicenseRuntimeException.class,
            () -> new TSEReconnectEdgeCommand(graph, loop, node, null, false,
                null, null));
        assertThrows(TSLicenseRuntimeException.class,
            () -> new TSESetTagCommand(node, "tag", window));
        assertThrows(TSLicenseRuntimeException.class,
            () -> new TSEAddChildGraphCommand(node));
        assertThrows(TSLicenseRuntimeException.class,
            () -> new TSEDeleteChildGraphCommand(node));
        assertThrows(TSLicenseRuntimeException.class,
            () -> new TSEDuplicateCommand(window.getGraphManager()));
        assertThrows(TSLicenseRuntimeException.class,
            () -> new TSEPasteCommand(graph, null, new TSPoint(0, 0)));
        // The refused constructors added no node, so only the node from setUp remains.
        assertEquals(1, graph.numberOfNodes());
    }
}
