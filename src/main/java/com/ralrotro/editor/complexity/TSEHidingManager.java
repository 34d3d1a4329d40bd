package com.ralrotro.editor.complexity;

import com.ralrotro.complexity.TSHidingManager;
import com.ralrotro.drawing.TSDEdge;
import com.ralrotro.drawing.TSDGraphManager;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.complexity.command.TSEHideCommand;
import com.ralrotro.editor.complexity.command.TSEUnhideCommand;
import com.ralrotro.editor.ui.TSENodeUI;

/**
 * Manages hiding operations for a single graph manager.
 * @see com.ralrotro.editor.complexity.command.TSEHideCommand
 * @see com.ralrotro.editor.complexity.command.TSEUnhideCommand
 * @see TSEFoldingManager
 */
public class TSEHidingManager extends TSHidingManager {

  /**
   * Constructs a hiding manager that manages the specified graph manager.
   * @param manager   the graph manager.
   */
  protected TSEHidingManager(TSEGraphManager manager){
    super(manager);
  }


  /**
   * Creates a hide command for the selected items in the main display
   * graph for this graph manager's graph window
   * and transmits it through the graph window.
   */
  public void hideSelected() {
    // Hiding targets the main display graph and goes through the manager's graph window.
    TSEHideCommand cmd = new TSEHideCommand((TSEGraph)
        graphManager.getMainDisplayGraph(),true);
    ((TSEGraphManager)graphManager).getGraphWindow().transmit(cmd);
  }

  /**
   * Creates an unhide command for the main display graph of this graph manager
   * for its graph window and transmits it through the graph window.
   */
  public void unhideAll() {
    TSEUnhideCommand cmd = new TSEUnhideCommand((TSEGraph)graphManager.
        getMainDisplayGraph(),true);
    ((TSEGraphManager)graphManager).getGraphWindow().transmit(cmd);
  }

  /**
   * Node hooks only delegate; the edge hooks also refresh the endpoints' marks.
   */
  public void onNodeHidden(TSDNode node) {
    super.onNodeHidden(node);
  }

  public void onEdgeHidden(TSDEdge edge) {
    super.onEdgeHidden(edge);
    // The edge must be a TSEEdge. Visible endpoints redraw their hide marks once the edge's hidden
    // state has changed.
    updateEndpointHideMarks((TSEEdge)edge);
  }

  public void onNodeUnhidden(TSDNode node) {
    super.onNodeUnhidden(node);
  }

  public void onEdgeUnhidden(TSDEdge edge) {
    super.onEdgeUnhidden(edge);
    // The same refresh runs when an edge reappears, so endpoint marks follow both directions.
    updateEndpointHideMarks((TSEEdge)edge);
  }

    /**
    * Updates the hide mark display of the edge's endpoints that are
    * not hidden.
    *
    * @param edge            the edge whose endpoints are updated.
    */
  private void updateEndpointHideMarks(TSEEdge edge){
    // Repaint in case a connected node has changed
    Object sharedOwner = null;
    // Each end may be null. Hidden endpoints and endpoints without a UI are skipped.
    TSENode node= (TSENode)edge.getTargetNode();
    TSENodeUI ui;
    if (node!=null && !isHidden(node)){
        ui = (TSENodeUI)node.getUI();
        if (ui != null){
            ui.updateHideMark();
        }
    }
    // The source end gets the same checks as the target end.
    node=(TSENode)edge.getSourceNode();
    if (node!=null && !isHidden(node)){
        ui = (TSENodeUI)node.getUI();
        if (ui != null){
            ui.updateHideMark();
        }
    }

}
  /**
   * Obtains the singleton hiding manager associated with the specified graph
   * manager.  If no hiding manager has yet been created for this graph
   * manager, one is created.
   * @param manager   the graph manager.
   * @return the hiding manager associated with that graph manager.
   */
  public static TSHidingManager getManager(TSDGraphManager manager) {
    // An existing manager for this graph manager is reused. Otherwise a new one is created, which
    // requires a TSEGraphManager.
    TSHidingManager hidingManager = TSHidingManager.hasManager(manager);
    if (hidingManager == null){
      hidingManager = new TSEHidingManager((TSEGraphManager)manager);
    }
    return hidingManager;
  }
}
