package com.ralrotro.editor.command;

import com.ralrotro.drawing.command.TSAddEdgeLabelCommand;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEEdgeLabel;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.ui.TSEEdgeLabelUI;
import com.ralrotro.util.LicenseCheck;

/**
 * An add edge label command.  It overrides the {@link TSAddEdgeLabelCommand} command,
 * but creates a label that uses a copy of the set edge label UI.
 *
 */
public class TSEAddEdgeLabelCommand extends TSAddEdgeLabelCommand
{

   /**
    * Instantiates and initializes a command for given ui, the text of the label, and the
    * position of the label relative to the source of the edge.
    * @param edge the edge to add the label to.
    * @param angleFromSource the angle between the label and source of the edge.
    * @param distanceFromSource the distance between the label and source of the edge.
    * @param labelText the text of the label to be created.
    * @param ui the ui of the label to be created.
    */
   public TSEAddEdgeLabelCommand(TSEEdge edge,
                                double angleFromSource, double distanceFromSource,
                                String labelText, TSEEdgeLabelUI ui)
   {
      // The UI is only stored here and is cloned in doAction. A null UI fails there.
      super(edge, angleFromSource, distanceFromSource, labelText);
      LicenseCheck.requireFeature(LicenseCheck.EDITOR_FEATURE);
      this.labelUI = ui;
   }


   /**
    * Sets a copy of the UI on the label after its creation and fires two
    * graph change events.
    * @throws  Throwable the error that has occurred while executing the action.
    */
   protected void doAction() throws Throwable
   {
      // The label exists only after the base action, so the UI is set afterwards.
      super.doAction();

      ((TSEEdgeLabel)getEdgeLabel()).setUI((TSEEdgeLabelUI)labelUI.clone());
      // The window is found through the graph that owns the edge. A graph with no window gets the
      // label but no events.
      TSEGraphWindow graphWindow = ((TSEGraph)getEdge().getOwner()).getGraphWindow();
      if(graphWindow != null)
      {
         // Unlike the edge and node commands, this fires GRAPH_CHANGE with false and SELECTION_CHANGE with true.
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, false);
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, true);
      }

   }

   /**
    * Sets the command to its original state by calling
    * {@link TSAddEdgeLabelCommand#undoAction()} and
    * fires graph change events.
    * @throws  Throwable the error that has occurred while executing the action.
    */
   protected void undoAction() throws Throwable
   {
      // The selection state is read before the base undo removes the label.
      TSEGraphWindow graphWindow = ((TSEGraph)getEdge().getOwner()).getGraphWindow();
      if(graphWindow != null && ((TSEEdgeLabel)getEdgeLabel()).isSelected())
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, false);

      super.undoAction();

      if(graphWindow != null)
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
   }

   /**
    * Re-creates the label by calling {@link TSAddEdgeLabelCommand#redoAction()},
    * selects the label, and fires two graph change events.
    * @throws  Throwable the error that has occurred while executing the action.
    */
   public void redoAction() throws Throwable
   {
      // Only the selection is restored on redo; the UI copy is not reapplied.
      super.redoAction();

      // The window is found through the edge's owning graph, as in doAction.
      TSEGraphWindow graphWindow = ((TSEGraph)getEdge().getOwner()).getGraphWindow();

      ((TSEEdgeLabel)getEdgeLabel()).setSelected(true);
      if(graphWindow != null)
      {
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, false);
      }
   }


   /**
    * Returns the UI of the label to be created.
    * @return the UI of the label to be created.
    */
   public TSEEdgeLabelUI getUI()
   {
      return labelUI;
   }

   /**
    * The UI of newly added label.
    */
   TSEEdgeLabelUI labelUI;
}
