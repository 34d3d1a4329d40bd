package com.ralrotro.editor.command;

import com.ralrotro.complexity.TSNestingManager;
import com.ralrotro.diagramming.TSCutCopyPasteControl;
import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.drawing.TSDGraphManager;
import com.ralrotro.drawing.TSGraphTailor;
import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEEdgeLabel;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSEGraphManager;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSENodeLabel;
import com.ralrotro.editor.TSEPNode;
import com.ralrotro.graph.TSEdge;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.graph.TSNode;
import com.ralrotro.util.TSPoint;
import com.ralrotro.util.command.TSCommand;
import com.ralrotro.util.FeatureCheck;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Pastes the contents of the clipboard at the specified point.
 * <p>
 *     <b>1. Paste</b>
 * </p>
 * <p>
 *     The clipboard contents are pasted into the target passed into the
 *     command. The target can be a graph, a node, or an edge.
 * </p>
 * <p>
 *     <b>2. Undo</b>
 * </p>
 * <p>
 *     If the paste operation results in pasted objects, these objects are removed.
 * </p>
 * <p>
 *     <b>3. Redo</b>
 * </p>
 * <p>
 *     If the paste operation results in pasted objects, these objects are re-inserted
 *     into their owners.
 * </p>
 */

public class TSEPasteCommand extends TSCommand {

    // objects created by the paste action
    Vector pastedNodes;
    /**
     * These four lists are filled by the paste control on the first execution only. Undo, redo and
     * cleanup reuse the same objects rather than pasting again.
     */
    Vector pastedEdges;
    Vector pastedNodeLabels;
    Vector pastedEdgeLabels;

    // target of the paste
    TSGraphObject target;

    // point of paste
    TSPoint pastePoint;

    // control used for the paste
    TSCutCopyPasteControl pasteControl;

    // save this value for resetting on undo/redo
    boolean originalCompressMetaEdges;

    /**
     * The nested graphs of the main display graph.
     */
    List nestedGraphs;

    /**
     * Margins of the nested graphs, saved as double[4] arrays.
     */
    List savedMargins;

    /**
     * Constructs a paste command.
     *
     * @param target       the target object into which to paste
     * @param pasteControl the paste control
     * @param point        the target point to paste into
     */
    public TSEPasteCommand(TSGraphObject target, TSCutCopyPasteControl pasteControl, TSPoint point) {
        // The feature check runs before any field is set or any manager is looked up.
        FeatureCheck.require(FeatureCheck.PASTE_COMMAND);

        this.pasteControl = pasteControl;
        this.target = target;
        // Copied so that later changes to the caller's point cannot move this paste between do and
        // redo.
        this.pastePoint = new TSPoint(point);
        // A graph target is owned directly by its manager. Node and edge targets reach it through
        // their owner graph.
        TSEGraphManager manager = this.target instanceof TSEGraph ? (TSEGraphManager) this.target.getOwner()
                : (TSEGraphManager) this.target.getOwnerGraph().getOwner();
        // The flag is captured once, at construction. Do, undo and redo all run under this value
        // and then put back whatever value is current at that time.
        this.originalCompressMetaEdges = manager.isCompressMetaEdges();
        this.pastedNodes = new Vector();
        this.pastedEdges = new Vector();
        this.pastedNodeLabels = new Vector();
        this.pastedEdgeLabels = new Vector();
    }

    /**
     * Returns the paste control.
     *
     * @return the paste control
     */
    public TSCutCopyPasteControl getControl() {
        return this.pasteControl;
    }

