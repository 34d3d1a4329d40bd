/*
 * Tree leaf for one node in a layout constraint, labelled by the node's tag or the translated
 * default "Node", with a tooltip that names the owning constraint.
 */
package com.ralrotro.editor.layout.constraints;

import com.ralrotro.editor.TSENode;
import com.ralrotro.layout.property.TSBaseLayoutConstraintProperty;

public class TSENodeTreeNode extends TSEObjectTreeNode
{

    public TSENodeTreeNode(TSBaseLayoutConstraintProperty constraint, TSENode node, TSEBaseLayoutConstraintsDialog dialog)
    {
        super(constraint, node, dialog);
    }

    /**
     * Called from the superclass constructor when the node has no tag, so it may use only fields
     * that are already set at that point.
     */
    public String getDefaultName()
    {
        return dialog.translateText("Node");
    }

    protected String createToolTip()
    {
        if(dialog.isShowingToolTips())
            return (new StringBuffer()).append(dialog.translateText("This_node_belongs_to")).append(" ").append(constraint.getName()).toString();
        else
            return null;
    }

}
