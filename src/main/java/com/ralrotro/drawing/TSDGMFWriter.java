/*
 * Writes a graph manager to a character stream as nested text blocks: a header, one graphManager
 * block holding a graph block for each graph reachable from the outermost ancestor of the main
 * display graph, an optional intergraph block, and one nest record per expanded node. write()
 * drives everything. collectGraphs lists the graphs in pre-order, so a parent graph always comes
 * before the graphs nested in its nodes and edges. writeGraph, writeNode, writeEdge and writeBlock
 * emit the surrounding blocks and id lines, and each object adds its own attributes through
 * internalWrite. One identifier table is shared by every call made during a write.
 */
package com.ralrotro.drawing;

import com.ralrotro.complexity.TSNestingManager;
import com.ralrotro.complexity.TSNestingTreeEdge;
import com.ralrotro.graph.TSAbstractGraphObject;
import com.ralrotro.graph.TSEdge;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSGraphManager;
import com.ralrotro.graph.TSGraphObjectTable;
import com.ralrotro.graph.TSNode;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class writes a graph manager to a character stream in the GMF text
 * format that <code>TSDGMFReader</code> reads. Each object writes its own
 * attributes through <code>internalWrite()</code>; this class writes the
 * blocks around them, the identifiers, and the nest records of the expanded
 * nodes.
 */
public class TSDGMFWriter
{
    /**
     * The stream the graph is written to.
     */
    Writer writer;

    /**
     * Constructs a writer for the given character stream.
     * @param writer the stream to write to.
     */
    public TSDGMFWriter(Writer writer)
    {
        this.writer = writer;
    }

    /**
     * Returns the name of the product that writes the file. It is written
     * in the header.
     * @return the product name.
     */
    protected String getProductName()
    {
        return "Drawing Library for Java";
    }

    /**
     * Writes every graph of the given manager that can be reached from the
     * root of its main display graph, the intergraph edges between them, and
     * a nest record for every expanded node.
     * @param graphManager the graph manager.
     * @exception IOException if the stream fails.
     */
    public void write(TSGraphManager graphManager) throws IOException
    {
        // One table is created per write and handed to every block and every internalWrite call,
        // so every identifier in the output comes from the same table.
        TSGraphObjectTable table = new TSGraphObjectTable();
        // The cast requires a TSDGraphManager. Starting from the greatest ancestor means that
        // graphs enclosing the main display graph are written too, not only the graphs nested
        // inside it.
        TSDGraph root = ((TSDGraphManager) graphManager)
            .getMainDisplayGraph().getGreatestAncestor();

        writer.write("GMF\nversion: 4.0\nproduct: " + getProductName()
            + "\n");
        writer.write("graphManager {\n");

        // collectGraphs fills this list in pre-order. The nest loop below depends on that order,
        // and so do the membership tests on intergraph edges.
        List graphs = new ArrayList();
        collectGraphs(root, graphs);
        for (Iterator i = graphs.iterator(); i.hasNext(); )
        {
            writeGraph(table, (TSDGraph) i.next());
        }

        List intergraphEdges = new ArrayList();
        for (Iterator i = graphManager.intergraphEdges().iterator();
            i.hasNext(); )
        {
            TSDEdge edge = (TSDEdge) i.next();
            // Meta edges are skipped. An edge is kept only when both end nodes belong to graphs
            // written above, so the intergraph block never names a node whose graph was left out.
            if (!edge.isMetaEdge() && graphs.contains(edge.getSourceNode().getOwner())
                && graphs.contains(edge.getTargetNode().getOwner()))
            {
                intergraphEdges.add(edge);
            }
        }
        // No intergraph block is written when no edge qualifies.
        if (!intergraphEdges.isEmpty())
        {
            writer.write("intergraph {\n");
            for (Iterator i = intergraphEdges.iterator(); i.hasNext(); )
            {
                writeEdge(table, (TSDEdge) i.next());
            }
            writer.write("}\n");
        }

        // the deepest expanded nodes first, so that their owners are sized
        // around them when they are expanded in turn
        for (int g = graphs.size() - 1; g >= 0; g--)
        {
            // Because the list is in pre-order, walking it backwards visits nested graphs before
            // the graphs that own them. For example, with the list [root, A, B], where A is nested
            // in a root node and B in a node of A, the order is B, then A, then root.
            TSDGraph graph = (TSDGraph) graphs.get(g);
            for (Iterator i = graph.nodes().iterator(); i.hasNext(); )
            {
                TSDNode node = (TSDNode) i.next();
                if (node.isExpanded())
                {
                    // The nesting tree edge of an expanded node carries the extension that writes
                    // the node's expanded-state lines into the nest record.
                    TSNestingTreeEdge treeEdge =
                        TSNestingManager.getNestingTreeEdge(node);
                    writer.write("nest {\n");
                    // The nested graph was already written as a graph block, so this record refers
                    // to it only by its identifier.
                    writer.write("nestedGraph: "
                        + table.getID(node.getChildGraph()) + "\n");
                    treeEdge.getExpandedNodeExtension().write(writer);
                    writer.write("}\n");
                }
            }
        }

        // This closes the graphManager block. The stream is flushed but not closed, so the caller
        // keeps ownership of it.
        writer.write("}\n");
        writer.flush();
    }

