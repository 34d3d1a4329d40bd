package com.ralrotro.editor.command;

import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.util.TSRect;
import com.ralrotro.util.command.TSCommand;

/**
 * A class for command to show the parent graph.  It should be used in
 * conjunction with the <code>TSEViewChildGraphCommand</code>.
 *
 */
public class TSEViewParentGraphCommand extends TSCommand {
  TSEGraph childGraph;
  TSEGraph parentGraph;
  TSEGraphWindow graphWindow;
  TSRect savedVisibleBounds;
  boolean compressMetaEdges;

  /**
    * Constructs a command based on the attributes of the parameters.
    * The child graph must have a parent, and the graph manager that owns
    * the child graph should be the graph manager of the current graph window.
    *
    * @param     graphWindow       the graph window.
    * @param     childGraph        the child graph whose parent graph is viewed.
    */
  public TSEViewParentGraphCommand(TSEGraphWindow graphWindow, TSEGraph childGraph) {
    if (graphWindow == null ||
        childGraph == null ||
        childGraph.getParent() == null ||
        childGraph.getOwner() != graphWindow.getGraphManager()) {
      throw new IllegalArgumentException();
    }
    this.childGraph = childGraph;
    // If the parent's owner is an intergraph, the parent is cast to TSEEdge and the edge's
    // transform graph is shown. Otherwise the graph that owns the parent is shown.
    if (((TSEGraph)(childGraph.getParent()).getOwner()).isIntergraph()) {
      parentGraph = (TSEGraph)((TSEEdge)(this.childGraph.getParent())).getTransformGraph();
    } else {
      parentGraph = (TSEGraph)(childGraph.getParent()).getOwner();
    }
    this.graphWindow = graphWindow;
    savedVisibleBounds = null;
    // The compression setting is captured once, so do, undo and redo use the value from
    // construction.
    compressMetaEdges = graphWindow.getGraphManager().isCompressMetaEdges();
  }

  protected void doAction() throws Throwable{
    boolean savedCompressMetaEdges = graphWindow.getGraphManager().isCompressMetaEdges();
    graphWindow.getGraphManager().setCompressMetaEdges(compressMetaEdges);
    // save the visible bounds
    if (graphWindow.getGraph().getOriginalVisibleBounds()!=null){
      // A copy of the child's stored bounds is kept so undo can restore it after the next line
      // replaces it with the current view.
      savedVisibleBounds = new  TSRect(graphWindow.getGraph().getOriginalVisibleBounds());
    }
    graphWindow.getGraph().setOriginalVisibleBounds(graphWindow.getTransform().getWorldBounds());
    graphWindow.setGraph(parentGraph, false);
    // fit the window to show the new graph
    if (getParentGraph().getOriginalVisibleBounds() != null) {
      graphWindow.fitRectInWindow(getParentGraph().getOriginalVisibleBounds(),false);
    }
    else {
      graphWindow.fitInWindow(false);
    }
    graphWindow.getGraphManager().setCompressMetaEdges(savedCompressMetaEdges);
    graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.NEW_GRAPH, true);
  }

  protected void undoAction() throws Throwable{
    boolean savedCompressMetaEdges = graphWindow.getGraphManager().isCompressMetaEdges();
    graphWindow.getGraphManager().setCompressMetaEdges(compressMetaEdges);
    // Undo always returns to the child graph given at construction.
    graphWindow.setGraph(childGraph, false);
    if (getChildGraph().getOriginalVisibleBounds() != null) {
      graphWindow.fitRectInWindow(getChildGraph().getOriginalVisibleBounds(), false);
    }
    // After setGraph, getGraph() is the child graph, so this restores its pre-doAction bounds,
    // possibly null. It must follow the fit, which reads the bounds doAction stored.
    graphWindow.getGraph().setOriginalVisibleBounds(savedVisibleBounds);
    graphWindow.getGraphManager().setCompressMetaEdges(savedCompressMetaEdges);
    graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.NEW_GRAPH, true);
  }

  /**
    * Returns the child graph.
    */
    public TSEGraph getChildGraph(){
      return childGraph;
    }

  /**
    * Returns the parent graph.
    */
    public TSEGraph getParentGraph(){
      return parentGraph;
    }

  /**
    * Returns the graph window.
    */
    public TSEGraphWindow getGraphWindow(){
      return graphWindow;
    }

}
