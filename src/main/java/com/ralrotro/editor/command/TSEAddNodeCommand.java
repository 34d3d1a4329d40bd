package com.ralrotro.editor.command;

import com.ralrotro.drawing.command.TSAddNodeCommand;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSENodeLabel;
import com.ralrotro.editor.TSEObjectUI;
import com.ralrotro.editor.ui.TSENodeUI;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.LicenseCheck;

import java.util.List;

/**
 * An add node command. It creates a selected node that uses a copy of the set
 * <code>nodeUI</code> for rendering.
 *
 */
public class TSEAddNodeCommand extends TSAddNodeCommand
{

   /**
    * Instantiates a command for creating a node to the graph.
    * @param inGraph the graph to which the node is to be added.
    * @param xMin the left coordinate of the node's bounds
    * @param yMin the top   coordinate of the node's bounds
    * @param withLabel the flag that indicates whether it has a label.
    * @param ui the UI of the node to be created.
    */
   public TSEAddNodeCommand(TSEGraph inGraph,
                            double xMin, double yMin,TSENodeUI ui,
                            boolean withLabel)
   {
      // Only the label flag and UI are stored; both are applied in doAction.
      super(inGraph,xMin,yMin);
      LicenseCheck.requireFeature(LicenseCheck.EDITOR_FEATURE);
      this.labelEnabled = withLabel;
      this.nodeUI = ui;
   }

   /**
    * Instantiates a command for creating a node to the graph.
    * @param index  the index used to decide how the node is added to the graph
    * @param inGraph the graph to which the node is to be added.
    * @param xMin the left coordinate of the node's bounds
    * @param yMin the top   coordinate of the node's bounds
    * @param ui he UI of the node to be created.
    * @param withLabel the flag that indicates whether it has a label.
    */
   public TSEAddNodeCommand(int index,TSEGraph inGraph,
                            double xMin, double yMin,
                            TSENodeUI ui,
                            boolean withLabel)
   {
      super(index,inGraph,xMin,yMin);
      LicenseCheck.requireFeature(LicenseCheck.EDITOR_FEATURE);
      this.labelEnabled = withLabel;
      this.nodeUI = ui;
   }

   /**
    * Calls {@link TSAddNodeCommand#doAction()} and then selects the just added
    * node. Fires two graph change events.
    * @throws  Throwable the error that has occurred while executing the action.
    */
   protected void doAction() throws Throwable
   {

		// remember the center of an expanded parent node whose child graph is still empty
		if(getGraph().getBounds().isEmpty() && getGraph().getParent()!=null &&
			(getGraph().getParent() instanceof TSENode) ){
			// Runs only while the target graph is still empty and its parent is a TSENode. This
			// must happen before super.doAction, because adding the node makes the bounds
			// non-empty.
			TSENode parentNode=(TSENode)getGraph().getParent();
			// The center is kept only for an expanded parent, and undoAction moves the parent back
			// to it.
			if(parentNode.isExpanded())
			   parentCenter=parentNode.getCenter();
      }

      // The node exists only after this call, so its label, UI and selection are set afterwards.
      super.doAction();

      TSENode node=(TSENode)getNode();
      TSEGraphWindow graphWindow = ((TSEGraph)getGraph()).getGraphWindow();

      //adds a label
      if(withLabel())
      {
         // The label is kept in a field so that getAffectedObjects can report it.
         label = (TSENodeLabel)node.addLabel();
			 label.setDefaultOffset();
       }

      //copy and set ui of node
      node.setUI((TSEObjectUI)nodeUI.clone());

      //set node to be selected
      node.setSelected(true);

      // Fires SELECTION_CHANGE then GRAPH_CHANGE, the reverse order of the edge command's doAction.
      if(graphWindow!=null)
      {
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE,false);
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,true);
      }
   }

   /**
    * Fires a graph change event if the node is selected before it is deleted,
    * deletes it, restores the parent's center and fires another graph change event.
    * @throws  Throwable the error that has occurred while executing the action.
    */
   protected void undoAction() throws Throwable
   {

      // The window is read up front, and the selection is checked before the base undo removes the
      // node.
      TSEGraphWindow graphWindow = ((TSEGraph)getGraph()).getGraphWindow();

      //notify about the selection change if needed
      if(graphWindow!=null && ((TSENode)getNode()).isSelected())
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE,false);

      //call the default undo to delete the node
	  super.undoAction();
	  // Restores the parent's center only if one was saved in doAction and the parent is still a
	  // TSENode.
	  if(parentCenter!=null && getGraph().getParent() instanceof TSENode)
	  {
	  ((TSENode)getGraph().getParent()).setCenter(parentCenter);
      }

      if(graphWindow!=null)
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,true);

   }

   /**
    * Re-creates the node and fires two graph change events.
    * @throws Throwable the error that has occurred while executing the action.
    */
   protected void redoAction() throws Throwable
   {
      // Neither the node nor its label is reselected here; only the events fire.
      super.redoAction();

      TSEGraphWindow graphWindow=((TSEGraph)getGraph()).getGraphWindow();

      if(graphWindow!=null)
      {
         // Unlike doAction, SELECTION_CHANGE fires here with true.
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE,true);
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,true);
      }

   }

   /**
    * Calls the parent command and adds the label to the list of affected
    * objects.
    * @return the list of affected objects.
    */
   public List getAffectedObjects()
   {
      List result=super.getAffectedObjects();

      // The label is added only when doAction created one.
      if(label!=null)
         result.add(label);

      return result;
   }

   /**
    * Returns the UI set with the command.
    * @return the {@link #nodeUI} value of the node.
    */
   public TSENodeUI getUI()
   {
      return nodeUI;
   }

   /**
    * Returns <code>true</code> if this node has a label.
    * @return The {@link #labelEnabled}, which is <code>true</code> if this node
    *         has a label.
    */
   public boolean withLabel()
   {
   	return labelEnabled;
   }

   /**
    * Returns the label associated with the node.
    * @return The label associated with the node.
    */
   public TSENodeLabel getLabel()
   {
   	return label;
   }

   /**
    * The label of the to added node.
    */
   TSENodeLabel label=null;

   /**
    * Holds the set UI.
    */
   TSENodeUI nodeUI;

	/**
    * Specifies whether this node has a label.
	 */
	boolean labelEnabled;
	
	/**
	 * The center of the parent of the target graph
	 */
	TSConstPoint parentCenter=null;

}
