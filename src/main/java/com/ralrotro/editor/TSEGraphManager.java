/*
 * Specialises the drawing graph manager so every graph, node, edge, label, connector and path node
 * it makes is an editor type, which lets the window and the selection code cast them freely. It
 * keeps a link to the window showing it; the window sets this link when it takes the manager. It
 * finds its graphs by walking child graphs outward from the main display graph. The selection
 * queries gather the selection lists of each reachable graph, and of the intergraph when asked,
 * into new lists. emptyTopology tears everything down to an empty main graph, and read and write
 * hand the file work to the graph file reader and writer.
 */
package com.ralrotro.editor;

import com.ralrotro.drawing.TSConnector;
import com.ralrotro.drawing.TSDGraphManager;
import com.ralrotro.drawing.TSEdgeLabel;
import com.ralrotro.drawing.TSNodeLabel;
import com.ralrotro.drawing.TSPNode;
import com.ralrotro.graph.TSEdge;
import com.ralrotro.graph.TSGraph;
import com.ralrotro.graph.TSNode;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The graph manager of the graph editor.
 * <p>
 * It creates the graph editor's objects: graphs, nodes, edges, labels,
 * connectors and path nodes. It is linked to the graph window that shows
 * its main display graph, reads and writes its graphs in the graph file
 * format, and answers which objects of its graphs are selected.
 *
 * @see TSDGraphManager
 */
public class TSEGraphManager extends TSDGraphManager {

    // the graph window linked to this manager
    TSEGraphWindow graphWindow;

    /**
     * Constructs a graph manager with an empty main display graph.
     */
    public TSEGraphManager() {
        super();
        // Called only for its effect; the returned graph is not kept.
        getMainDisplayGraph();
    }

    // FACTORIES------------------------------------------------------------

    /**
     * Creates a new graph that is not yet inserted.
     * @return the new graph, a <code>TSEGraph</code>.
     */
    public TSGraph newGraph() {
        // Returning a TSEGraph here is what lets TSEGraphWindow and the selection methods below
        // cast this manager's graphs to TSEGraph.
        return new TSEGraph();
    }

    /**
     * Creates a new node of the given type that is not yet inserted.
     * @param type the node type.
     * @return the new node, a <code>TSENode</code>.
     */
    public TSNode newNode(int type) {
        TSENode node = new TSENode();
        // The type is set after construction; the node belongs to no graph until it is inserted.
        node.setType(type);
        return node;
    }

    /**
     * Creates a new edge of the given type that is not yet inserted.
     * @param type the edge type.
     * @return the new edge, a <code>TSEEdge</code>.
     */
    public TSEdge newEdge(int type) {
        TSEEdge edge = new TSEEdge();
        // As with nodes, the type is set on the new edge before any graph sees it.
        edge.setType(type);
        return edge;
    }

    /**
     * Creates a new node label that is not yet inserted.
     * @return the new label, a <code>TSENodeLabel</code>.
     */
    public TSNodeLabel newNodeLabel() {
        return new TSENodeLabel();
    }

    /**
     * Creates a new edge label that is not yet inserted.
     * @return the new label, a <code>TSEEdgeLabel</code>.
     */
    public TSEdgeLabel newEdgeLabel() {
        return new TSEEdgeLabel();
    }

    /**
     * Creates a new connector that is not yet inserted.
     * @return the new connector, a <code>TSEConnector</code>.
     */
    public TSConnector newConnector() {
        return new TSEConnector();
    }

    /**
     * Creates a new path node that is not yet inserted.
     * @return the new path node, a <code>TSEPNode</code>.
     */
    public TSPNode newPathNode() {
        return new TSEPNode();
    }

    // GRAPH WINDOW---------------------------------------------------------

    /**
     * Returns the graph window that shows the graphs of this manager.
     * @return the graph window, or <code>null</code>.
     */
    public TSEGraphWindow getGraphWindow() {
        return graphWindow;
    }

    /**
     * Links this manager to the graph window that shows its graphs.
     * @param graphWindow the graph window, or <code>null</code> to unlink
     *        this manager.
     */
    public void setGraphWindow(TSEGraphWindow graphWindow) {
        this.graphWindow = graphWindow;
    }

