package com.ralrotro.editor.command;

import com.ralrotro.drawing.command.TSAddConnectorCommand;
import com.ralrotro.editor.TSEConnector;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.ui.TSEConnectorUI;
import com.ralrotro.util.LicenseCheck;

/**
 * An add connector command.  It overrides the {@link
 * com.ralrotro.drawing.command.TSAddConnectorCommand} command,
 * but creates a selected connector that uses a copy of the set UI.
 *
 */
public class TSEAddConnectorCommand extends TSAddConnectorCommand
{

   /**
    * Creates a connector over a node whose width, height is relative to node's border width,
    * border height and offset.
    * @param targetNode the node to be added to the connector.
    * @param widthRelativeOffset the width relative offset value.
    * @param heightRelativeOffset  the height relative offset value.
    * @param x the connector x-offset relative to node's border bounds.
    * @param y the connector y-offset relative to node's border bounds.
    * @param ui the UI of the connector to be created.
    */
   public TSEAddConnectorCommand(TSENode targetNode,
                                 double x, double y,
                                 double widthRelativeOffset,
                                 double heightRelativeOffset,
                                 boolean doOffsetAdjustment,
                                 boolean relativeToBorder,
                                 TSEConnectorUI ui)
   {
      // The UI is kept as given and is only cloned when the action runs. A null UI fails at
      // doAction, not here.
      super(targetNode,x,y,widthRelativeOffset, heightRelativeOffset, doOffsetAdjustment, relativeToBorder);
      LicenseCheck.requireFeature(LicenseCheck.EDITOR_FEATURE);
      this.connectorUI = ui;
   }

   /**
    * Creates a connector over a node whose width, height is absolute value.
    * @param targetNode the node to be added to the connector.
    * @param width the connector width.
    * @param height  the connector height.
    * @param x the connector x-offset relative to node's border bounds.
    * @param y the connector y-offset relative to node's border bounds.
    * @param ui the UI of the connector to be created.
    */
   public TSEAddConnectorCommand(TSENode targetNode,
                                 double x, double y,
                                 double width, double height,
                                 TSEConnectorUI ui)
   {
      super(targetNode,x,y,width, height);
      LicenseCheck.requireFeature(LicenseCheck.EDITOR_FEATURE);
      this.connectorUI = ui;
   }


   /**
    * Selects the connector after its creation and fires two graph change events.
    * @throws  Throwable the error that has occurred while executing the action.
    */
   protected void doAction() throws Throwable
   {
      // The connector is created by the base action; only after that can its UI and selection be
      // set.
      super.doAction();

      //copy the ui and select the connector
      TSEConnector connector = (TSEConnector)getConnector();
      // Each connector gets its own clone, so editing it never changes the UI held by this
      // command.
      connector.setUI((TSEConnectorUI)connectorUI.clone());
      connector.setSelected(true);

      TSEGraph graph=(TSEGraph)getNode().getOwner();
      // GRAPH_CHANGE and SELECTION_CHANGE fire in this order after do and redo, and in the reverse order after undo.
      graph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,true);
      graph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE,false);

   }

   /**
    * Sets the command to its original state by calling
    * {@link TSAddConnectorCommand#undoAction()} and
    * fires two graph change events.
    * @throws  Throwable the error that has occurred while executing the action.
    */
   protected void undoAction() throws Throwable
   {
      // Fires SELECTION_CHANGE then GRAPH_CHANGE, the reverse of doAction.
      super.undoAction();

      TSEGraph graph=(TSEGraph)getNode().getOwner();
      graph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE,false);
      graph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,true);
   }

   /**
    * Re-creates the connector by calling {@link TSAddConnectorCommand#redoAction()},
    * selects the connector, and fires two graph change events.
    * @throws  Throwable the error that has occurred while executing the action.
    */
   protected void redoAction() throws Throwable
   {
      // The UI is not set again here; only the selection is restored before the events fire.
      super.redoAction();

      //select the connector
      TSEConnector connector=(TSEConnector)getConnector();
      connector.setSelected(true);

      TSEGraph graph=(TSEGraph)getNode().getOwner();
      graph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,true);
      graph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE,false);
   }


   /**
    * Returns the UI of the connector to be created.
    * @return the UI of the connector to be created.
    */
   public TSEConnectorUI getUI()
   {
      return connectorUI;
   }

   /**
    * Holds the set UI.
    */
   TSEConnectorUI connectorUI;

}
