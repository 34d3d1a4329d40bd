package com.ralrotro.editor.command;

import com.ralrotro.drawing.command.TSSetMarginsCommand;
import com.ralrotro.editor.TSEGraph;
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
     * @param left                The left margin to set.
     * @param right               The right margin to set.
     * @param bottom              The bottom margin to set.
     * @param top                 The top margin to set.
     * @param originalLeftMargin  The original left margin.
     * @param originalRightMargin The original right margin.
     * @param originalBottomMargin The original bottom margin.
     * @param originalTopMargin   The original top margin.
     */
    public TSESetMarginsCommand(TSEGraph graph, TSEGraphWindow graphWindow,
                    double left, double right, double bottom, double top, double originalLeftMargin,
                    double originalRightMargin, double originalBottomMargin, double originalTopMargin) {
        // Margins are passed in the order left, right, bottom, top, first the new values and then
        // the original ones.
        super(graph, left, right, bottom, top, originalLeftMargin, originalRightMargin, originalBottomMargin, originalTopMargin);
        this.graphWindow = graphWindow;
    }


    /**
     * Execute the command. Set the new margins for the given graph.
     */
    protected void doAction() throws Throwable {
        super.doAction();
        // Fired after the superclass has applied the new margins.
        graphWindow.fireGraphChangeEvent(2, true);
    }

    /**
     * Undo the command. Set the margins to original values for this graph.
     */
    protected void undoAction() throws Throwable {
        super.undoAction();
        // Fired after the superclass has restored the original margins.
        graphWindow.fireGraphChangeEvent(2, true);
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
