package com.ralrotro.editor.command;

import com.ralrotro.drawing.command.TSDeleteChildGraphCommand;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSESolidObject;
import com.ralrotro.editor.ui.TSEChildGraphUI;
import com.ralrotro.editor.ui.TSEDefaultNodeUI;
import com.ralrotro.graph.TSGraphMember;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.util.FeatureCheck;

/**
 * This command deletes a child graph from the specified
 *     node in the graph.
 * 
 *
 */
public class TSEDeleteChildGraphCommand extends TSDeleteChildGraphCommand {

    /**
     * The child graph UI the node is switched back to on undo.
     */
    TSEChildGraphUI childGraphUI = null;

    /**
     * Constructor of the <code>TSEDeleteChildGraphCommand</code> that creates an
     *     instance of this command for deleting the child graph of the specified
     *     node.
     * 
     * @param node the node from which to delete the child graph.
     */
    public TSEDeleteChildGraphCommand(TSGraphMember node) {
        super(node);
        FeatureCheck.verify(FeatureCheck.EDITOR_FEATURE);
    }

    /**
     * Removes the child graph of the graph member and, for a node that shows
     *     a child graph UI, reinstates the normal UI for that node.
     * 
     * @throws Throwable if the error occurred during the execution of this
     *             command.
     */
    protected void doAction() throws Throwable {
        // The UI swap applies only to TSENode members; any other member gets the base deletion and
        // nothing more.
        if (this.getGraphMember() instanceof TSENode) {
            TSENode node = (TSENode) this.getGraphMember();
            // The base deletion runs first, so the UI is switched only after the child graph has
            // been removed.
            super.doAction();
            // we keep changing the nodes between normal UI and ChildGraph UI.
            if (node.getUI() instanceof TSEChildGraphUI) {
                // Remember the child graph ui of the specified node.
                this.childGraphUI = (TSEChildGraphUI) node.getUI();

                // Lock the node's size while its UI is changed.
                boolean wasLocked = (node.getResizability() & TSESolidObject.RESIZABILITY_LOCKED) != 0;
                // wasLocked records whether the RESIZABILITY_LOCKED bit was already set, so it is cleared
                // again below only if it was off beforehand.
                node.setResizability(node.getResizability()
                    | TSESolidObject.RESIZABILITY_LOCKED);

                // Now we set the UI back to the normal UI for the node.
                if (node.getOriginalUI() == null) {
                    // With no original UI recorded, the node falls back to a new default node UI.
                    node.setUI(new TSEDefaultNodeUI());
                } else {
                    node.setUI(node.getOriginalUI());
                }
                // If the node was not locked earlier then clear the
                // lock again.
                if (!wasLocked) {
                    node.setResizability(node.getResizability()
                        & ~TSESolidObject.RESIZABILITY_LOCKED);
                }

                // The removed child graph UI becomes the node's original UI, so the node's UI and
                // original UI swap places.
                node.setOriginalUI(this.childGraphUI);
            }
        } else {
            super.doAction();
        }

        // The member is assumed to be a TSGraphObject. A member with no owner graph fires no
        // event.
        TSEGraph graph = ((TSEGraph) (this.getGraphMember()
            .getOwner()));
        if (graph != null) {
            graph.getGraphWindow()
                .fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,
                    true);
        }
    }

    /**
     * Restores the child graph for the specified node with the graph object
     *     being maintained by the command.
     * 
     * @throws Throwable if the error occurred during the execution of this
     *             command.
     */
    protected void undoAction() throws Throwable {
        // The base undo restores the child graph first. The UI is switched back only if doAction
        // recorded a child graph UI, so any other member keeps its UI.
        super.undoAction();

        if (this.childGraphUI != null) {
            // childGraphUI is set only in the TSENode branch of doAction, so the member is a
            // TSENode here.
            TSENode node = (TSENode) this.getGraphMember();
            // Keep the current UI as the original UI of the node.
            node.setOriginalUI(node.getUI());

            // Lock the node's size while its UI is changed.
            boolean wasLocked = (node.getResizability() & TSESolidObject.RESIZABILITY_LOCKED) != 0;
            // As in doAction, the RESIZABILITY_LOCKED bit is forced on around setUI and cleared afterwards
            // only if it was off before.
            node.setResizability(node.getResizability()
                | TSESolidObject.RESIZABILITY_LOCKED);

            // Now we set the UI back to the child graph UI for the node.
            node.setUI(this.childGraphUI);
            // If the node was not locked earlier then clear the
            // lock again.
            if (!wasLocked) {
                node.setResizability(node.getResizability()
                    & ~TSESolidObject.RESIZABILITY_LOCKED);
            }
        }

        TSEGraph graph = ((TSEGraph) (this.getGraphMember()
            .getOwner()));
        if (graph != null) {
            graph.getGraphWindow()
                .fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE,
                    true);
        }
    }
}
