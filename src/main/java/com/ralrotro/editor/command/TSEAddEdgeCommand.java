package com.ralrotro.editor.command;

import com.ralrotro.drawing.command.TSAddEdgeCommand;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEEdgeLabel;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSEObjectUI;
import com.ralrotro.editor.ui.TSEEdgeUI;
import com.ralrotro.util.LicenseCheck;

import java.util.List;
import java.util.Vector;

/**
 * An add edge command. It creates a selected edge that uses a copy of the set
 * <code>edgeUI</code> as its UI.
 *
 */
public class TSEAddEdgeCommand extends TSAddEdgeCommand
{
   /**
    * Instantiates a command for given edge to the graph without route points.
    * @param graph the graph to which the edge is to be added.
    * @param source the source node to which the edge will be attached
    * @param target the target node to which the edge will be attached
    * @param ui the UI of the edge to be added.
    */
   public TSEAddEdgeCommand(TSEGraph graph, TSENode source, TSENode target, TSEEdgeUI ui, boolean withLabel)
   {
      this(graph,source,target,null,ui ,withLabel);
   }

   /**
    * Instantiates a command for given edge to the graph without route points.
    * @param index the index used to decide how the edge is added to the graph
    * @param graph the graph to which the edge is to be added.
    * @param source the source node to which the edge will be attached
    * @param target the target node to which the edge will be attached
    * @param ui the UI of the edge to be added.
    */
   public TSEAddEdgeCommand(int index, TSEGraph graph, TSENode source, TSENode target, TSEEdgeUI ui, boolean withLabel)
   {
      this( index, graph, source, target, null,ui, withLabel);
   }

   /**
    * Instantiates a command for given edge to the graph.
    * @param graph the graph to which the edge is to be added.
    * @param source the source node to which the edge will be attached
    * @param target the target node to which the edge will be attached
    * @param routePoints a list of points that specifies the
    *                    path of the edge.
    * @param ui the UI of the edge to be added.
    */
   public TSEAddEdgeCommand(TSEGraph graph, TSENode source, TSENode target, List routePoints, TSEEdgeUI ui, boolean withLabel)
   {
      // The label flag and UI are only stored here. The label itself is created in doAction.
      super(graph, source, target);
      LicenseCheck.requireFeature(LicenseCheck.EDITOR_FEATURE);
      labelEnabled = withLabel;
      edgeUI = ui;
      // no route points means an empty bend point list
      pointList = routePoints != null ? new Vector(routePoints) : new Vector();
   }

   /**
    * Instantiates a command for given edge to the graph.
    * @param index the index used to decide how the edge is added to the graph
    * @param graph the graph to which the edge is to be added.
    * @param source the source node to which the edge will be attached
    * @param target the target node to which the edge will be attached
    * @param routePoints a list of points that specifies the
    *                    path of the edge.
    * @param ui the UI of the edge to be added.
    */
   public TSEAddEdgeCommand(int index, TSEGraph graph, TSENode source, TSENode target, List routePoints, TSEEdgeUI ui, boolean withLabel)
   {
      // Stores the same state as the constructor without an index.
      super(index, graph, source, target);
      labelEnabled = withLabel;
      edgeUI = ui;
      // no route points means an empty bend point list
      pointList = routePoints != null ? new Vector(routePoints) : new Vector();
   }

   /**
    * Calls {@link TSAddEdgeCommand#doAction()} and then selects the just added edge.
    * Fires two graph change events.
    * @throws  Throwable the error that has occurred while executing the action.
    */
   protected void doAction() throws Throwable
   {
      // The edge must exist before it can be rerouted, labelled or given a UI.
      super.doAction();

      TSEEdge edge = (TSEEdge)getEdge();
      TSEGraph graph = (TSEGraph)getGraph();
      TSEGraphWindow graphWindow = graph.getGraphWindow();

      //set the points of the edge according to the given path points
      edge.reroute(getPointList());

		//adds an edge label
		if(withLabel())
		{
			// The label is kept in a field so that redoAction and getAffectedObjects can reach it
			// later.
			label=(TSEEdgeLabel)edge.addLabel();
			 label.setDistanceFromSource(.5);
			label.setSelected(true);
		}

      //copy and set the ui of the edge
      edge.setUI((TSEObjectUI)getUI().clone());
      // The UI is cloned so that each edge owns its UI. A null UI throws here.
      edge.setSelected(true);

      // With no graph window, the edge is still created and selected, but no events fire.
      if(graphWindow!=null)
      {
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,true);
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE,false);
      }
   }

   /**
    * Fires a graph change event if the edge is selected before it is deleted,
    * deletes it and fires another graph change event.
    * @throws  Throwable the error that has occurred while executing the action.
    */
   protected void undoAction() throws Throwable
   {
      // Selection is read before super.undoAction, while the edge is still in the graph.
      TSEGraph graph=(TSEGraph)getGraph();
      TSEGraphWindow graphWindow=graph.getGraphWindow();

      //notify about the selection change if needed
      if(graphWindow != null && ((TSEEdge)getEdge()).isSelected())
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE,false);

      //call the default undo to delete the edge
      super.undoAction();

      if(graphWindow!=null)
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,true);
   }

   /**
    * Re-creates the edge that was deleted during an <i>undo</i> by calling
    * {@link TSAddEdgeCommand#redoAction()}, selects it and fires two graph
    * change events.
    * @throws Throwable the error that has occurred while executing the action.
    */
   public void redoAction() throws Throwable
   {
      // The route and UI are not reapplied here; only the edge and its label are selected again.
      super.redoAction();

      TSEGraph graph=(TSEGraph)getGraph();
      TSEGraphWindow graphWindow=graph.getGraphWindow();

      //set the newly created edge to selected
      ((TSEEdge)getEdge()).setSelected(true);

      //also select its label
      if(withLabel())
        getLabel().setSelected(true);

      if(graphWindow!=null)
      {
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,true);
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE,false);
      }

   }

   /**
    * Calls the parent command and adds to the list of affected objects
    * the label created.
    * @return the list of affected objects.
    */
   public List getAffectedObjects()
   {
      // Adds to the list returned by the base command. The label is present only once doAction has
      // run with labelEnabled set.
      List result=super.getAffectedObjects();
      if(label!=null)
         result.add(getLabel());

      return result;
   }

   /**
    * Returns the UI set with the command.
    * @return the {@link #edgeUI} value of the edge.
    */
   public TSEEdgeUI getUI()
   {
      return edgeUI;
   }

   /**
    * Returns the point list set with this command.
    * @return The {@link #pointList}, which represents the coordinates
    * of the bend points that define the routing of the edge.
    */
   public List getPointList()
   {
      return pointList;
   }

   /**
    * Returns <code>true</code> if this edge has a label.
    * @return The {@link #labelEnabled}, which is <code>true</code> if this edge
    *         has a label.
    */
   public boolean withLabel()
   {
   	return labelEnabled;
   }

   /**
    * Returns the label associated with this edge.
    * @return The label associated with this edge.
    */
   public TSEEdgeLabel getLabel()
   {
   	return label;
   }

   /**
    * Holds the set UI.
    */
   TSEEdgeUI edgeUI;

   /**
    * The label of the to added edge.
    */
   TSEEdgeLabel label=null;

	/**
	 * List containing the coordinates of the bend points that define
	 * the routing of the edge.
	 */
	List pointList;

	/**
    * Specifies whether this edge has a label.
	 */
	boolean labelEnabled;

}
