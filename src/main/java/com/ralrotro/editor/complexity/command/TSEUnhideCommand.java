package com.ralrotro.editor.complexity.command;

import com.ralrotro.complexity.TSHidingManager;
import com.ralrotro.complexity.TSNestingManager;
import com.ralrotro.complexity.command.TSUnhideCommand;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.complexity.TSEHidingManager;
import com.ralrotro.util.TSDList;
import com.ralrotro.util.TSSystem;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Command that unhides hidden nodes and edges, either for one graph or for a graph and every graph
 * nested inside it, then selects what came back. In recursive mode hiddenNodes and hiddenEdges
 * hold one list per entry of nestedGraphs, in the same order; otherwise they are flat lists of
 * nodes and edges.
 */
public class TSEUnhideCommand extends TSUnhideCommand
{
    // Section variable
    
    /**
     * Lists of hidden edges and nodes to unhide in the graph.
     */
    List hiddenEdges,
           hiddenNodes;
    
    /**
     * Graph to recursively unhide.
     */
    TSEGraph unhideGraph;
    
    /**
     * List of <code>TSEGraph</code> objects that we have recursively unhidden.
     */
    List nestedGraphs;
    
    /**
     * Stores the edges that become selected after the unhide operation completes.
     */
    List incidentEdges;
    
    /**
     * Flag indicating whether command is a recursive unhide.
     */
    boolean recursive;
    
    /**
     * Flag for whether meta edges should be automatically compressed or not.
     */
    boolean savedCompressMetaEdges;
    
    
    
    // Section constructor
    
    /**
     * Create a command to unhide all hidden objects in the given graph. Will
     * optionally recursively unhide objects.
     * 
     * @param unhideGraph   graph to recursively unhide objects.
     * @param recursive     <code>true</code> if unhide should be recursive
     *                      <code>false</code> if only first graph is to be 
     *                      unhidden.
     */
    public TSEUnhideCommand(TSEGraph unhideGraph, boolean recursive)
    {
        super();
        this.unhideGraph = unhideGraph;
        this.recursive = recursive;
        hiddenEdges = hiddenNodes = null;
        incidentEdges = new Vector();
        
        // The meta edge compression setting is captured here so that undo and redo can run with
        // the same setting and restore the caller's value afterwards.
        savedCompressMetaEdges = ((TSEGraphManager) unhideGraph.getOwnerGraphManager()).
            isCompressMetaEdges();

        // get the hiding manager
        TSEHidingManager manager = (TSEHidingManager) TSEHidingManager.getManager(
            (TSEGraphManager) unhideGraph.getOwnerGraphManager());

        if (recursive) 
        {
            // if command is recursive, buid the list of nesting graphs, and 
            // their contents lists
            nestedGraphs = new TSDList();
            TSNestingManager.buildAllNestedGraphList(unhideGraph, nestedGraphs, true);
            // The top graph goes first, so it is handled before its nested graphs and lines up
            // with the first entries of hiddenNodes and hiddenEdges.
            nestedGraphs.add(0, unhideGraph);
            
            Iterator nestIt = nestedGraphs.iterator();
            
            hiddenEdges = new Vector();
            hiddenNodes = new Vector();
            
            while (nestIt.hasNext()) {
                List edgeList = new Vector();
                List nodeList = new Vector();
                
                // copy the result lists in the manager to the local lists
                // after each hiding step
                manager.getHiddenObjects((TSEGraph) nestIt.next());
                // The same manager result lists are read for every graph in this loop, so each
                // graph's set is copied into lists of its own.
                nodeList.addAll(manager.getResultNodeList());
                edgeList.addAll(manager.getResultEdgeList());
                
                // if there are no hidden objects in the next graph
                if (edgeList.size() == 0 && nodeList.size() == 0) {
                    // A graph with nothing hidden is dropped from nestedGraphs and gets no entry
                    // in either list, which keeps the three lists parallel. If nothing is hidden
                    // anywhere, all three end up empty.
                    nestIt.remove();
                } else {
                    hiddenEdges.add(edgeList);
                    hiddenNodes.add(nodeList);
                }
            } // while (nestIt.hasNext())
        } else {
            // if command is not recursive, only collect the hidden objects
            // of the given graph
            nestedGraphs = null;
            manager.getHiddenObjects(unhideGraph);
            hiddenNodes = new Vector();
            hiddenEdges = new Vector();
            hiddenNodes.addAll(manager.getResultNodeList());
            hiddenEdges.addAll(manager.getResultEdgeList());
        }
    } // public TSEUnhideCommand(TSEGraph unhideGraph, boolean recursive)
    
    
    /**
     * Create a command to unhide an existing node and edge set. Will
     * not perform recursive unhide.
     * 
     * @param nodes   list of nodes to unhide.
     * @param edges   list of edges to unhide.
     */
    public TSEUnhideCommand(List nodes, List edges)
    {
        super();
        // At least one of the two lists must be non-empty.
        TSSystem.tsAssert(nodes != null && nodes.size() > 0 || (edges != null && edges.size() > 0));
        incidentEdges = new Vector();
        
        // When nodes is null, the assertion leaves edges non-empty, so only one of the two needs
        // replacing.
        if (nodes == null) {
            nodes = new TSDList();
        } else if (edges == null) {
            edges = new TSDList();
        }
        recursive = false;
        hiddenNodes = nodes;
        hiddenEdges = edges;
        
        // The target graph comes from the owner of the first node, or of the first edge when no
        // nodes are given, through hideFromGraph(). Later entries are not checked against it.
        if (nodes == null || nodes.size() == 0) {
            unhideGraph = (TSEGraph) ((TSEGraph)((TSEEdge)edges.get(0)).getOwner()).hideFromGraph();
        } else {
            unhideGraph = (TSEGraph) ((TSEGraph)((TSENode)nodes.get(0)).getOwner()).hideFromGraph();
        }
        
        savedCompressMetaEdges = ((TSEGraphManager) unhideGraph.getOwnerGraphManager()).
            isCompressMetaEdges();
    } // public TSEUnhideCommand(List nodes, List edges)
    
    
    
