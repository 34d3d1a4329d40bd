/*
 * Shows the first of the two node lists of a two-list constraint in the constraints tree, under a
 * translated label.
 */
package com.ralrotro.editor.layout.constraints;

import com.ralrotro.layout.property.TSBaseLayoutConstraintProperty;
import com.ralrotro.layout.property.TSHasTwoNodeListsConstraint;

class TSEFirstNodeListTreeNode extends TSENodeListTreeNode
{
    public TSEFirstNodeListTreeNode(TSBaseLayoutConstraintProperty constraint, TSEBaseLayoutConstraintsDialog dialog)
    {
        super(constraint, dialog);
        if (constraint instanceof TSHasTwoNodeListsConstraint) {
            items = ( (TSHasTwoNodeListsConstraint)constraint ).getFirstList();
        }
        // For a list node, setting this label does not rename the constraint.
        this.setUserObject(constraintsDialog.translateText("First_Node_List"));
    }
}
