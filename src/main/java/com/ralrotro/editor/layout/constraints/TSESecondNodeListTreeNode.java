/*
 * List entry for a constraint's second node list, shown under a fixed translated label.
 */
package com.ralrotro.editor.layout.constraints;

import com.ralrotro.layout.property.TSBaseLayoutConstraintProperty;
import com.ralrotro.layout.property.TSHasTwoNodeListsConstraint;

public class TSESecondNodeListTreeNode extends TSENodeListTreeNode
{

    public TSESecondNodeListTreeNode(TSBaseLayoutConstraintProperty constraint, TSEBaseLayoutConstraintsDialog layoutConstraintsDialog)
    {
        super(constraint, layoutConstraintsDialog);
        // For constraints without two node lists, items keeps whatever the superclass constructor
        // assigned.
        if(constraint instanceof TSHasTwoNodeListsConstraint)
        {
            items = ((TSHasTwoNodeListsConstraint)constraint).getSecondList();
        }
        setUserObject(dialog.translateText("Second_Node_List"));
    }
}
