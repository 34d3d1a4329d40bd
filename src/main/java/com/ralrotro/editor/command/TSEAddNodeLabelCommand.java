package com.ralrotro.editor.command;

import com.ralrotro.drawing.command.TSAddNodeLabelCommand;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSENodeLabel;
import com.ralrotro.editor.ui.TSENodeLabelUI;
import com.ralrotro.util.LicenseCheck;

/**
 * An add node label command.  It overrides the {@link TSAddNodeLabelCommand} command,
 * but creates a label that uses a copy of the set node label UI.
 *
 */
public class TSEAddNodeLabelCommand extends TSAddNodeLabelCommand
{

   /**
    * Instantiates and initializes a command for given ui, the text of the label, and the
    * position of the label relative to the center of the node.
    * @param node the node to add the label to.
    * @param labelText the text of the label to be created.
    * @param ui the ui of the label to be created.
    */
   public TSEAddNodeLabelCommand(TSENode node, double angleFromCenter,
                                double distanceFromCenter,
                                String labelText, TSENodeLabelUI ui)
   {
      // Only the UI is stored here; it is cloned in doAction, where a null UI fails.
      super(node, angleFromCenter, distanceFromCenter, labelText);
      LicenseCheck.requireFeature(LicenseCheck.EDITOR_FEATURE);
      this.labelUI = ui;
   }

   /**
    * Instantiates and initializes a command for given ui and text of the label to be created
    * and the label's name.
    * @param node the node to add the label to.
    * @param labelName the name of the label to be created.
    * @param labelText the text of the label to be created.
    * @param ui the ui of the label to be created.
    */

   public TSEAddNodeLabelCommand(TSENode node, String labelName,
                                double distanceFromCenter,
                                String labelText, TSENodeLabelUI ui)
   {
      // Same as the constructor above, but the label is identified by a name instead of an angle.
      super(node, labelName, distanceFromCenter, labelText);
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

      ((TSENodeLabel)getNodeLabel()).setUI((TSENodeLabelUI)labelUI.clone());
      // The window is found through the graph that owns the node. A graph with no window gets the
      // label but no events.
      TSEGraphWindow graphWindow = ((TSEGraph)getNode().getOwner()).getGraphWindow();
      if(graphWindow != null)
      {
         // As in the edge label command, GRAPH_CHANGE fires with false and SELECTION_CHANGE with true.
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, false);
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, true);
      }

   }

   /**
    * Sets the command to its original state by calling
    * {@link TSAddNodeLabelCommand#undoAction()} and
    * fires graph change events.
    * @throws  Throwable the error that has occurred while executing the action.
    */
   protected void undoAction() throws Throwable
   {
      // The selection is read before the base undo removes the label.
      TSEGraphWindow graphWindow = ((TSEGraph)getNode().getOwner()).getGraphWindow();
      if(graphWindow != null && ((TSENodeLabel)getNodeLabel()).isSelected())
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, false);

      super.undoAction();

      if(graphWindow != null)
         graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
   }

   /**
    * Re-creates the label by calling {@link TSAddNodeLabelCommand#redoAction()},
    * selects the label, and fires two graph change events.
    * @throws  Throwable the error that has occurred while executing the action.<p>
    */
   public void redoAction() throws Throwable
   {
      // Only the selection is restored on redo; the UI copy is not reapplied.
      super.redoAction();

      TSEGraphWindow graphWindow = ((TSEGraph)getNode().getOwner()).getGraphWindow();

      ((TSENodeLabel)getNodeLabel()).setSelected(true);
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
   public TSENodeLabelUI getUI()
   {
      return labelUI;
   }

   /**
    * The UI of newly added label.
    */
   TSENodeLabelUI labelUI;

}
