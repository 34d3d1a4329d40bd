/*
 * Represents one layout constraint in the constraints tree, and the list nodes extend it. After
 * construction, init reads the interfaces the constraint implements and asks the dialog to build
 * child rows: first the value rows, then a fulfilled row, then one node for each object list,
 * which the dialog's addObjects fills. Selecting the node shows the Discard button and highlights
 * every object in its lists. Renaming the node renames the constraint itself and fires a graph
 * change event on the window.
 */
package com.ralrotro.editor.layout.constraints;

import com.ralrotro.editor.TSEGraphChangeEvent;
import com.ralrotro.layout.property.TSBaseLayoutConstraintProperty;
import com.ralrotro.layout.property.TSHasDistanceConstraint;
import com.ralrotro.layout.property.TSHasLevelConstraint;
import com.ralrotro.layout.property.TSHasLevelRangeConstraint;
import com.ralrotro.layout.property.TSHasOneEdgeListConstraint;
import com.ralrotro.layout.property.TSHasOneNodeListConstraint;
import com.ralrotro.layout.property.TSHasPriorityConstraint;
import com.ralrotro.layout.property.TSHasTwoNodeListsConstraint;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPopupMenu;

/**
 * A tree node which represents a single layout constraint, its values
 * and its lists of objects.
 */
public class TSELayoutConstraintTreeNode extends TSETreeNode
{
    /**
     * The constructor uses this constraint's name as the node's first label, so the constraint
     * must not be null.
     */
    TSBaseLayoutConstraintProperty constraint;
    /**
     * Set by init to the last list node it creates from the node, edge and first node lists. It
     * stays null until init runs, and also when the constraint has none of these lists.
     */
    TSEListTreeNode firstListTreeNode;
    /**
     * Set only for constraints with two node lists; getAllChildTreeNodes skips it while it is
     * null.
     */
    TSEListTreeNode secondListTreeNode;

    /**
     * Constructor.
     */
    public TSELayoutConstraintTreeNode(TSBaseLayoutConstraintProperty constraint, TSEBaseLayoutConstraintsDialog dlg)
    {
        super(constraint.getName(), dlg);
        this.constraint = constraint;
    }


    /**
     * Method is executed when the node has been selected.
     * It shows the Discard button and highlights the objects of the constraint.
     */
    public void onSelect()
    {
        constraintsDialog.resetToolBar();
        constraintsDialog.addToToolbar(constraintsDialog.getDiscardButton());
        // Highlights the objects of both lists at once, using the combined list from
        // getAllChildTreeNodes.
        constraintsDialog.highlightObjects(getAllChildTreeNodes());
        constraintsDialog.getToolBar().revalidate();
        constraintsDialog.getToolBar().repaint();

    }

    public static final String DISCARD = "Discard";

    /**
     * Returns the context menu for this tree node.
     */
    public JPopupMenu getPopupMenu()
    {
        return constraintsDialog.getConstraintMenu();
    }

