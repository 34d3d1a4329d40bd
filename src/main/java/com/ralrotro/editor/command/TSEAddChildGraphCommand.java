package com.ralrotro.editor.command;

import com.ralrotro.drawing.command.TSAddChildGraphCommand;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.graph.TSGraphMember;
import com.ralrotro.util.LicenseCheck;

/**
 * An insert child graph command.  Executing this command inserts an empty
 * child graph to the given graph member.
 */
public class TSEAddChildGraphCommand extends TSAddChildGraphCommand
{

   /**
    * Instantiates a command for the given graph member.
    * @param member the graph member to which the empty graph should be added
    */
    public TSEAddChildGraphCommand(TSGraphMember member)
   {
      super(member);
      // The license check runs after super(), so a failing check surfaces only after the base
      // command has been built.
      LicenseCheck.requireFeature(LicenseCheck.EDITOR_FEATURE);
   }

   /**
    * Inserts an empty child graph and fires a graph change event.
    * @throws  Throwable the error that has occurred while executing the action.
    */
   protected void doAction() throws Throwable
   {
      // The event is fired after the base action so that listeners see the graph already changed.
      super.doAction();

      TSEGraph childGraph=( (TSEGraph)getChildGraph() );
      // No event is fired when there is no child graph.
      if(childGraph!=null)
         childGraph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,
                                                          true);
   }

   /**
    * Removes the child graph and fires a graph change event.
    * @throws  Throwable the error that has occurred while executing the action.
    */
   protected void undoAction() throws Throwable
   {
      // Fires the same event as doAction, after the child graph has been removed.
      super.undoAction();

      TSEGraph childGraph=( (TSEGraph)getChildGraph() );
      if(childGraph!=null)
         childGraph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,
                                                          true);
   }

   /**
    * Re-adds the child graph and fires a graph change event.
    * @throws  Throwable the error that has occurred while executing the action.
    */
   protected void redoAction() throws Throwable
   {
      // Fires the same event as doAction, after the child graph has been re-added.
      super.redoAction();

      TSEGraph childGraph=( (TSEGraph)getChildGraph() );
      if(childGraph!=null)
         childGraph.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,
                                                          true);
   }
}
