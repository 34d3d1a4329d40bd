package com.ralrotro.editor.complexity;

import com.ralrotro.complexity.TSFoldingManager;
import com.ralrotro.drawing.TSDGraphManager;
import com.ralrotro.drawing.TSDNode;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.complexity.command.TSEFoldCommand;
import com.ralrotro.editor.complexity.command.TSEUnfoldCommand;
import com.ralrotro.editor.ui.TSENodeUI;
import com.ralrotro.editorx.ui.TSEImageNodeUI;
import com.ralrotro.util.TSProperty;

import java.util.Iterator;
import java.util.List;

/**
 * Manages folding operations for a single graph manager.
 *
 * @see com.ralrotro.editor.complexity.command.TSEFoldCommand
 * @see com.ralrotro.editor.complexity.command.TSEUnfoldCommand
 * @see com.ralrotro.complexity.TSHidingManager
 */
public class TSEFoldingManager extends TSFoldingManager {

  /**
   * The default folder UI for any created folder nodes.
   */
  TSENodeUI folderUI;

  /**
   * Constructs a folding manager that manages the specified graph manager.
   * @param manager   the graph manager.
   */
  protected TSEFoldingManager(TSEGraphManager manager){
    super(manager);
  }


  /**
    * Reset the folding manger by reseting the hiding manager of super class.
    *
    */
  protected void reset(){
    // The hiding manager for the same graph manager is looked up, or created, before the base
    // reset runs.
    hidingManager = TSEHidingManager.getManager(getGraphManager());
    super.reset();
  }

  /**
   * Folds the specified nodes into a folder node.  If the target folder
   * node is <code>null</code>, the newly created folder node receives a
   * copy of the folder UI.
   *
   * @param targetFolder  the target node to fold the contents into.  This
   *                      can be <code>null</code>.
   * @param nodes         a list of nodes that need to be folded.
   * @param doEvent       <code>true</code> if folding should send out
   *                      events; <code>false</code> otherwise.
   * @return              the <code>TSDNode</code> object representing the folder
   *                      node in the graph.
   */
  public TSDNode fold(TSDNode targetFolder,List nodes,boolean doEvent){
    // Whether a folder will be created must be noted before super.fold, because that call replaces
    // targetFolder.
    boolean isFolderCreated= false;
    if(targetFolder==null){
      isFolderCreated = true;
    }
    targetFolder = super.fold(targetFolder,nodes,doEvent);
    if(isFolderCreated){
      // Each new folder gets its own clone of the folder UI, so the shared default is never
      // attached to a node. An existing target folder keeps its UI.
      ((TSENode)targetFolder).setUI((TSENodeUI)getFolderUI().clone());
    }
    return targetFolder;
  }

/**
 * Check if a folder node is selected in the graph
 * @param graph the graph to query
 * @return <code>true</code> if a folder node is selected in the graph
 */
public static boolean hasSelectedFolderNodes(TSEGraph graph){
  boolean found = false;
  // The search stops at the first folder node; an empty selection gives false.
  Iterator iter = graph.selectedNodes().iterator();
  while(!found&&iter.hasNext()){
    TSENode node = (TSENode)iter.next();
    if(isFolderNode(node)){
      found = true;
    }
  }
  return found;
}

/**
 * Check if any folder nodes are selected in any reachable graph of
 * the associated graph manager.
 * @return <code>true</code> if a folder node is selected in a reachable graph
 * of the associated graph manager.
 */
public boolean hasSelectedFolderNodes(){
  boolean found = false;
  // Every reachable graph is checked, not only the main display graph.
  List reachableGraphList = ((TSEGraphManager)getGraphManager()).reachableGraphList();
  Iterator iter = reachableGraphList.iterator();
  while(!found&&iter.hasNext()){
    TSEGraph graph = (TSEGraph)iter.next();
    if(hasSelectedFolderNodes(graph)){
      found= true;
    }
  }
  return found;
}

  /**
   * Folds the selected items of the main display graph by transmitting
   * a fold command through the graph window of the associated graph manager.
   */
  public void foldSelected() {
    // The fold always targets the main display graph and is sent through the manager's graph
    // window.
    TSEFoldCommand cmd = new TSEFoldCommand((TSEGraph)
        getGraphManager().getMainDisplayGraph(),true);
    ((TSEGraphManager)getGraphManager()).getGraphWindow().transmit(cmd);
  }

  /**
   * Unfolds all folder nodes in the main display graph
   * of the associated graph manager, using the graph window of the graph
   * manager as the graph window involved in the resulting command.
   */
  public void unfoldAll() {
    // The extra true flag is the only difference from unfoldSelected.
    TSEUnfoldCommand cmd = new TSEUnfoldCommand(
        (TSEGraph)getGraphManager().getMainDisplayGraph(),
        true,
        true);
    ((TSEGraphManager)getGraphManager()).getGraphWindow().transmit(cmd);
  }

  /**
   * Unfolds the selected nodes in the main display graph
   * using this manager's associated graph window as the graph window involved
   * in the resulting command.
   *
   */
  public void unfoldSelected() {
    TSEUnfoldCommand cmd = new TSEUnfoldCommand(
        (TSEGraph)getGraphManager().getMainDisplayGraph(),
        true);
    ((TSEGraphManager)getGraphManager()).getGraphWindow().transmit(cmd);
  }

  /**
   * Returns the node UI used by folder nodes in the graph.
   * An image-based node UI with the "folder.gif" image is used if no
   * folder UI is explicitly set.
   * @return the folder node UI.
   */
  public TSENodeUI getFolderUI() {
    if (folderUI==null){
      // The default is created lazily on first request and then kept as the template that fold
      // clones.
      folderUI = new TSEImageNodeUI();
      folderUI.setProperty(new TSProperty("image",
          "images/folder.gif"));
      // don't draw the child graph mark
      folderUI.setDrawChildGraphMark(false);
    }
    return folderUI;
  }

  /**
   * Sets the folder node UI.
   * @param ui   the folder node UI.
   */
  public void setFolderUI(TSENodeUI ui) {
    // null is ignored, so a set UI cannot be cleared back to the lazy default.
    if (ui != null){
      folderUI = ui;
    }
  }

  /**
   * Obtains the singleton folding manager associated with the specified graph
   * manager.  If no folding manager has yet been created for this graph
   * manager, one is created.
   * @param manager   the graph manager.
   * @return the folding manager associated with that graph manager.
   */
  public static TSFoldingManager getManager(TSDGraphManager manager) {
    // An existing manager for this graph manager is reused. Otherwise one is created, and the
    // manager must then be a TSEGraphManager or the cast fails.
    TSFoldingManager foldingManager =
        TSFoldingManager.hasManager(manager);
    if (foldingManager == null){
      foldingManager = new TSEFoldingManager((TSEGraphManager)manager);
    }
    return foldingManager;
  }
}