    /**
     * Unhide all hidden objects in the graph. Will execute recursively if 
     * specified.
     * 
     * @throws Throwable on error.
     */
    protected void doAction() throws Throwable
    {
        // get the hiding manager
        TSEHidingManager manager = (TSEHidingManager) TSEHidingManager.getManager(
            (TSEGraphManager) unhideGraph.getOwnerGraphManager());
        
        // execute the appropriate unhide operation, recursive or non-recursive
        if (!recursive) {
            // After this call the input lists are replaced by the manager's result lists. Redo and
            // undo then act on what the manager reported, not on the lists given to the
            // constructor.
            manager.unhide(unhideGraph, hiddenNodes, hiddenEdges, true);
            
            // store the newly unhidden objects for selection
            hiddenNodes = new Vector();
            hiddenEdges = new Vector();
            hiddenNodes.addAll(manager.getResultNodeList());
            hiddenEdges.addAll(manager.getResultEdgeList());
            
            Iterator nodesIt = hiddenNodes.iterator();
            TSENode node;
            
            // deselect everything
            unhideGraph.getGraphWindow().deselectAll(false);
            
            // set the selection on new nodes, and their incident edges
            while (nodesIt.hasNext()) {
                node = (TSENode) nodesIt.next();
                // The incident edges are gathered for each unhidden node. They are selected and
                // also recorded once each in incidentEdges.
                List edgeList = node.buildIncidentIntergraphEdgeList(true, true, true, true);
                node.setSelected(true);
                node.setLabelsSelected(true);
                
                Iterator edgesIt = edgeList.iterator();
                TSEEdge edge;
                while (edgesIt.hasNext()) {
                    edge = (TSEEdge) edgesIt.next();
                    edge.setSelected(true);
                    edge.setLabelsSelected(true);
                    // This is a linear search per edge, so an edge shared by several unhidden
                    // nodes is recorded only once.
                    if (!incidentEdges.contains(edge)) {
                        incidentEdges.add(edge);
                    }
                }
                // Also need to select any meta edges on this node
                edgesIt = node.buildIncidentMetaEdgeList().iterator();
                while (edgesIt.hasNext()) {
                    edge = (TSEEdge) edgesIt.next();
                    edge.setSelected(true);
                    edge.setLabelsSelected(true);
                }
            }
            
            // set the selection on the new edges
            Iterator edgesIt = hiddenEdges.iterator();
            TSEEdge edge;
            while (edgesIt.hasNext()) {
                edge = (TSEEdge) edgesIt.next();
                edge.setSelected(true);
                edge.setLabelsSelected(true);
            }
            
            // The change event fires once, after every selection change for this graph.
            unhideGraph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
            
        } else {
            Iterator graphIt, nodeLists, edgeLists;
            List nodes, edges;
            
            // initialize iterators and lists
            graphIt = nestedGraphs.iterator();
            TSEGraph nestedGraph = null;
            // These iterators advance together with graphIt. They depend on the constructor
            // keeping nestedGraphs, hiddenNodes and hiddenEdges the same length and order.
            nodeLists = hiddenNodes.iterator();
            edgeLists = hiddenEdges.iterator();
            
            // deselect everything in top level graph
            unhideGraph.getGraphWindow().deselectAll(false);
            // Only the top graph's window is cleared, before the loop, so selections from each
            // nested graph add up instead of replacing each other.
            while (graphIt.hasNext()) {
                nestedGraph = (TSEGraph) graphIt.next();
                
                // unhide the nested graph objects
                manager.unhide(nestedGraph, (List) nodeLists.next(), (List) edgeLists.next(), true);
                // The manager's result lists are used directly, without copying. They are read
                // completely before the next unhide call in this loop.
                nodes = manager.getResultNodeList();
                edges = manager.getResultEdgeList();
                
                // select the new nodes and their incident edges
                Iterator nodesIt = nodes.iterator();
                TSENode node;
                while (nodesIt.hasNext()) {
                    node = (TSENode) nodesIt.next();
                    List edgeList = node.buildIncidentIntergraphEdgeList(true, true, true, true);
                    node.setSelected(true);
                    node.setLabelsSelected(true);
                    
                    Iterator edgesIt = edgeList.iterator();
                    TSEEdge edge;
                    while (edgesIt.hasNext()) {
                        edge = (TSEEdge) edgesIt.next();
                        edge.setSelected(true);
                        edge.setLabelsSelected(true);
                        if (!incidentEdges.contains(edge)) {
                            incidentEdges.add(edge);
                        }
                    }
                    // Also need to select any meta edges on this node
                    edgesIt = node.buildIncidentMetaEdgeList().iterator();
                    while (edgesIt.hasNext()) {
                        edge = (TSEEdge) edgesIt.next();
                        edge.setSelected(true);
                        edge.setLabelsSelected(true);
                    }
                }
                
                // set the selection on new edges
                Iterator edgesIt = edges.iterator();
                TSEEdge edge;
                while (edgesIt.hasNext()) {
                    edge = (TSEEdge) edgesIt.next();
                    edge.setSelected(true);
                    edge.setLabelsSelected(true);
                }
            }
            
            // fire the graph change event on the last unhidden graph
            if (nestedGraph != null) 
            {
                // nestedGraph stays null when nestedGraphs is empty, and then no event fires.
                // Otherwise the event fires once, on the window of the last graph handled.
                nestedGraph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
            }
        } // else
    } // protected void doAction() throws Throwable
    
    
    /**
	 * Execute the command after undo has been called.
     * 
     * @throws Throwable on error.
     */
    protected void redoAction() throws Throwable 
    {
        TSEGraphManager graphManager = (TSEGraphManager)
        unhideGraph.getOwnerGraphManager();
        
        // The current setting is saved, the value captured at construction is applied for the
        // unhide, and the saved value is put back at the end.
        boolean saved = graphManager.isCompressMetaEdges();
        graphManager.setCompressMetaEdges(savedCompressMetaEdges);
        
        // get the hiding manager
        TSHidingManager manager = TSEHidingManager.getManager(graphManager);
        
        if (!recursive) {
            // non-recursive unhide, just call the manager
            manager.unhide(unhideGraph, hiddenNodes, hiddenEdges, false);
            
            unhideGraph.getGraphWindow().deselectAll(false);
            // Redo selects the nodes, their incident edges and the listed edges but not meta
            // edges. It leaves incidentEdges as doAction built it.
            Iterator nodesIt = hiddenNodes.iterator();
            TSENode node;
            while (nodesIt.hasNext()) {
                node = (TSENode) nodesIt.next();
                node.setSelected(true);
                node.setLabelsSelected(true);
                List edgeList = node.buildIncidentIntergraphEdgeList(true, true, true, true);
                
                Iterator edgeIt = edgeList.iterator();
                TSEEdge edge;
                while (edgeIt.hasNext()) {
                    edge = (TSEEdge) edgeIt.next();
                    edge.setSelected(true);
                    edge.setLabelsSelected(true);
                }
            }
            
            Iterator edgesIt = hiddenEdges.iterator();
            TSEEdge edge;
            while (edgesIt.hasNext()) {
                edge = (TSEEdge) edgesIt.next();
                edge.setSelected(true);
                edge.setLabelsSelected(true);
            }
            // The change event fires once, after the selection changes.
            unhideGraph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        } 
        else 
        {
            // recursive unhide, need to iterate through intializing lists
            Iterator graphIt = nestedGraphs.iterator();
            Iterator edgeIt = hiddenEdges.iterator();
            Iterator nodeIt = hiddenNodes.iterator();
            List nodes, edges;
            
            TSEGraph nestedGraph = null;
            unhideGraph.getGraphWindow().deselectAll(false);
            while (graphIt.hasNext()) 
            {
                nestedGraph = (TSEGraph) graphIt.next();
                // The per-graph lists are passed as stored. In recursive mode doAction never
                // replaced them with result lists.
                nodes = (List) nodeIt.next();
                edges = (List) edgeIt.next();
                manager.unhide(nestedGraph, nodes, edges, false);
                
                Iterator nodesIt = nodes.iterator();
                TSENode node;
                while (nodesIt.hasNext()) {
                    node = (TSENode) nodesIt.next();
                    node.setSelected(true);
                    node.setLabelsSelected(true);
                    List edgeList = node.buildIncidentIntergraphEdgeList(true, true, true, true);
                    
                    Iterator edgesIt = edgeList.iterator();
                    TSEEdge edge;
                    while (edgesIt.hasNext()) {
                        edge = (TSEEdge) edgesIt.next();
                        edge.setSelected(true);
                        edge.setLabelsSelected(true);
                    }
                }
                
                Iterator edgesIt = edges.iterator();
                TSEEdge edge;
                while (edgesIt.hasNext()) {
                    edge = (TSEEdge) edgesIt.next();
                    edge.setSelected(true);
                    edge.setLabelsSelected(true);
                }
            }
            
            // fire event on new graph collection
            if (nestedGraph != null) 
            {
                nestedGraph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
            }
        } // else
        // This puts back the setting that was in effect before redo started.
        graphManager.setCompressMetaEdges(saved);
    } // protected void redoAction() throws Throwable
    
    
    /**
	 * Undo the execution.
     * 
     * @throws Throwable on error.
     */
    protected void undoAction() throws Throwable 
    {
        TSEGraphManager graphManager = (TSEGraphManager)
        unhideGraph.getOwnerGraphManager();
        
        // save the state of the CompressMetaEdges variable
        boolean saved = graphManager.isCompressMetaEdges();
        
        // set the CompressMetaEdges variable to the value of the variable when
        // the command was constructed.
        graphManager.setCompressMetaEdges(savedCompressMetaEdges);
        
        TSHidingManager manager = TSEHidingManager.getManager(graphManager);
        
        if (recursive) 
        {
            // Each graph is hidden again using the same parallel lists, in the same order as the
            // unhide.
            Iterator graphIt = nestedGraphs.iterator();
            Iterator edgeIt = hiddenEdges.iterator();
            Iterator nodeIt = hiddenNodes.iterator();
            List nodes, edges;
            
            TSEGraph nestedGraph = null;
            while (graphIt.hasNext()) {
                nestedGraph = (TSEGraph) graphIt.next();
                nodes = (List) nodeIt.next();
                edges = (List) edgeIt.next();
                manager.hide(nestedGraph, nodes, edges);
            }
            if (nestedGraph != null) 
            {
                nestedGraph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
            }
        } 
        else 
        {
            // These are the manager's result lists stored by doAction, so the set unhidden there
            // is hidden again.
            manager.hide(unhideGraph, hiddenNodes, hiddenEdges);
            unhideGraph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }
        
        // set the CompressMetaEdges variable to the originally saved value.
        graphManager.setCompressMetaEdges(saved);
    } // protected void undoAction() throws Throwable
    
} // public class TSEUnhideCommand extends TSUnhideCommand
