/*
 * Base for leaf tree entries that each stand for one graph object inside a layout constraint. The
 * constructor picks the shown label from the object's tag, or from the subclass default name, and
 * builds the tooltip once. Selecting the entry rebuilds the dialog toolbar around the remove
 * button. The owning list entry is attached afterwards through setParentNode.
 */
package com.ralrotro.editor.layout.constraints;

import com.ralrotro.editor.TSEObject;
import com.ralrotro.graph.TSGraphObject;
import com.ralrotro.layout.property.TSBaseLayoutConstraintProperty;

import javax.swing.JPopupMenu;

public abstract class TSEObjectTreeNode extends TSELayoutConstraintTreeNode
{

    TSEObject object;
    TSEListTreeNode parentNode;
    public static final String REMOVE = "Remove";

    public TSEObjectTreeNode(TSBaseLayoutConstraintProperty constraint, TSEObject object, TSEBaseLayoutConstraintsDialog dialog)
    {
        super(constraint, dialog);
        this.object = object;
        // The object must be a graph object; otherwise this cast throws ClassCastException.
        Object tag = ((TSGraphObject)object).getTag();
        if(tag != null)
            setUserObject(tag);
        else
            setUserObject(getDefaultName());
        // The tooltip is computed only once here, so turning tooltips on or off in the dialog
        // later does not change nodes that already exist.
        toolTip = createToolTip();
    }

    public void onSelect()
    {
        dialog.resetToolBar();
        dialog.addToToolbar(dialog.getRemoveButton());
        dialog.highlightSelectedObjects();
        dialog.getToolBar().revalidate();
        dialog.getToolBar().repaint();
    }

    public JPopupMenu getPopupMenu()
    {
        return dialog.getGraphObjectMenu();
    }

    public boolean isLeaf()
    {
        return true;
    }

    public TSEObject getObject()
    {
        return object;
    }

    public abstract String getDefaultName();

    void setParentNode(TSEListTreeNode parentNode)
    {
        this.parentNode = parentNode;
    }

    public TSEListTreeNode getParentNode()
    {
        return parentNode;
    }

    protected String createToolTip()
    {
        if(dialog.isShowingToolTips())
            return (new StringBuffer()).append(dialog.translateText("This_object_belongs_to")).append(" ").append(constraint.getName()).toString();
        else
            return null;
    }

}