    /**
     * Handles the case where this command is executed for the first time.
     */
    protected void doAction() throws Throwable {
        // Margins are captured before the paste changes anything, so undo can put the nested
        // graphs back. Redo does not capture them again.
        captureMargins();

        // set back the value of the meta-edge flag
        TSEGraphManager manager = this.target instanceof TSEGraph ? (TSEGraphManager) this.target.getOwner()
                : (TSEGraphManager) this.target.getOwnerGraph().getOwner();
        // The current flag is kept aside so it can be put back after the paste runs under the
        // construction-time value.
        boolean currentCompressMetaEdges = manager.isCompressMetaEdges();
        manager.setCompressMetaEdges(this.originalCompressMetaEdges);

        // The coordinates are truncated toward zero by the cast, so 10.7 becomes 10 and -3.9
        // becomes -3. The paste control fills the four output lists.
        this.pasteControl.paste(this.target,
                (long) this.pastePoint.getX(),
                (long) this.pastePoint.getY(),
                this.pastedNodes,
                this.pastedEdges,
                this.pastedNodeLabels,
                this.pastedEdgeLabels);

        // Selecting clears the previous selection, so only the pasted objects end up selected.
        selectPastedObjects();

        // if objects were pasted, that is a graph change that should be fired
        if (!this.pastedNodes.isEmpty() ||
                !this.pastedEdges.isEmpty() ||
                !this.pastedNodeLabels.isEmpty() ||
                !this.pastedEdgeLabels.isEmpty()) {
            // An empty paste fires no event.
            manager.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }

        // put back the current value of the meta-edge flag
        manager.setCompressMetaEdges(currentCompressMetaEdges);
    }

    /**
     * Each time we un-execute we must remove
     * the pasted objects.
     *
     * @see com.ralrotro.util.command.TSCommand#undoAction()
     */
    protected void undoAction() throws Throwable {
        TSEGraphManager manager = null;
        boolean currentCompressMetaEdges;
        if (this.target instanceof TSEGraph) {
            manager = (TSEGraphManager) this.target.getOwner();
            currentCompressMetaEdges = manager.isCompressMetaEdges();
            manager.setCompressMetaEdges(this.originalCompressMetaEdges);
            TSEGraph graph = (TSEGraph) this.target;
            // Edges are removed before nodes, so no remaining edge still points at a removed node.
            for (Iterator i = this.pastedEdges.iterator(); i.hasNext(); ) {
                manager.remove((TSEdge) i.next());
            }
            for (Iterator i = this.pastedNodes.iterator(); i.hasNext(); ) {
                graph.remove((TSNode) i.next());
            }
            // Bounds are updated so the graph shrinks back after its pasted contents are gone.
            graph.updateBounds();
            manager.setCompressMetaEdges(currentCompressMetaEdges);
        } else if (this.target instanceof TSENode) {
            TSENode node = (TSENode) this.target;
            manager = (TSEGraphManager) node.getOwner().getOwner();
            currentCompressMetaEdges = manager.isCompressMetaEdges();
            manager.setCompressMetaEdges(this.originalCompressMetaEdges);
            // A label is removed only if it is still attached to the node. A label already
            // detached is skipped.
            for (Iterator i = this.pastedNodeLabels.iterator(); i.hasNext(); ) {
                TSENodeLabel label = (TSENodeLabel) i.next();
                if (node.labels().contains(label)) {
                    node.remove(label);
                }
            }
            manager.setCompressMetaEdges(currentCompressMetaEdges);
        } else if (this.target instanceof TSEEdge) {
            TSEEdge edge = (TSEEdge) this.target;
            manager = (TSEGraphManager) edge.getOwner().getOwner();
            currentCompressMetaEdges = manager.isCompressMetaEdges();
            manager.setCompressMetaEdges(this.originalCompressMetaEdges);
            for (Iterator i = this.pastedEdgeLabels.iterator(); i.hasNext(); ) {
                TSEEdgeLabel label = (TSEEdgeLabel) i.next();
                if (edge.labels().contains(label)) {
                    edge.remove(label);
                }
            }
            manager.setCompressMetaEdges(currentCompressMetaEdges);
        }

        // if objects were pasted, that is a graph change that should be fired
        if (!this.pastedNodes.isEmpty() ||
                !this.pastedEdges.isEmpty() ||
                !this.pastedNodeLabels.isEmpty() ||
                !this.pastedEdgeLabels.isEmpty()) {
            manager.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }

        // Margins are restored after the removals, so nested graphs get back the values they had
        // before the paste.
        restoreMargins();
    }

