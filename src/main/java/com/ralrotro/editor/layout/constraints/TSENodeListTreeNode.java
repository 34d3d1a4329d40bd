/*
 * Shows a constraint's single node list in the constraints tree under a translated label, and
 * takes its items from the constraint.
 */
package com.ralrotro.editor.layout.constraints;

import com.ralrotro.layout.property.TSBaseLayoutConstraintProperty;
import com.ralrotro.layout.property.TSHasOneNodeListConstraint;

public class TSENodeListTreeNode extends TSEListTreeNode
{
    public TSENodeListTreeNode(TSBaseLayoutConstraintProperty constraint, TSEBaseLayoutConstraintsDialog dialog)
    {
        super(constraint, dialog);
        // Other constraint types leave items null, so getList returns null.
        if (constraint instanceof TSHasOneNodeListConstraint) {
            items = ( (TSHasOneNodeListConstraint)constraint ).getList();
        }
        this.setUserObject(constraintsDialog.translateText("Node_List"));
    }
}
