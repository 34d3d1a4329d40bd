package com.ralrotro.editor.layout.constraints;

import com.ralrotro.layout.property.TSBaseLayoutConstraintProperty;

import java.util.List;

import javax.swing.JPopupMenu;

/**
 * A tree node which stores data about its parent's (constraint)
 * list members.
 */
public abstract class TSEListTreeNode extends TSELayoutConstraintTreeNode
{
    /**
     * Constructor.
     *
     * @param constraint the constraint owning the list
     * @param dlg dialog containing the tree which contain this node
     */
    public TSEListTreeNode(TSBaseLayoutConstraintProperty constraint, TSEBaseLayoutConstraintsDialog dlg)
    {
        // The superclass names the node after the constraint. Subclasses then replace the label,
        // and the setUserObject override keeps the constraint's name intact.
        super(constraint, dlg);
        // The inherited createToolTip returns null, so list nodes have no tooltip unless a
        // subclass overrides it.
        toolTip = createToolTip();
    }


    /**
     * Method is executed when the node has been selected.
     * It shows the list buttons in the toolbar and highlights the objects of the list.
     */
    public void onSelect()
    {
        constraintsDialog.resetToolBar();
        constraintsDialog.addToToolbar(constraintsDialog.getAddSelectedButton());
        constraintsDialog.addToToolbar(constraintsDialog.getAssignSelectedButton());
        constraintsDialog.addToToolbar(constraintsDialog.getDeleteAllButton());

        constraintsDialog.getToolBar().revalidate();
        constraintsDialog.getToolBar().repaint();
        // Only this list's objects are highlighted, unlike a constraint node, which highlights
        // both lists.
        constraintsDialog.highlightObjects(this);
        
    }

    public static final String ADD_SELECTED = "Add Selected";
    public static final String ASSIGN_SELECTED = "Assign Selected";
    public static final String DELETE_ALL = "Delete All";
    /**
     * Null until a subclass constructor assigns it, and it stays null when the constraint kind
     * does not match that subclass.
     */
    List items;

    /**
     * Returns the context menu for this tree node.
     */
    public JPopupMenu getPopupMenu()
    {
        return constraintsDialog.getListMenu();
    }


    /**
     * Returns the objects belonging to this node.
     *
     * @return All objects belonging to this node.
     */
    public List getList()
    {
        // May return null, for the reason given at the items field.
        return items;
    }
}