    /**
     * Each time we re-execute we must re-insert
     * the pasted objects.
     */
    protected void redoAction() throws Throwable {
        TSEGraphManager manager = null;
        boolean currentCompressMetaEdges;
        if (this.target instanceof TSEGraph) {
            TSEGraph graph = (TSEGraph) this.target;
            manager = (TSEGraphManager) graph.getOwner();
            currentCompressMetaEdges = manager.isCompressMetaEdges();
            manager.setCompressMetaEdges(this.originalCompressMetaEdges);
            // Nodes are inserted before edges, so each edge's endpoints already exist when the
            // edge is reinserted.
            for (Iterator i = this.pastedNodes.iterator(); i.hasNext(); ) {
                graph.insert((TSNode) i.next());
            }
            for (Iterator i = this.pastedEdges.iterator(); i.hasNext(); ) {
                TSEdge edge = (TSEdge) i.next();
                manager.insert(edge, edge.getSourceNode(), edge.getTargetNode());
            }
        } else {
            // For node and edge targets there are no nodes or edges to reinsert, only labels.
            manager = (TSEGraphManager) this.target.getOwnerGraph().getOwner();
            currentCompressMetaEdges = manager.isCompressMetaEdges();
            manager.setCompressMetaEdges(this.originalCompressMetaEdges);
        }
        // Each label goes back to its own owner. The contains check keeps a label that is already
        // attached from being inserted twice.
        for (Iterator i = this.pastedNodeLabels.iterator(); i.hasNext(); ) {
            TSENodeLabel label = (TSENodeLabel) i.next();
            TSENode labelOwner = (TSENode) label.getOwner();
            if (!labelOwner.labels().contains(label)) {
                labelOwner.insert(label);
            }
        }
        for (Iterator i = this.pastedEdgeLabels.iterator(); i.hasNext(); ) {
            TSEEdgeLabel label = (TSEEdgeLabel) i.next();
            TSEEdge labelOwner = (TSEEdge) label.getOwner();
            if (!labelOwner.labels().contains(label)) {
                labelOwner.insert(label);
            }
        }
        manager.setCompressMetaEdges(currentCompressMetaEdges);
        selectPastedObjects();

        // if objects were pasted, that is a graph change that should be fired
        if (!this.pastedNodes.isEmpty() ||
                !this.pastedEdges.isEmpty() ||
                !this.pastedNodeLabels.isEmpty() ||
                !this.pastedEdgeLabels.isEmpty()) {
            manager.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }
    }

    /**
     * Selects the pasted nodes, edges (or their meta-edges), bends, and labels.
     */
    private void selectPastedObjects() {
        TSEGraphManager manager = this.target instanceof TSEGraph ? (TSEGraphManager) this.target.getOwner()
                : (TSEGraphManager) this.target.getOwnerGraph().getOwner();
        // Clearing first leaves exactly the pasted objects selected.
        manager.getGraphWindow().deselectAll(false);

        for (Iterator i = this.pastedNodes.iterator(); i.hasNext(); ) {
            TSENode node = (TSENode) i.next();
            node.setSelected(true);
            for (Iterator j = node.labels().iterator(); j.hasNext(); ) {
                ((TSENodeLabel) j.next()).setSelected(true);
            }
        }

        for (Iterator i = this.pastedEdges.iterator(); i.hasNext(); ) {
            TSEEdge edge = (TSEEdge) i.next();

            // if an inter-graph edge which is not currently being displayed, select
            // the corresponding meta-edge (if any) instead
            if (edge.isIntergraphEdge() && !edge.isViewable()) {
                TSEEdge metaEdge = (TSEEdge) manager.getMetaEdge(edge);
                if (metaEdge != null) {
                    edge = metaEdge;
                }
            }
            edge.setSelected(true);
            for (Iterator j = edge.bendIterator(); j.hasNext(); ) {
                ((TSEPNode) j.next()).setSelected(true);
            }
            for (Iterator j = edge.labels().iterator(); j.hasNext(); ) {
                ((TSEEdgeLabel) j.next()).setSelected(true);
            }
        }
        for (Iterator i = this.pastedNodeLabels.iterator(); i.hasNext(); ) {
            ((TSENodeLabel) i.next()).setSelected(true);
        }
        for (Iterator i = this.pastedEdgeLabels.iterator(); i.hasNext(); ) {
            ((TSEEdgeLabel) i.next()).setSelected(true);
        }
    }

