package com.ralrotro.editor.command;

import com.ralrotro.drawing.TSPEdge;
import com.ralrotro.drawing.command.TSAddPNodeCommand;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSEObjectUI;
import com.ralrotro.editor.TSEPNode;
import com.ralrotro.editor.ui.TSEPNodeUI;
import com.ralrotro.util.LicenseCheck;

/**
 * An add path node command that creates a selected path node.
 *
 */
public class TSEAddPNodeCommand extends TSAddPNodeCommand
{

   /**
    * Instantiates a command that adds a path node in the given position on the
    * given edge.
    * @param g the owner graph of the edge
	 * @param x the x coordinate of the new path point to be added.
	 * @param y the y coordinate of the new path point to be added.
	 * @param edge The edge for which a new path point is to be added.
    * @param ui the UI of the path node.
	 */
   public TSEAddPNodeCommand(TSEGraph g, double x, double y,TSPEdge edge, TSEPNodeUI ui)
   {
      // The owner graph is stored separately because getGraph below returns it, and the graph
      // window is looked up through it.
      super(x, y, edge);
      LicenseCheck.requireFeature(LicenseCheck.EDITOR_FEATURE);
      this.ownerGraph=g;
      this.pathNodeUI=ui;
   }

	/**
	 * Adds a path node into the edge and selects the path node after it is added.
    * @throws  Throwable the error that has occurred while executing the action.
	 */
	protected void doAction() throws Throwable
	{
	   // The path node exists only after the base action, so its UI and selection are set
	   // afterwards.
	   super.doAction();

      TSEPNode pathNode=(TSEPNode)getPathNode();
      // Resolves to the overriding getGraph, so the window comes from the graph given to the
      // constructor.
      TSEGraphWindow graphWindow = getGraph().getGraphWindow();

      //copy and set ui of path node
      pathNode.setUI((TSEObjectUI)pathNodeUI.clone());

      //set path node to be selected
      pathNode.setSelected(true);

      if(graphWindow != null)
      {
         // SELECTION_CHANGE then GRAPH_CHANGE fire here; redoAction fires GRAPH_CHANGE then
         // SELECTION_CHANGE, with the flags swapped.
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, false);
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
      }
	}

   /**
    * Sets the command to its original state by calling
    * {@link TSAddPNodeCommand#undoAction()} and
    * fires graph change events.
    * @throws  Throwable the error that has occurred while executing the action.
    */
	protected void undoAction() throws Throwable
	{
      //notify about the selection change if needed
      TSEGraphWindow graphWindow = getGraph().getGraphWindow();
      // The selection is read before the base undo removes the path node.
      if(graphWindow != null && ((TSEPNode)getPathNode()).isSelected())
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, false);

      //Default command for deleting the path node
      super.undoAction();

      if(graphWindow != null)
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
	}

   /**
    * Re-creates the path node by calling {@link TSAddPNodeCommand#redoAction()},
    * selects the path node, and fires two graph change events.
    * @throws  Throwable the error that has occurred while executing the action.
    */
	protected void redoAction() throws Throwable
	{
	   // Only the selection is restored on redo; the UI copy is not reapplied.
	   super.redoAction();

      TSEGraphWindow graphWindow = getGraph().getGraphWindow();
      //Selects the newly created path node
      ((TSEPNode)getPathNode()).setSelected(true);
      if(graphWindow != null)
      {
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, false);
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, true);
      }
	}

   /**
    * Returns the graph in which path nodes are created.
    * @return the owner graph
    */
   public TSEGraph getGraph()
   {
      // This overrides getGraph, so every lookup in this class uses the graph given to the
      // constructor.
      return (ownerGraph);
   }

   /**
    * Returns the UI for path node created in the edge.
    * @return the UI for path node created in the edge.
    */
   public TSEPNodeUI getUI()
   {
      return pathNodeUI;
   }

   /**
    * The graph inside which the edge and path nodes are created.
    */
   TSEGraph ownerGraph;

   /**
    * Holds the UI of the path node created in the edge.
    */
   TSEPNodeUI pathNodeUI;
}
