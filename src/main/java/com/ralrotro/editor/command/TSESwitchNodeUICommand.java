package com.ralrotro.editor.command;

import com.ralrotro.editor.TSEEdge;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSEObjectUI;
import com.ralrotro.editor.TSESolidObject;
import com.ralrotro.editor.complexity.TSENestingManager;
import com.ralrotro.editor.ui.TSENodeUI;
import com.ralrotro.util.command.TSCommand;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Changes the UI of a node with also ability to undo or redo the command.
 */

public class TSESwitchNodeUICommand extends TSCommand {

    TSENode node;
    TSEObjectUI originalUI;
    TSENodeUI newUI;


    /**
     * Constructor.
     *
     * @param node  The node of which to switch the UI.
     * @param newUI The new UI of the given node.
     */
    public TSESwitchNodeUICommand(TSENode node, TSENodeUI newUI) {
        if (node == null || newUI == null) {
            throw new IllegalArgumentException();
        }

        this.node = node;
        this.newUI = newUI;
        // The original UI is captured at construction. The UI must not change between construction
        // and execution.
        this.originalUI = this.node.getUI();
    }

    /**
     * Performs the action of switching node UI.
     */
    protected void doAction() throws Throwable {
        // toggle the expanded state before the UI is switched
        if (node.isExpanded()) {
            // Both do and undo toggle the expanded state, so a do followed by an undo leaves the
            // node as it was.
            TSENestingManager.collapse(node);
        } else {
            TSENestingManager.expand(node);
        }

        // set the RESIZABILITY_LOCKED flag while switching and restore it afterwards
        boolean wasLocked = (node.getResizability() & TSESolidObject.RESIZABILITY_LOCKED) != 0;
        // The flag is set before the switch and cleared afterwards only if it was off to begin
        // with. For example, 0x1 becomes 0x1000001 during the switch and 0x1 again after, while
        // 0x1000001 stays unchanged.
        node.setResizability(node.getResizability() | TSESolidObject.RESIZABILITY_LOCKED);
        node.setUI(newUI);
        // The node keeps the UI it had before, so the switch can be reversed.
        node.setOriginalUI(originalUI);
        if (!wasLocked) {
            node.setResizability(node.getResizability() & ~TSESolidObject.RESIZABILITY_LOCKED);
        }

        TSEGraph g = (TSEGraph) node.getOwnerGraph();
        g.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
    }

    /**
     * Undo the change the UI of a node.
     */
    protected void undoAction() throws Throwable {
        // toggle the expanded state before the UI is switched back
        if (node.isExpanded()) {
            // This mirrors doAction's toggle so expansion returns to its state before the switch.
            TSENestingManager.collapse(node);
        } else {
            TSENestingManager.expand(node);
        }

        // set the RESIZABILITY_LOCKED flag while switching and restore it afterwards
        boolean wasLocked = (node.getResizability() & TSESolidObject.RESIZABILITY_LOCKED) != 0;
        node.setResizability(node.getResizability() | TSESolidObject.RESIZABILITY_LOCKED);
        node.setUI(originalUI);
        // The roles are swapped: the new UI becomes the node's recorded original.
        node.setOriginalUI(newUI);
        if (!wasLocked) {
            node.setResizability(node.getResizability() & ~TSESolidObject.RESIZABILITY_LOCKED);
        }

        TSEGraph g = (TSEGraph) node.getOwnerGraph();
        g.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
    }

    /**
     * Gets a list of objects affected by the action.
     *
     * @return list of objects affected by the action.
     */
    public List getAffectedObjects() {
        // The order is the node, then its labels, then edge labels, then edges.
        List objList = new Vector();
        objList.add(node);
        objList.addAll(node.labels());

        List edgeList = new Vector();
        // Inter-graph, in- and out-edges are simply concatenated. Any duplicates are not removed.
        edgeList.addAll(node.buildIncidentIntergraphEdgeList(true, false, true, true));
        edgeList.addAll(node.inEdges());
        edgeList.addAll(node.outEdges());
        for (Iterator i = edgeList.iterator(); i.hasNext(); ) {
            // Every incident edge must be a TSEEdge, or the cast fails.
            TSEEdge e = (TSEEdge) i.next();
            objList.addAll(e.labels());
        }
        objList.addAll(edgeList); // Add edges after the edge labels.
        return objList;
    }

    /**
     * The node of which the UI is changed.
     *
     * @return The node of which the UI is changed.
     */
    public TSENode getNode() {
        return node;
    }

    /**
     * The original UI.
     *
     * @return The original UI.
     */
    public TSEObjectUI getOriginalUI() {
        return originalUI;
    }

    /**
     * The new UI.
     *
     * @return The new UI.
     */
    public TSENodeUI getNewUI() {
        return newUI;
    }
}
