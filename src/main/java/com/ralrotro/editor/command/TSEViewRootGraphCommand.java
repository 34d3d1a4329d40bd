/*
 * Switches a graph window from a graph to its greatest ancestor graph as an undoable command, and
 * back again on undo. The constructor records both graphs and the manager's compress-meta-edges
 * flag. Each action applies that recorded flag only while swapping graphs, then restores the
 * manager's current flag. doAction stores the leaving graph's view so undo can zoom back to it.
 * Both actions end by firing a NEW_GRAPH change event.
 */
package com.ralrotro.editor.command;

import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.util.TSRect;
import com.ralrotro.util.command.TSCommand;

/**
 * A class for command to show the greatest ancestor graph.
 *
 *
 */
public class TSEViewRootGraphCommand extends TSCommand {

  TSEGraph childGraph;
  TSEGraph rootGraph;
  TSEGraphWindow graphWindow;
  TSRect savedVisibleBounds;
  /**
   * Captured once at construction, so every later do or undo swaps graphs under the setting in
   * force when the command was built.
   */
  boolean compressMetaEdges;

  /**
    * Constructs a command based on the attributes of the parameters.
    *
    * @param     graphWindow       the graph window.
    * @param     childGraph        the selected graph.
    */
  public TSEViewRootGraphCommand(TSEGraphWindow graphWindow, TSEGraph childGraph) {
    if (graphWindow == null ||
        childGraph == null ||
        childGraph.getOwner() != graphWindow.getGraphManager()) {
      throw new IllegalArgumentException();
    }
    this.childGraph = childGraph;
    this.rootGraph = (TSEGraph)childGraph.getGreatestAncestor();
    this.graphWindow = graphWindow;
    savedVisibleBounds = null;
    compressMetaEdges = graphWindow.getGraphManager().isCompressMetaEdges();
  }

  protected void doAction() throws Throwable{
    boolean savedCompressMetaEdges = graphWindow.getGraphManager().isCompressMetaEdges();
    graphWindow.getGraphManager().setCompressMetaEdges(compressMetaEdges);
    // save the visible bounds
    if (graphWindow.getGraph().getOriginalVisibleBounds()!=null){
      // Copied before the next step overwrites these bounds, so undo can put the older value back.
      savedVisibleBounds = new  TSRect(graphWindow.getGraph().getOriginalVisibleBounds());
    }
    // The current view is remembered in the graph being left; undo fits the window to it.
    graphWindow.getGraph().setOriginalVisibleBounds(graphWindow.getTransform().getWorldBounds());
    graphWindow.setGraph(rootGraph, false);
    // fit the window to show the new graph
    if (rootGraph.getOriginalVisibleBounds() != null) {
      graphWindow.fitRectInWindow(rootGraph.getOriginalVisibleBounds(),false);
    }
    else {
      // With no remembered bounds for the root graph, the whole graph is fitted instead.
      graphWindow.fitInWindow(false);
    }
    graphWindow.getGraphManager().setCompressMetaEdges(savedCompressMetaEdges);
    graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.NEW_GRAPH, true);
  }

  protected void undoAction() throws Throwable{
    boolean savedCompressMetaEdges = graphWindow.getGraphManager().isCompressMetaEdges();
    graphWindow.getGraphManager().setCompressMetaEdges(compressMetaEdges);
    graphWindow.setGraph(childGraph, false);
    if (childGraph.getOriginalVisibleBounds() != null) {
      graphWindow.fitRectInWindow(childGraph.getOriginalVisibleBounds(), false);
    }
    // After the swap the window shows childGraph, whose remembered bounds revert to those saved in
    // doAction.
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
    * Returns the root graph.
    */
    public TSEGraph getRootGraph(){
      return rootGraph;
    }

  /**
    * Returns the graph window.
    */
    public TSEGraphWindow getGraphWindow(){
      return graphWindow;
    }
}
