package com.ralrotro.editor.command;

import com.ralrotro.drawing.command.TSSetMarginsCommand;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphWindow;

/**
 * A command which updates the margins of a graph.
 */
public class TSESetMarginsCommand extends TSSetMarginsCommand {

    /**
     * Must be non-null. Both doAction and undoAction call it after the margins have already
     * changed.
     */
    TSEGraphWindow graphWindow;

    /**
     * Constructor.
     *
     * @param graph               The TSEGraph object to which this action is to be applied.
     * @param graphWindow         The associated window to which changes are to be broadcast.
     * @param leftConstant        The left constant margin to set.
     * @param topConstant         The top constant margin to set.
     * @param rightConstant       The right constant margin to set.
     * @param bottomConstant      The bottom constant margin to set.
     * @param leftProportional    The left proportional margin to set.
     * @param topProportional     The top proportional margin to set.
     * @param rightProportional   The right proportional margin to set.
     * @param bottomProportional  The bottom proportional margin to set.
     */
    public TSESetMarginsCommand(TSEGraph graph, TSEGraphWindow graphWindow,
                    double leftConstant, double topConstant, double rightConstant, double bottomConstant, double leftProportional,
                    double topProportional, double rightProportional, double bottomProportional) {
        // Margins are passed in the order left, top, right, bottom, first the constant values and
        // then the proportional ones.
        super(graph, leftConstant, topConstant, rightConstant, bottomConstant, leftProportional, topProportional, rightProportional, bottomProportional);
        this.graphWindow = graphWindow;
    }


    /**
     * Execute the command. Set the new margins for the given graph.
     */
    protected void doAction() throws Throwable {
        super.doAction();
        // Fired after the superclass has applied the new margins.
        graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
    }

    /**
     * Undo the command. Set the margins to original values for this graph.
     */
    protected void undoAction() throws Throwable {
        super.undoAction();
        // Fired after the superclass has restored the original margins.
        graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
    }

    /**
     * Returns the graph window.
     *
     * @return the graph window.
     */
    public TSEGraphWindow getGraphWindow() {
        return graphWindow;
    }
}