    // META EDGES-----------------------------------------------------------

    /**
     * Sets whether the intergraph edges between the same two nodes share
     * one meta edge, and makes the meta edges again accordingly.
     * @param compress <code>true</code> to compress meta edges.
     */
    public void setCompressMetaEdges(boolean compress) {
        // The superclass records the flag, then updateMetaEdges rebuilds the meta edges with the
        // same value so the existing ones match it at once.
        super.setCompressMetaEdges(compress);
        updateMetaEdges(compress);
    }

    // TOPOLOGY-------------------------------------------------------------

    /**
     * Discards and disposes every node and edge of this manager, and every
     * graph but the main display graph, which is left empty.
     */
    public void emptyTopology() {
        // Intergraph edges go first, before any node they may join is discarded.
        for (Iterator i = intergraphEdges().iterator(); i.hasNext();) {
            TSEdge edge = (TSEdge) i.next();
            discard(edge);
            edge.dispose();
        }
        // Read once before the loop so the test below can keep the main display graph while every
        // other graph is discarded.
        TSGraph mainGraph = getMainDisplayGraph();
        for (Iterator i = graphs().iterator(); i.hasNext();) {
            TSGraph graph = (TSGraph) i.next();
            // Within each graph, edges go before nodes, so no remaining edge is left joined to a
            // discarded node.
            for (Iterator j = graph.edges().iterator(); j.hasNext();) {
                TSEdge edge = (TSEdge) j.next();
                graph.discard(edge);
                edge.dispose();
            }
            for (Iterator j = graph.nodes().iterator(); j.hasNext();) {
                TSNode node = (TSNode) j.next();
                graph.discard(node);
                node.dispose();
            }
            // The main display graph is emptied but kept, so the manager still has one afterwards.
            if (graph != mainGraph) {
                discard(graph);
            }
        }
        // Rebuilt with the current compression setting once the topology is empty.
        updateMetaEdges(isCompressMetaEdges());
    }

    /**
     * Returns the graphs that can be reached from the main display graph:
     * the main display graph and, in turn, the child graphs of the nodes and
     * edges of each reached graph.
     * @return a new list of the graphs, the main display graph first.
     */
    public List reachableGraphList() {
        // The list doubles as a breadth-first queue: the index loop reads entries while new child
        // graphs are appended behind it. For example, a main graph whose node A owns graph G1 and
        // whose edge e owns G2, where G1 holds a node owning G3, gives main, G1, G2, G3.
        List graphs = new Vector();
        graphs.add(getMainDisplayGraph());
        for (int i = 0; i < graphs.size(); i++) {
            TSGraph graph = (TSGraph) graphs.get(i);
            List members = graph.nodes();
            members.addAll(graph.edges());
            for (Iterator j = members.iterator(); j.hasNext();) {
                TSGraph childGraph =
                    ((com.ralrotro.graph.TSGraphMember) j.next()).getChildGraph();
                // The contains test skips a graph already reached, so a graph owned twice is
                // listed once and the walk ends; the test is linear, so the walk grows with the
                // square of the number of graphs.
                if (childGraph != null && !graphs.contains(childGraph)) {
                    graphs.add(childGraph);
                }
            }
        }
        return graphs;
    }

    // SELECTION------------------------------------------------------------

    /**
     * Returns the selected nodes of the reachable graphs.
     * @return a new <code>Vector</code> of the selected nodes.
     */
    public List selectedNodes() {
        Vector nodes = new Vector();
        for (Iterator i = reachableGraphList().iterator(); i.hasNext();) {
            // Reads each graph's selectedNodes field directly; graphs not reachable from the main
            // display graph are not searched, even if they hold selected objects.
            nodes.addAll(((TSEGraph) i.next()).selectedNodes);
        }
        return nodes;
    }

