package com.ralrotro.editor.command;

import com.ralrotro.complexity.TSFoldingManager;
import com.ralrotro.complexity.TSHidingManager;
import com.ralrotro.complexity.TSNestingManager;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSEGraphWindow;
import com.ralrotro.util.command.TSCommand;
import com.ralrotro.util.FeatureCheck;

/**
 * This command clears the current graph by
 *     creating and setting a new graph manager for the graph.
 * 
 *
 */
public class TSEClearAllCommand extends TSCommand {

    /**
     * We keep a reference to the graph window this object operates on.
     */
    TSEGraphWindow graphWindow;

    /**
     * The graph manager that was in use before the graph was cleared.
     */
    TSEGraphManager originalGraphManager;

    /**
     * The graph manager generated when the graph was cleared.
     */
    TSEGraphManager generatedGraphManager;

    /**
     * Constructor; this method sets the graph window attribute.
     * 
     * @param graphWindow graph window on which the operation needs to be
     *            performed.
     */
    public TSEClearAllCommand(TSEGraphWindow graphWindow) {
        FeatureCheck.verify(FeatureCheck.EDITOR_FEATURE);
        this.graphWindow = graphWindow;
    }

    /**
     * Keeps a reference to the graph manager associated with the graph window
     *     and then replaces it with a new instance of a graph manager.
     * 
     * @throws Throwable if an error occurred while executing this command.
     */
    protected void doAction() throws Throwable {
        // The old manager is kept so undo can reinstate it. Setting its window to null unlinks it
        // from the window before a new manager takes its place.
        originalGraphManager = graphWindow.getGraphManager();
        originalGraphManager.setGraphWindow(null);
        // The generated manager is stored so that redo reinstalls this same instance rather than
        // generating another one.
        generatedGraphManager = graphWindow.generateGraphManager();
        graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.NEW_GRAPH, true);
    }

    /**
     * Replaces the current graph manager associated with the graph window
     *     with the previous graph manager and selects everything in it.
     * 
     * @throws Throwable if the <code>graphWindow</code> could not be set to
     *             <code>originalGraphManager</code>.
     */
    protected void undoAction() throws Throwable {
        // Undo reuses the saved manager, so the objects from before the clear return, and all of
        // them are then selected.
        graphWindow.setGraphManager(originalGraphManager);
        graphWindow.selectAll(true);
        graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.NEW_GRAPH, true);
    }

    /**
     * Replaces the current graph manager with the newly generated graph manager
     *     used during the <code>doAction</code> method of this command.
     * 
     * @throws Throwable if the <code>graphWindow</code> could not be set to
     *             <code>generatedGraphManager</code>.
     */
    protected void redoAction() throws Throwable {
        graphWindow.setGraphManager(generatedGraphManager);
        graphWindow.fireGraphChangeEvent(TSEGraphChangeEvent.NEW_GRAPH, true);
    }

    /**
     * Performs any clean up required after a command is done.
     * 
     * @see com.ralrotro.util.command.TSCommand#doCleanup()
     */
    protected void doCleanup() {
        // Requires doAction to have run, since originalGraphManager is null until then. Once the
        // manager is emptied and discarded here, a later undoAction would reinstate an empty
        // manager.
        originalGraphManager.emptyTopology();
        TSNestingManager.discardManager(originalGraphManager);
        TSFoldingManager.discardManager(originalGraphManager);
        TSHidingManager.discardManager(originalGraphManager);
    }

    /**
     * Performs any clean up required after the undo action for this command is done.
     */
    protected void undoCleanup() {
        // Requires doAction to have run, since generatedGraphManager is null until then. After
        // this, a later redoAction would install an emptied, discarded manager.
        generatedGraphManager.emptyTopology();
        TSNestingManager.discardManager(generatedGraphManager);
        TSFoldingManager.discardManager(generatedGraphManager);
        TSHidingManager.discardManager(generatedGraphManager);
    }
}//end of TSEClearAllCommand
