package com.ralrotro.editor.layout.constraints;

/**
 * This represents a category tree node.
 */
public class TSECategoryTreeNode extends TSETreeNode
{


    public TSECategoryTreeNode(String name, TSEBaseLayoutConstraintsDialog dialog)
    {
        super(name, dialog);
    }


    /**
     * Method is executed when the node has been selected.
     * It restores the toolbar to the default state.
     */
    public void onSelect()
    {
        // A category node offers no actions, so the toolbar is cleared and then revalidated and
        // repainted to drop the old buttons.
        constraintsDialog.resetToolBar();
        constraintsDialog.getToolBar().revalidate();
        constraintsDialog.getToolBar().repaint();
    }

}
