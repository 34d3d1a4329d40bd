/*
 * Base of the constraint dialog's tree entries. It holds the dialog reference and a precomputed
 * tooltip, and gives hooks for selection and popup menus that subclasses override.
 */
package com.ralrotro.editor.layout.constraints;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class TSETreeNode extends DefaultMutableTreeNode
{

    TSEBaseLayoutConstraintsDialog dialog;
    TSEBaseLayoutConstraintsDialog constraintsDialog;
    protected String toolTip;

    public TSETreeNode(Object userObject, TSEBaseLayoutConstraintsDialog layoutConstraintsDialog)
    {
        super(userObject);
        dialog = layoutConstraintsDialog;
        // dialog and constraintsDialog hold the same reference; the subclasses here read dialog.
        constraintsDialog = layoutConstraintsDialog;
    }

    public boolean isLeaf()
    {
        return false;
    }

    public abstract void onSelect();

    public TSEBaseLayoutConstraintsDialog getLayoutConstraintsDialog()
    {
        return dialog;
    }

    public List getChildren()
    {
        // Returns the live child Vector when children exist; otherwise it returns a fresh empty
        // list, so adding to that list attaches no child.
        if(children == null)
            return new LinkedList();
        else
            return children;
    }

    protected String createToolTip()
    {
        return null;
    }

    public String getToolTipText()
    {
        return toolTip;
    }

    public JPopupMenu getPopupMenu()
    {
        return null;
    }
}
