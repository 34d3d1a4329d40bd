/*
 * Duplicates the current selection of nodes, edges, node labels and edge labels as one undoable
 * command, then makes the copies the new selection. doAction copies through a
 * TSCutCopyPasteControl backed by a private clipboard and records each copy with its owner in
 * parallel vectors. undoAction detaches the copies and puts back the nested-graph margins that
 * doAction saved before copying. redoAction reinserts each copy into its recorded owner, and
 * undoCleanup disposes the copies. Undo and redo both run under the meta-edge compression flag
 * captured at construction, then restore the flag that was in effect.
 */
package com.ralrotro.editor.command;

import com.ralrotro.complexity.TSFoldingManager;
import com.ralrotro.complexity.TSHidingManager;
import com.ralrotro.complexity.TSNestingManager;
import com.ralrotro.diagramming.TSCutCopyPasteControl;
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
import com.ralrotro.util.command.TSCommand;
import com.ralrotro.util.TSFeatureCheck;

import java.awt.datatransfer.Clipboard;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TSEDuplicateCommand
    extends TSCommand
{
    /**
     * Copies produced by the duplicate call; the same objects are removed, reinserted and disposed
     * by the other methods.
     */
    Vector nodes;
    Vector edges;
    TSEGraphManager graphManager;
    /**
     * Parallel to the matching object vector: entry i is the owner of copy i, so both must keep
     * the same length and order.
     */
    Vector nodeOwners;
    Vector edgeOwners;
    Vector nodeLabels;
    Vector nodeLabelOwners;
    Vector edgeLabels;
    Vector edgeLabelOwners;
    /**
     * Read once in the constructor, not in doAction; undo and redo switch to this value while they
     * change the graph.
     */
    boolean compressMetaEdgesSaved;
    /**
     * Parallel lists: the margin array at index i belongs to the nested graph at index i.
     */
    List nestedGraphs;
    List savedMargins;

    public TSEDuplicateCommand (TSEGraphManager graphManager)
    {
        super();
        TSFeatureCheck.check(TSFeatureCheck.DUPLICATE_COMMAND);
        this.graphManager = graphManager;
        // Taken from the manager at construction, so later changes to the flag before doAction are
        // not reflected here.
        compressMetaEdgesSaved = graphManager.isCompressMetaEdges();
    }

    protected void doAction() throws Throwable
    {
        // Margins are captured before any copy is made, so undo can reset them to their
        // pre-duplicate values.
        saveMargins ();
        // Fresh vectors on each run, so a repeated doAction never mixes in copies from an earlier
        // run.
        nodes = new Vector();
        edges = new Vector();
        nodeLabels = new Vector();
        edgeLabels = new Vector();
        nodeOwners = new Vector();
        edgeOwners = new Vector();
        nodeLabelOwners = new Vector();
        edgeLabelOwners = new Vector();
        // With nothing selected all vectors stay empty, so the undo and redo loops do nothing and
        // their graph-change events are skipped.
        if (graphManager != null && graphManager.hasSelectedNodes() ||
           graphManager.hasSelectedEdges(true) ||
           graphManager.hasSelectedNodeLabels() ||
           graphManager.hasSelectedEdgeLabels(true))
        {
            // A named local Clipboard is used instead of the system clipboard, so duplicating
            // leaves the user's clipboard contents alone.
            TSCutCopyPasteControl copyPasteControl =
                new TSCutCopyPasteControl(new Clipboard("temp"));
            // The four empty vectors passed after the selections receive the copies that the rest
            // of the command works on.
            copyPasteControl.duplicate(graphManager,
                                       (Vector)graphManager.selectedNodes(),
                                       (Vector)graphManager.selectedEdges(true),
                                       (Vector)graphManager.selectedNodeLabels(),
                                       (Vector)graphManager.selectedEdgeLabels(true),
                                       nodes,
                                       edges,
                                       nodeLabels,
                                       edgeLabels,
                                       TSCutCopyPasteControl.shiftAmount);
            // The temporary clipboard's graph manager is not used again, so its nesting, hiding
            // and folding managers are discarded here.
            TSDGraphManager clipboardManager = copyPasteControl.getClipboardGraphManager();
            TSNestingManager.discardManager(clipboardManager);
            TSHidingManager.discardManager(clipboardManager);
            TSFoldingManager.discardManager(clipboardManager);
            // Owners are recorded now because undo detaches each copy, and redo then needs these
            // saved owners to reinsert it.
            Iterator iter = nodes.iterator();
            while (iter.hasNext())
            {
                TSENode node = (TSENode)iter.next();
                nodeOwners.add(node.getOwner());
            }
            iter = edges.iterator();
            while (iter.hasNext())
            {
                TSEEdge edge = (TSEEdge)iter.next();
                edgeOwners.add(edge.getOwner());
            }
            iter = nodeLabels.iterator();
            while (iter.hasNext())
            {
                TSENodeLabel nodeLabel = (TSENodeLabel)iter.next();
                nodeLabelOwners.add(nodeLabel.getOwner());
            }
            iter = edgeLabels.iterator();
            while (iter.hasNext())
            {
                TSEEdgeLabel edgeLabel = (TSEEdgeLabel)iter.next();
                edgeLabelOwners.add(edgeLabel.getOwner());
            }
            // Clearing the old selection first leaves only the copies selected.
            graphManager.getGraphWindow().deselectAll(true);
            setSelectionState(true);
            graphManager.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }
    }

    protected void undoAction() throws Throwable
    {
        // Keeps the caller's current flag so it can be put back once the removal is done.
        boolean currentCompressMetaEdges =
                                        graphManager.isCompressMetaEdges();
        graphManager.setCompressMetaEdges(compressMetaEdgesSaved);

        // Copies are deselected while still in the graph; this also fires a selection-change
        // event.
        setSelectionState(false);
        // Edges go before nodes, and labels last; each removal uses the object's owner at this
        // moment, not the recorded one.
        Iterator iter = edges.iterator();
        while (iter.hasNext())
        {
            TSEEdge edge = (TSEEdge)iter.next();
            TSEGraph graph = (TSEGraph)edge.getOwner();
            graph.remove(edge);
        }
        iter = nodes.iterator();
        while (iter.hasNext())
        {
            TSENode node = (TSENode)iter.next();
            TSEGraph graph = (TSEGraph)node.getOwner();
            graph.remove(node);
        }
        iter = nodeLabels.iterator();
        while (iter.hasNext())
        {
            TSENodeLabel nodeLabel = (TSENodeLabel)iter.next();
            // Node-label owners are cast to TSENode here, as edge-label owners are cast to TSEEdge
            // below.
            TSENode node = (TSENode)nodeLabel.getOwner();
            node.remove(nodeLabel);
        }
        iter = edgeLabels.iterator();
        while (iter.hasNext())
        {
            TSEEdgeLabel edgeLabel = (TSEEdgeLabel)iter.next();
            TSEEdge edge = (TSEEdge)edgeLabel.getOwner();
            edge.remove(edgeLabel);
        }
        // A graph-change event fires only if at least one object was duplicated.
        if ((!nodes.isEmpty() || !edges.isEmpty() ||
             !nodeLabels.isEmpty() || !edgeLabels.isEmpty()))
        {
            graphManager.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }

        graphManager.setCompressMetaEdges(currentCompressMetaEdges);
        // Margins go back to the values saved at the start of doAction.
        restoreMargins ();
    }

    protected void redoAction() throws Throwable
    {
        boolean currentCompressMetaEdges =
                                        graphManager.isCompressMetaEdges();
        graphManager.setCompressMetaEdges(compressMetaEdgesSaved);
        // Nodes are reinserted before edges, and both before labels, walking each owner iterator
        // in step with its object iterator.
        Iterator iter = nodes.iterator();
        Iterator ownerIter = nodeOwners.iterator();
        while (iter.hasNext())
        {
            TSENode node = (TSENode)iter.next();
            TSEGraph graph = (TSEGraph)ownerIter.next();
            graph.insert(node);
            node.setSelected(true);
        }
        iter = edges.iterator();
        ownerIter = edgeOwners.iterator();
        while (iter.hasNext())
        {
            TSEEdge edge = (TSEEdge)iter.next();
            TSEGraph graph = (TSEGraph)ownerIter.next();
            graph.insert(edge);
        }
        iter = nodeLabels.iterator();
        ownerIter = nodeLabelOwners.iterator();
        while (iter.hasNext())
        {
            TSENodeLabel nodeLabel = (TSENodeLabel)iter.next();
            TSENode node = (TSENode)ownerIter.next();
            node.insert(nodeLabel);
        }
        iter = edgeLabels.iterator();
        ownerIter = edgeLabelOwners.iterator();
        while (iter.hasNext())
        {
            TSEEdgeLabel edgeLabel = (TSEEdgeLabel)iter.next();
            TSEEdge edge = (TSEEdge)ownerIter.next();
            edge.insert(edgeLabel);
        }
        // Deselecting everything and then selecting the copies makes the copies the whole
        // selection again.
        graphManager.getGraphWindow().deselectAll(true);
        setSelectionState(true);
        if ((!nodes.isEmpty() || !edges.isEmpty() ||
             !nodeLabels.isEmpty() || !edgeLabels.isEmpty()))
        {
            graphManager.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, true);
        }
        graphManager.setCompressMetaEdges(currentCompressMetaEdges);
    }

    /**
     * Sets the selection flag on every copied node with its labels, on every copied edge with its
     * bends and labels, and on each directly copied label. It then fires a single selection-change
     * event.
     */
    private void setSelectionState(boolean select)
    {
        Iterator iter = nodes.iterator();
        while (iter.hasNext())
        {
            TSENode node = (TSENode)iter.next();
            node.setSelected(select);
            Iterator labelIter = node.labels().iterator();
            while (labelIter.hasNext())
            {
                TSENodeLabel nodeLabel = (TSENodeLabel)labelIter.next();
                nodeLabel.setSelected(select);
            }
        }
        iter = edges.iterator();
        while (iter.hasNext())
        {
            TSEEdge edge = (TSEEdge)iter.next();
            // An intergraph edge that is not viewable is replaced by its meta edge when the
            // manager has one. Otherwise the hidden edge itself is used.
            if (edge.isIntergraphEdge() && !edge.isViewable())
            {
                TSEEdge metaEdge = (TSEEdge)graphManager.getMetaEdge(edge);
                if (metaEdge != null)
                {
                    edge = metaEdge;
                }
            }
            edge.setSelected(select);
            Iterator bends = edge.bendIterator();
            while (bends.hasNext())
            {
                TSEPNode bend = (TSEPNode)bends.next();
                bend.setSelected(select);
            }
            Iterator labelIter = edge.labels().iterator();
            while (labelIter.hasNext())
            {
                TSEEdgeLabel edgeLabel = (TSEEdgeLabel)labelIter.next();
                edgeLabel.setSelected(select);
            }
        }
        iter = nodeLabels.iterator();
        while (iter.hasNext())
        {
            TSENodeLabel nodeLabel = (TSENodeLabel)iter.next();
            nodeLabel.setSelected(select);
        }
        iter = edgeLabels.iterator();
        while (iter.hasNext())
        {
            TSEEdgeLabel edgeLabel = (TSEEdgeLabel)iter.next();
            edgeLabel.setSelected(select);
        }
        // One selection-change event covers all the flag changes made above.
        graphManager.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.SELECTION_CHANGE, false);
    }

    /**
     * Disposes every copy recorded by doAction, in the order nodes, edges, node labels, edge
     * labels.
     */
    protected void undoCleanup()
    {
        Iterator iter = nodes.iterator();
        while (iter.hasNext())
        {
            TSENode node = (TSENode)iter.next();
            node.dispose();
        }
        iter = edges.iterator();
        while (iter.hasNext())
        {
            TSEEdge edge = (TSEEdge)iter.next();
            edge.dispose();
        }
        iter = nodeLabels.iterator();
        while (iter.hasNext())
        {
            TSENodeLabel nodeLabel = (TSENodeLabel)iter.next();
            nodeLabel.dispose();
        }
        iter = edgeLabels.iterator();
        while (iter.hasNext())
        {
            TSEEdgeLabel edgeLabel = (TSEEdgeLabel)iter.next();
            edgeLabel.dispose();
        }
    }

    /**
     * Builds the list of nested graphs under the main display graph and stores four constant
     * margins per graph. Each array holds left at 0, right at 1, bottom at 2 and top at 3.
     */
    private void saveMargins()
    {
        if (graphManager != null)
        {
            nestedGraphs = new Vector ();
            savedMargins = new Vector ();
            TSNestingManager.buildNestedGraphList (graphManager.getMainDisplayGraph (),
                                                   nestedGraphs, false);
            if (nestedGraphs != null)
            {
                Iterator iter = nestedGraphs.iterator ();
                while (iter.hasNext ())
                {
                    TSEGraph graph = (TSEGraph) iter.next ();
                    double margins[] = new double [4];
                    TSGraphTailor tailor = graph.getTailor ();
                    margins [0] = tailor.getLeftConstantMargin ();
                    margins [1] = tailor.getRightConstantMargin ();
                    margins [2] = tailor.getBottomConstantMargin ();
                    margins [3] = tailor.getTopConstantMargin ();
                    savedMargins.add (margins);
                }
            }
        }
    }

    /**
     * Writes the saved constant margins back to each nested graph. The original margins are read
     * before the constant setters and written back afterwards, so their current values survive the
     * restore. Each graph then recomputes its bounds.
     */
    private void restoreMargins()
    {
        if (nestedGraphs != null)
        {
            Iterator iter = nestedGraphs.iterator ();
            // Advances in step with the graph iterator, relying on the two lists built by
            // saveMargins having equal length.
            Iterator marginIter = savedMargins.iterator ();
            while (iter.hasNext ())
            {
                TSEGraph graph = (TSEGraph) iter.next ();
                TSGraphTailor tailor = graph.getTailor ();
                double margins [] = (double [])marginIter.next ();
                double leftMargin = tailor.getOriginalLeftConstantMargin ();
                double rightMargin = tailor.getOriginalRightConstantMargin ();
                double bottomMargin = tailor.getOriginalBottomConstantMargin ();
                double topMargin = tailor.getOriginalTopConstantMargin ();
                tailor.setLeftConstantMargin (margins [0]);
                tailor.setRightConstantMargin (margins [1]);
                tailor.setBottomConstantMargin (margins [2]);
                tailor.setTopConstantMargin (margins [3]);
                tailor.setOriginalLeftConstantMargin (leftMargin);
                tailor.setOriginalRightConstantMargin (rightMargin);
                tailor.setOriginalBottomConstantMargin (bottomMargin);
                tailor.setOriginalTopConstantMargin (topMargin);
                graph.updateBounds ();
            }
        }
    }
}
