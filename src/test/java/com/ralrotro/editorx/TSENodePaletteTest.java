/*
 * Opens a palette of three items laid out two to a row. It checks that the items appear in order
 * and carry their node type, tool tip and 40 pixel preferred width. It also checks that a drag
 * gesture on an item hands the drag source a transferable whose string data is that item's node
 * type. The palette's drag source is replaced by a subclass that only records what startDrag
 * receives.
 */
package com.ralrotro.editorx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class TSENodePaletteTest
{
    @Test
    void showsItsItemsAndDragsTheirNodeTypes() throws Exception
    {
        TSENodePaletteItem[] items = {
            new TSENodePaletteItem((java.awt.Image) null, "process", "Process"),
            new TSENodePaletteItem((java.awt.Image) null, "decision", "Decision"),
            new TSENodePaletteItem((java.awt.Image) null, "terminal", "Terminal")
        };
        JFrame frame = new JFrame();
        TSENodePalette palette = new TSENodePalette(frame, "Palette", items, 2, 2, 40, 30);

        try
        {
            // Two rows of two: the third item starts the second row.
            List<TSENodePaletteItem> shown = new ArrayList<>();
            collect(palette.nodePanel, shown);
            assertEquals(List.of(items[0], items[1], items[2]), shown);
            // This counts nodePanel's direct children, the two rows, not the items, which collect
            // finds inside them.
            assertEquals(2, palette.nodePanel.getComponentCount());

            assertEquals("decision", shown.get(1).getNodeType());
            assertEquals("Decision", shown.get(1).getToolTipText());
            assertEquals(40, shown.get(1).getPreferredSize().width);

            // Dragging an item starts a drag whose data is the item's node type.
            Transferable[] dragged = new Transferable[1];
            // Only startDrag is overridden, and it keeps the transferable for the check instead of
            // starting a native drag.
            palette.dragSource = new DragSource()
            {
                public void startDrag(DragGestureEvent trigger, Cursor cursor,
                    Transferable transferable, DragSourceListener listener)
                {
                    dragged[0] = transferable;
                }
            };
            DragGestureRecognizer recognizer = palette.dragSource.createDefaultDragGestureRecognizer(
                items[2], DnDConstants.ACTION_COPY, palette.listener);
            // The single press at (5, 5) serves as the gesture's trigger event.
            MouseEvent press = new MouseEvent(items[2], MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false);
            palette.listener.dragGestureRecognized(new DragGestureEvent(recognizer,
                DnDConstants.ACTION_COPY, new Point(5, 5), List.of(press)));
            assertEquals("terminal", dragged[0].getTransferData(DataFlavor.stringFlavor));
        }
        finally
        {
            // Disposed in finally, so a failed assert still frees the palette and its owner frame.
            palette.dispose();
            frame.dispose();
        }
    }

    /**
     * Adds palette items depth first, in component order, and never looks inside an item; any
     * other container is searched.
     */
    static void collect(Container container, List<TSENodePaletteItem> items)
    {
        for (Component component : container.getComponents())
        {
            if (component instanceof TSENodePaletteItem)
            {
                items.add((TSENodePaletteItem) component);
            }
            else if (component instanceof Container)
            {
                collect((Container) component, items);
            }
        }
    }
}
