package com.ralrotro.editor.layout.constraints;

import javax.swing.JPopupMenu;

/**
 * This class represents a node of the tree view of the constraints which stands
 * for a type of constraints.
 */
public class TSEConstraintTreeNode extends TSETreeNode
{


    /**
     * Constructor.
     *
     * @param name name of the tree node
     * @param dlg dialog containing the tree which contain this node
     */
    public TSEConstraintTreeNode(String name, TSEBaseLayoutConstraintsDialog dlg)
    {
        super(name, dlg);
        // The tooltip is computed once, after the base constructor, from the node's text at that
        // moment. Later renames do not update it.
        toolTip = createToolTip();
    }


    /**
     * Method is executed when the node has been selected.
     * It shows the New button in the toolbar.
     */
    public void onSelect()
    {
        constraintsDialog.resetToolBar();
        // A constraint type node offers only the New button, to create a constraint of this type.
        constraintsDialog.addToToolbar(constraintsDialog.getNewButton());
        constraintsDialog.getToolBar().revalidate();
        constraintsDialog.getToolBar().repaint();
    }

    public static final String NEW = "New";
 
    
    /**
     * Returns the context menu for this tree node.
     */
    public JPopupMenu getPopupMenu()
    {
        return constraintsDialog.getConstraintTypeMenu();
    }

    /**
     * Creates the descriptive tooltip text for this constraint.
     */
    protected String createToolTip()
    {
        // The type's description is looked up by the node's display text, so the text must match a
        // type the dialog knows.
        return constraintsDialog.getDescriptionForType(toString());
    }
}