    /**
     * This command is coalesced.
     *
     * @see com.ralrotro.util.command.TSCommand#isCoalesced()
     */
    public boolean isCoalesced() {
        return true;
    }

    /**
     * This method is invoked when this command is
     * cleaned up after being undone. It disposes
     * all pasted objects.
     *
     * @see com.ralrotro.util.command.TSCommand#undoCleanup()
     */
    protected void undoCleanup() {
        // This disposes the pasted objects for good, so they can no longer be reinserted by a
        // redo.
        for (Iterator i = this.pastedNodes.iterator(); i.hasNext(); ) {
            ((TSNode) i.next()).dispose();
        }
        for (Iterator i = this.pastedEdges.iterator(); i.hasNext(); ) {
            ((TSEdge) i.next()).dispose();
        }
        for (Iterator i = this.pastedNodeLabels.iterator(); i.hasNext(); ) {
            ((TSENodeLabel) i.next()).dispose();
        }
        for (Iterator i = this.pastedEdgeLabels.iterator(); i.hasNext(); ) {
            ((TSEEdgeLabel) i.next()).dispose();
        }
    }

    /*
     * Capture the margins of all nested graphs.
     */
    private void captureMargins() {
        // Resolves the manager the same way as the constructor.
        TSDGraphManager graphManager = target instanceof TSEGraph ? (TSDGraphManager) target.getOwner()
                : (TSDGraphManager) target.getOwnerGraph().getOwner();
        // With no manager, nestedGraphs stays null and restoreMargins does nothing.
        if (graphManager == null) {
            return;
        }

        nestedGraphs = new Vector();
        savedMargins = new Vector();
        TSNestingManager.buildNestedGraphList(graphManager.getMainDisplayGraph(), nestedGraphs, false);
        if (nestedGraphs == null) {
            return;
        }
        for (final Iterator iterator = nestedGraphs.iterator(); iterator.hasNext(); ) {
            // Margins are stored in the order left, right, bottom, top. restoreMargins reads them
            // back in the same order.
            final double[] margins = new double[4];
            TSEGraph nestedGraph = (TSEGraph) iterator.next();
            TSGraphTailor tailor = nestedGraph.getTailor();
            margins[0] = tailor.getLeftConstantMargin();
            margins[1] = tailor.getRightConstantMargin();
            margins[2] = tailor.getBottomConstantMargin();
            margins[3] = tailor.getTopConstantMargin();
            savedMargins.add(margins);
        }
    }

    /**
     * Restore the margins of all nested graphs.
     */
    private void restoreMargins() {
        // This list is null when capture never ran or found no manager.
        if (nestedGraphs == null) {
            return;
        }
        Iterator nestedGraphIter = nestedGraphs.iterator();
        // Both lists are built together in captureMargins, so they have the same length and order.
        Iterator marginIter = savedMargins.iterator();
        while (nestedGraphIter.hasNext()) {
            TSDGraph nestedGraph = (TSEGraph) nestedGraphIter.next();
            TSGraphTailor tailor = nestedGraph.getTailor();
            double[] margins = (double[]) marginIter.next();
            // The original margins are read before the constant margins are set and written back
            // afterwards. This undoes whatever the constant-margin setters did to them.
            double leftOrig = tailor.getOriginalLeftConstantMargin();
            double rightOrig = tailor.getOriginalRightConstantMargin();
            double bottomOrig = tailor.getOriginalBottomConstantMargin();
            double topOrig = tailor.getOriginalTopConstantMargin();
            tailor.setLeftConstantMargin(margins[0]);
            tailor.setRightConstantMargin(margins[1]);
            tailor.setBottomConstantMargin(margins[2]);
            tailor.setTopConstantMargin(margins[3]);
            tailor.setOriginalLeftConstantMargin(leftOrig);
            tailor.setOriginalRightConstantMargin(rightOrig);
            tailor.setOriginalBottomConstantMargin(bottomOrig);
            tailor.setOriginalTopConstantMargin(topOrig);
            // Bounds are updated so each graph reflects its restored margins.
            nestedGraph.updateBounds();
        }
    }
}