    /**
     * Creates the child nodes of this constraint node.
     */
    public void init() {
        // Each of these stays null unless the constraint implements the matching interface, so a
        // constraint only gets the rows that apply to it.
        List nodeList = null;
        List firstList = null;
        List secondList = null;
        List edgeList = null;
        TSEValueTreeNode priorityValue = null;
        TSEValueTreeNode distanceValue = null;
        TSEValueTreeNode levelValue = null;
        TSEValueTreeNode levelRangeValue = null;

        if (getConstraint() instanceof TSHasPriorityConstraint) {
            int priority = ((TSHasPriorityConstraint) getConstraint()).getPriority();
            priorityValue = constraintsDialog.newValueTreeNode( getConstraint(), "Edit Priority", constraintsDialog.translateText("Priority"), String.valueOf(priority) );
        }
        if (getConstraint() instanceof TSHasLevelConstraint) {
        	TSHasLevelConstraint levelConstraint = (TSHasLevelConstraint) getConstraint();
        	// When the level is ignored, no level row is created at all.
        	if (!levelConstraint.isLevelIgnored()) {
	            int level = levelConstraint.getLevel();
	            levelValue = constraintsDialog.newValueTreeNode( getConstraint(), "Edit Level", constraintsDialog.translateText("Level_Number"), String.valueOf(level) );
        	}
        }
        if (getConstraint() instanceof TSHasLevelRangeConstraint) {
            int range = ((TSHasLevelRangeConstraint) getConstraint()).getLevelRange();
        	levelRangeValue = constraintsDialog.newValueTreeNode( getConstraint(), "Edit Level Range", constraintsDialog.translateText("Level_Range"), String.valueOf(range) );
        }
        if (getConstraint() instanceof TSHasDistanceConstraint) {
            int distance = ((TSHasDistanceConstraint) getConstraint()).getDistance();        	
        	distanceValue = constraintsDialog.newValueTreeNode( getConstraint(), "Edit Distance", constraintsDialog.translateText("Distance"), String.valueOf(distance) );
        }
        // Rows are added in the order priority, distance, level, level range. This differs from
        // the order they are built above, and the tree shows the added order.
        if (priorityValue != null)
            this.add(priorityValue);
        if (distanceValue != null)
            this.add(distanceValue);
        if (levelValue != null)
            this.add(levelValue);
        if (levelRangeValue != null)
            this.add(levelRangeValue);
        // The Yes or No text reflects isFulfilled at the moment init runs.
        String fulfilledValue;
        if (constraint.isFulfilled())
        	fulfilledValue = constraintsDialog.translateText("Yes");
        else
            fulfilledValue = constraintsDialog.translateText("No");


        TSEValueTreeNode fulfillValue = constraintsDialog.newValueTreeNode( getConstraint(), "Fulfilled", constraintsDialog.translateText("Fulfilled"), fulfilledValue );
        // The fulfilled row is stored both in the dialog's fulfilledTreeNodes collection and in
        // this node's own field.
        constraintsDialog.fulfilledTreeNodes.add( fulfillValue );
        setFulfilledTreeNode(fulfillValue);

        this.add(fulfillValue);

        if (getConstraint() instanceof TSHasOneNodeListConstraint) {
            nodeList = ((TSHasOneNodeListConstraint) getConstraint()).getList();
        }
        if (getConstraint() instanceof TSHasOneEdgeListConstraint) {
            edgeList = ((TSHasOneEdgeListConstraint) getConstraint()).getList();
        }
        if (getConstraint() instanceof TSHasTwoNodeListsConstraint) {
            TSHasTwoNodeListsConstraint twoListsConstraint = (TSHasTwoNodeListsConstraint) getConstraint();
            firstList = twoListsConstraint.getFirstList();
            secondList = twoListsConstraint.getSecondList();
        }
        // Each list the constraint has gets its own node. firstListTreeNode keeps the last one
        // created, in the order node list, edge list, first node list; a constraint with both a
        // node list and an edge list ends up with the edge list node there.
        if (nodeList != null) {
            TSENodeListTreeNode node = constraintsDialog.newNodeListTreeNode(getConstraint());
            this.add(node);
            constraintsDialog.addObjects(node, nodeList);
            firstListTreeNode = node;
        }
        if ( edgeList != null )
        {
            TSEEdgeListTreeNode node = constraintsDialog.newEdgeListTreeNode( getConstraint() );
            this.add( node );
            constraintsDialog.addObjects( node, edgeList );
            firstListTreeNode = node;
        }
        if ( firstList != null )
        {
            TSEFirstNodeListTreeNode nodeOfFirstList = constraintsDialog.newFirstNodeListTreeNode( getConstraint() );
            this.add( nodeOfFirstList );
            constraintsDialog.addObjects( nodeOfFirstList, firstList );
            firstListTreeNode = nodeOfFirstList;
        }
        if (secondList != null) {
            TSESecondNodeListTreeNode node = constraintsDialog.newSecondNodeListTreeNode(getConstraint());
            this.add(node);
            constraintsDialog.addObjects(node, secondList);
            secondListTreeNode = node;
        }
    }

    public TSBaseLayoutConstraintProperty getConstraint()
    {
        return constraint;
    }
    public TSEListTreeNode getFirstListTreeNode()
    {
        return firstListTreeNode;
    }
    public TSEListTreeNode getSecondListTreeNode()
    {
        return secondListTreeNode;
    }

    /**
     * Constraint nodes have no tooltip.
     */
    protected String createToolTip()
    {
        return null;
    }


    /* (non-Javadoc)
     * @see com.ralrotro.editor.layout.constraints.TSETreeNode#setUserObject(java.lang.Object)
     */
    public void setUserObject( Object o )
    {
        // For value, list or object nodes, only the label is set. For any other node, the new text
        // becomes the constraint's name.
        if ((this instanceof TSEValueTreeNode) || (this instanceof TSEListTreeNode) || (this instanceof TSEObjectTreeNode))
        {
            // Do nothing
        }
        else
        {
            getConstraint().setName( o.toString() );
            
            // Child tool tips contain the constraint name, as in TSEEdgeTreeNode, so each one is
            // rebuilt after a rename; every child here is expected to be a TSEObjectTreeNode.
            List children = getAllChildTreeNodes();
            TSEObjectTreeNode child;
            
            for ( Iterator i = children.iterator(); i.hasNext(); )
            {
                child = (TSEObjectTreeNode)i.next();
                child.toolTip = child.createToolTip();
            }
            constraintsDialog.getGraphWindow().fireGraphChangeEvent(TSEGraphChangeEvent.GRAPH_CHANGE, false);
        }
        super.setUserObject( o );
    }
    /**
     * Returns a new flat list with the first list node's children followed by the second's. It
     * needs init to have set firstListTreeNode.
     */
    public List getAllChildTreeNodes()
    {
        List results = new LinkedList();
        results.addAll( getFirstListTreeNode().getChildren() );
        if (getSecondListTreeNode() != null)
        {
            results.addAll( getSecondListTreeNode().getChildren() );
        }

        return results;
    }
    public TSEValueTreeNode getFulfilledTreeNode()
    {
        return fulfilledTreeNode;
    }
    /**
     * @param node the tree node which shows whether the constraint is fulfilled
     */
    void setFulfilledTreeNode( TSEValueTreeNode node )
    {
        fulfilledTreeNode = node;
    }
    /**
     * Row showing whether the constraint is fulfilled; init sets it once.
     */
    TSEValueTreeNode fulfilledTreeNode;
}
