package com.ralrotro.editor.command;

import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.graph.TSGraphMember;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.util.TSRect;
import com.ralrotro.util.command.TSCommand;

/**
 * An undoable command for viewing the child graph of a graph member.
 *
 */
public class TSEViewChildGraphCommand extends TSCommand {
  TSGraphMember graphMember;
  TSEGraphWindow graphWindow;
  TSEGraph originalGraph;
  TSRect savedVisibleBounds;
  boolean compressMetaEdges;


  /**
    * Constructs a command based on the attributes of the parameters.
    * The graph member must have a child graph, and the graph manager that
    * owns the graph member should be the graph manager of the current
    * graph window.
    *
    * @param     graphWindow       the graph window.
    * @param     graphMember       the graph member whose child graph is viewed.
    */
  public TSEViewChildGraphCommand(TSEGraphWindow graphWindow, TSGraphMember graphMember){
    // The member's owner's owner must be this window's graph manager, so only members of graphs
    // that this window's manager holds can be opened.
    if (graphWindow == null ||
        graphMember == null ||
        graphMember.getChildGraph() == null ||
        graphMember.getOwner().getOwner() !=
        graphWindow.getGraphManager()){
      throw new IllegalArgumentException();
    }
    this.graphMember = graphMember;
    this.graphWindow = graphWindow;
    // Undo returns to the graph shown when the command was built, not to whatever is shown when
    // undo runs.
    this.originalGraph = graphWindow.getGraph();
    savedVisibleBounds = null;
    // The compression setting is captured once, so do, undo and redo all run with the value in
    // effect at construction.
    compressMetaEdges = graphWindow.getGraphManager().isCompressMetaEdges();
  }

  /**
    * Shows the child graph of the graph member in the graph window.
    *
    */
  protected void doAction() throws Throwable{
    // The manager's current setting is put back at the end, so switching graphs never changes it
    // for later work.
    boolean savedCompressMetaEdges = graphWindow.getGraphManager().isCompressMetaEdges();
    graphWindow.getGraphManager().setCompressMetaEdges(compressMetaEdges);
    // save the visible bounds
    if (graphWindow.getGraph().getOriginalVisibleBounds()!=null){
      // A copy is kept so undo can restore the outgoing graph's earlier stored bounds, which the
      // next line overwrites with the current view.
      savedVisibleBounds = new  TSRect(graphWindow.getGraph().getOriginalVisibleBounds());
    }
    graphWindow.getGraph().setOriginalVisibleBounds(graphWindow.getTransform().getWorldBounds());
    // set the graph to the graph window
    TSEGraph childGraph = (TSEGraph)graphMember.getChildGraph();
    graphWindow.setGraph(childGraph, false);
    // fit the window to show the new graph
    if (childGraph.getOriginalVisibleBounds() != null) {
      graphWindow.fitRectInWindow(childGraph.getOriginalVisibleBounds(),false);
    }
    else{
      graphWindow.fitInWindow(false);
    }
    graphWindow.getGraphManager().setCompressMetaEdges(savedCompressMetaEdges);
    graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.NEW_GRAPH, true);
  }

  /**
    * Shows the original graph in the graph window again.
    *
    */
  protected void undoAction() throws Throwable{
    boolean savedCompressMetaEdges = graphWindow.getGraphManager().isCompressMetaEdges();
    graphWindow.getGraphManager().setCompressMetaEdges(compressMetaEdges);
    graphWindow.setGraph(originalGraph, false);
    if (originalGraph.getOriginalVisibleBounds()!=null){
      graphWindow.fitRectInWindow(originalGraph.getOriginalVisibleBounds(), false);
    }
    // This must come after the fit, which reads the bounds stored by doAction. It puts back the
    // value from before doAction, which may be null.
    originalGraph.setOriginalVisibleBounds(savedVisibleBounds);
    graphWindow.getGraphManager().setCompressMetaEdges(savedCompressMetaEdges);
    graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.NEW_GRAPH, true);
  }

  /**
    * Returns the graph member.
    */
    public TSGraphMember getGraphMember(){
      return graphMember;
    }

  /**
    * Returns the graph window.
    */
    public TSEGraphWindow getGraphWindow(){
      return graphWindow;
    }
}