    /**
     * Returns the selected edges of the reachable graphs.
     * @param intergraph <code>true</code> to add the selected intergraph
     *        edges.
     * @return a new <code>Vector</code> of the selected edges.
     */
    public List selectedEdges(boolean intergraph) {
        Vector edges = new Vector();
        // Same walk as selectedNodes, but over selectionGraphs, so the intergraph's selection
        // comes last when asked for.
        for (Iterator i = selectionGraphs(intergraph).iterator(); i.hasNext();) {
            edges.addAll(((TSEGraph) i.next()).selectedEdges);
        }
        return edges;
    }

    /**
     * Returns the selected node labels of the reachable graphs.
     * @return a new <code>Vector</code> of the selected node labels.
     */
    public List selectedNodeLabels() {
        Vector labels = new Vector();
        for (Iterator i = reachableGraphList().iterator(); i.hasNext();) {
            // Only node labels of reachable graphs count; the intergraph is never searched for
            // node labels.
            labels.addAll(((TSEGraph) i.next()).selectedNodeLabels);
        }
        return labels;
    }

    /**
     * Returns the selected edge labels of the reachable graphs.
     * @param intergraph <code>true</code> to add the selected labels of the
     *        intergraph edges.
     * @return a new <code>Vector</code> of the selected edge labels.
     */
    public List selectedEdgeLabels(boolean intergraph) {
        Vector labels = new Vector();
        for (Iterator i = selectionGraphs(intergraph).iterator(); i.hasNext();) {
            labels.addAll(((TSEGraph) i.next()).selectedEdgeLabels);
        }
        return labels;
    }

    /**
     * Returns the reachable graphs, followed by the intergraph if asked.
     */
    List selectionGraphs(boolean intergraph) {
        // reachableGraphList builds a new list on each call, so appending the intergraph here
        // changes no other caller's list.
        List graphs = reachableGraphList();
        if (intergraph) {
            // The intergraph comes last, so its selected objects follow those of the ordinary
            // graphs in the results.
            graphs.add(intergraph());
        }
        return graphs;
    }

    /**
     * Determines whether a node of a reachable graph is selected.
     * @return <code>true</code> if a node is selected.
     */
    public boolean hasSelectedNodes() {
        // Builds the whole list only to test it for emptiness; the other has methods do the same.
        return !selectedNodes().isEmpty();
    }

    /**
     * Determines whether an edge of a reachable graph is selected.
     * @param intergraph <code>true</code> to look at the intergraph edges as
     *        well.
     * @return <code>true</code> if an edge is selected.
     */
    public boolean hasSelectedEdges(boolean intergraph) {
        // With intergraph false only edges of reachable graphs count, even if an intergraph edge
        // is selected.
        return !selectedEdges(intergraph).isEmpty();
    }

    /**
     * Determines whether a node label of a reachable graph is selected.
     * @return <code>true</code> if a node label is selected.
     */
    public boolean hasSelectedNodeLabels() {
        return !selectedNodeLabels().isEmpty();
    }

    /**
     * Determines whether an edge label of a reachable graph is selected.
     * @param intergraph <code>true</code> to look at the labels of the
     *        intergraph edges as well.
     * @return <code>true</code> if an edge label is selected.
     */
    public boolean hasSelectedEdgeLabels(boolean intergraph) {
        return !selectedEdgeLabels(intergraph).isEmpty();
    }

    // READ AND WRITE-------------------------------------------------------

    /**
     * Reads the graphs of a graph file into this manager, which should be
     * empty: the first graph of the file into the main display graph, the
     * others as the child graphs of their nodes and edges. A file in the old
     * graph format is read as well.
     * @param reader the reader of the file.
     * @exception IOException if the file cannot be read.
     */
    public void read(Reader reader) throws IOException {
        // All parsing is done by TSEGMFReader, which fills this manager.
        new TSEGMFReader(reader).read(this);
    }

    /**
     * Writes the graphs of this manager, with the UIs of their objects, in
     * the graph file format.
     * @param writer the writer of the file.
     * @exception IOException if the file cannot be written.
     */
    public void write(Writer writer) throws IOException {
        new TSEGMFWriter(writer).write(this);
        // Flushed so everything written reaches the underlying writer before the method returns;
        // the writer is not closed.
        writer.flush();
    }
}