    /**
     * Adds the given graph and, depth first, the child graphs of its nodes
     * and edges to the list.
     */
    void collectGraphs(TSGraph graph, List graphs)
    {
        // The graph is added before its descendants, which puts every parent ahead of its nested
        // graphs. Child graphs of nodes are visited before child graphs of edges.
        graphs.add(graph);
        for (Iterator i = graph.nodes().iterator(); i.hasNext(); )
        {
            TSNode node = (TSNode) i.next();
            if (node.getChildGraph() != null)
            {
                collectGraphs(node.getChildGraph(), graphs);
            }
        }
        for (Iterator i = graph.edges().iterator(); i.hasNext(); )
        {
            TSEdge edge = (TSEdge) i.next();
            if (edge.getChildGraph() != null)
            {
                collectGraphs(edge.getChildGraph(), graphs);
            }
        }
    }

    /**
     * Writes a graph block with the nodes and the edges of the graph.
     */
    void writeGraph(TSGraphObjectTable table, TSDGraph graph)
        throws IOException
    {
        writer.write("graph {\n");
        writer.write("id: " + table.getID(graph) + "\n");
        // A top-level graph has no owner line. For a nested graph the owner is the node or edge
        // whose child graph it is, and the pre-order list guarantees that its block was already
        // written.
        if (graph.getParent() != null)
        {
            writer.write("owner: " + table.getID(graph.getParent()) + "\n");
        }
        // The graph's own attributes follow the id and owner lines and come before its node and
        // edge blocks.
        graph.internalWrite(table, writer);
        for (Iterator i = graph.nodes().iterator(); i.hasNext(); )
        {
            writeNode(table, (TSDNode) i.next());
        }
        for (Iterator i = graph.edges().iterator(); i.hasNext(); )
        {
            writeEdge(table, (TSDEdge) i.next());
        }
        writer.write("}\n");
    }

    /**
     * Writes a node block with the labels and the connectors of the node.
     */
    void writeNode(TSGraphObjectTable table, TSDNode node) throws IOException
    {
        writer.write("node {\n");
        writer.write("id: " + table.getID(node) + "\n");
        node.internalWrite(table, writer);
        for (Iterator i = node.labels().iterator(); i.hasNext(); )
        {
            // Labels and connectors each get their own block with an id line, nested inside the
            // node block.
            writeBlock(table, "label", (TSAbstractGraphObject) i.next(), true);
        }
        for (Iterator i = node.connectors().iterator(); i.hasNext(); )
        {
            writeBlock(table, "connector", (TSAbstractGraphObject) i.next(),
                true);
        }
        writer.write("}\n");
    }

    /**
     * Writes an edge block with the labels and the bends of the edge.
     */
    void writeEdge(TSGraphObjectTable table, TSDEdge edge) throws IOException
    {
        writer.write("edge {\n");
        writer.write("id: " + table.getID(edge) + "\n");
        edge.internalWrite(table, writer);
        for (Iterator i = edge.labels().iterator(); i.hasNext(); )
        {
            writeBlock(table, "label", (TSAbstractGraphObject) i.next(), true);
        }
        for (Iterator i = edge.bendIterator(); i.hasNext(); )
        {
            // Bends are written without an id line, in the order bendIterator gives them.
            writeBlock(table, "bend", (TSAbstractGraphObject) i.next(), false);
        }
        writer.write("}\n");
    }

    /**
     * Writes the block of a label, a connector or a bend.
     */
    void writeBlock(TSGraphObjectTable table, String kind,
        TSAbstractGraphObject object, boolean withID) throws IOException
    {
        writer.write(kind + " {\n");
        // Only bend blocks pass false here, so they carry attributes but no identifier.
        if (withID)
        {
            writer.write("id: " + table.getID(object) + "\n");
        }
        object.internalWrite(table, writer);
        writer.write("}\n");
    }
}
