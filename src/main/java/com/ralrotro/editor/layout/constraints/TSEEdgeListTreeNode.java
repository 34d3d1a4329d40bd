package com.ralrotro.editor.layout.constraints;

import com.ralrotro.layout.property.TSBaseLayoutConstraintProperty;
import com.ralrotro.layout.property.TSHasOneEdgeListConstraint;

/**
 * A tree node which holds the edge list of a constraint.
 */
public class TSEEdgeListTreeNode extends TSEListTreeNode
{

	/**
	 * constructor
	 *
	 * @param constraint The constraint owning this node
	 */
	public TSEEdgeListTreeNode(TSBaseLayoutConstraintProperty constraint, TSEBaseLayoutConstraintsDialog dialog)
	{
		super(constraint, dialog);
		// For other constraint kinds items stays null, and getList then returns null.
		if (constraint instanceof TSHasOneEdgeListConstraint) {
			items = ( (TSHasOneEdgeListConstraint)constraint ).getList();
		}
		// The override in TSELayoutConstraintTreeNode skips list nodes, so this label does not
		// rename the constraint.
		this.setUserObject(constraintsDialog.translateText("Edge_List"));
	}

}
