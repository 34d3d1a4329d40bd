/*
 * Shows one edge from a constraint's list in the constraints tree, under the translated default
 * name, with a tool tip that names the owning constraint.
 */
package com.ralrotro.editor.layout.constraints;

import com.ralrotro.editor.TSEEdge;
import com.ralrotro.layout.property.TSBaseLayoutConstraintProperty;

/**
 * This represents an edge.
 */
public class TSEEdgeTreeNode extends TSEObjectTreeNode
{
    public TSEEdgeTreeNode(TSBaseLayoutConstraintProperty constraint, TSEEdge object, TSEBaseLayoutConstraintsDialog dialog)
    {
        super(constraint, object, dialog);
    }
    
    
    /**
     * Get the default name for this type of object.
     */
    public String getDefaultName()
    {
    	return constraintsDialog.translateText("Edge");
    }
    
    
    /**
     * Uses the constraint's name at the time it is called, and is called again for each child when
     * the constraint node is renamed; returns null while the dialog hides tool tips.
     */
    protected String createToolTip()
    {
        if (constraintsDialog.isShowingToolTips() == true)
        {
            return constraintsDialog.translateText("This_edge_belongs_to") + " " +  constraint.getName();
        }
        else
        {
            return null;
        }
    }
}
