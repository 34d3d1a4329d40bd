/*
 * Keeps a node's size across an expand and collapse cycle. On expand, TSNestingManager.expand
 * calls init and then exchangeContents(false), which records the current size and resizes the node
 * to the margin-widened frame of its child graph, keeping the node's center. On collapse,
 * exchangeContents(true) gives back the recorded size about the node's current center. copy and
 * write carry the two kept sizes to another extension or to a text writer.
 */
package com.ralrotro.complexity;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDGraphManager;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSConstSize;
import com.ralrotro.util.TSRect;
import com.ralrotro.util.TSSize;

import java.io.IOException;
import java.io.Writer;

/**
 * The extension kept on the nesting tree edge of an expanded node. When the
 * node is expanded it keeps the node's size and sizes the node around its
 * child graph; when the node is collapsed it gives the node its size back.
 */
public class TSExpandedNodeExtension
{
    /**
     * The node whose size is kept; when it is null, init and exchangeContents do nothing.
     */
    TSDNode expandedNode;

    /**
     * The size of the node before it was expanded.
     */
    TSSize preExpandSize = new TSSize();

    /**
     * The original size of the node before it was expanded.
     */
    TSSize preExpandOriginalSize = new TSSize();

    /**
     * Constructs the extension of the given node.
     * @param node the node that is expanded; may be <code>null</code>.
     * @param manager the graph manager that owns the node.
     */
    public TSExpandedNodeExtension(TSDNode node, TSDGraphManager manager)
    {
        expandedNode = node;
    }

    /**
     * Initializes the extension: the pre-expand sizes become the current
     * size of the node.
     */
    public void init()
    {
        // Both sizes start as the node's current local size. Later expands overwrite only
        // preExpandSize, so preExpandOriginalSize keeps the size seen here.
        if (expandedNode != null)
        {
            preExpandSize.setSize(expandedNode.getLocalWidth(),
                expandedNode.getLocalHeight());
            preExpandOriginalSize.setSize(expandedNode.getLocalWidth(),
                expandedNode.getLocalHeight());
        }
    }

    /**
     * Returns the expanded node.
     * @return the node.
     */
    public TSDNode getExpandedNode()
    {
        return expandedNode;
    }

    /**
     * Exchanges the contents of the node. On expand the node's size is kept
     * and the node is sized to the frame of its child graph, about its
     * center; on collapse the kept size is given back.
     * @param contract <code>true</code> if the node is being collapsed.
     */
    public void exchangeContents(boolean contract)
    {
        if (expandedNode == null)
        {
            return;
        }
        // The center is read before any bounds change, so both branches keep the node centered
        // where it was. For example, with center (10, 20) and a kept size of 40 by 30, collapsing
        // gives bounds from (-10, 5) to (30, 35).
        double x = expandedNode.getLocalCenterX();
        double y = expandedNode.getLocalCenterY();
        if (contract)
        {
            expandedNode.setLocalBounds(new TSConstRect(
                x - preExpandSize.getWidth() / 2,
                y - preExpandSize.getHeight() / 2,
                x + preExpandSize.getWidth() / 2,
                y + preExpandSize.getHeight() / 2));
        }
        else
        {
            // The size is recorded before resizing, so a later collapse can give it back.
            preExpandSize.setSize(expandedNode.getLocalWidth(),
                expandedNode.getLocalHeight());
            TSDGraph childGraph = (TSDGraph) expandedNode.getChildGraph();
            TSConstRect bounds = childGraph.getLocalBounds();
            // When the child graph has empty bounds, the node keeps its current size, although
            // that size has still been recorded.
            if (!bounds.isEmpty())
            {
                // Only the frame's width and height are used, not its position, so the node stays
                // centered on its old center wherever the child graph lies.
                TSConstRect frame = TSNestingManager.expandRectWithMargins(
                    expandedNode, new TSRect(bounds));
                expandedNode.setLocalBounds(new TSConstRect(
                    x - frame.getWidth() / 2, y - frame.getHeight() / 2,
                    x + frame.getWidth() / 2, y + frame.getHeight() / 2));
            }
        }
    }

    /**
     * Copies the pre-expand sizes of the given extension.
     * @param source the extension to copy from.
     */
    public void copy(Object source)
    {
        // Each value is copied into this extension's own size objects through the setters, so the
        // two extensions never share a TSSize. A source of another type makes the cast throw.
        TSExpandedNodeExtension extension = (TSExpandedNodeExtension) source;
        setPreExpandSize(extension.preExpandSize);
        setPreExpandOriginalSize(extension.preExpandOriginalSize);
    }

    /**
     * Writes the pre-expand sizes, one "name: value" line each, as the nest
     * record of a graph file expects them.
     * @param w the writer.
     * @exception IOException if the writer fails.
     */
    public void write(Writer w) throws IOException
    {
        // The doubles are written with Java's default conversion, so a width of 40 is written as
        // "40.0".
        w.write("preExpandWidth: " + preExpandSize.getWidth() + "\n");
        w.write("preExpandHeight: " + preExpandSize.getHeight() + "\n");
        w.write("preExpandOriginalWidth: " + preExpandOriginalSize.getWidth()
            + "\n");
        w.write("preExpandOriginalHeight: "
            + preExpandOriginalSize.getHeight() + "\n");
    }

    /**
     * Returns the size that the node gets back when it is collapsed.
     * @return the size.
     */
    public TSConstSize getPreExpandSize()
    {
        // Returns the field itself rather than a copy, so it reflects every later expand.
        return preExpandSize;
    }

    /**
     * Sets the size that the node gets back when it is collapsed.
     * @param size the size.
     */
    public void setPreExpandSize(TSConstSize size)
    {
        // Only the two values are taken, so later changes to the given size do not reach this
        // extension.
        preExpandSize.setSize(size.getWidth(), size.getHeight());
    }

    /**
     * Sets the original size of the node before it was expanded.
     * @param size the size.
     */
    public void setPreExpandOriginalSize(TSConstSize size)
    {
        preExpandOriginalSize.setSize(size.getWidth(), size.getHeight());
    }
}
