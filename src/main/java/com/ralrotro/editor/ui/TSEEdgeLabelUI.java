/*
 * Ties an edge label to the UI that draws it, keeping one owner label that both owner getters
 * return and pushing the label's text into the UI whenever an owner is set.
 */
package com.ralrotro.editor.ui;

import com.ralrotro.editor.TSEEdgeLabel;
import com.ralrotro.editor.TSEObject;

/**
 * The UI for edge labels, which defines the rendering, drawing,
 * selection, etc. capabilities.
 */
public abstract class TSEEdgeLabelUI extends TSELabelUI
{
    /**
     * Returns the owner of this UI.
     */
    public TSEObject getOwner()
    {
        // This is the same label as getOwnerLabel, typed as TSEObject for the base UI.
        return ownerLabel;
    }


    /**
     * Returns the edge label this UI draws.
     */
    public TSEEdgeLabel getOwnerLabel()
    {
        return ownerLabel;
    }


    /**
     * Sets the edge label this UI draws, and updates the text from it.
     *
     * @param owner the owner label, or <code>null</code>.
     */
    public void setOwner(TSEEdgeLabel owner)
    {
        ownerLabel = owner;
        if (ownerLabel != null)
        {
            // The UI's text is refreshed right away, so it matches the new label before any
            // drawing; a null owner leaves the text as it was.
            onTextChanged(ownerLabel.getText());
        }
    }


    /**
     * Nullifies the owner so that it does not point to a label anymore.
     */
    protected void nullifyOwner()
    {
        ownerLabel = null;
    }


    private TSEEdgeLabel ownerLabel;
}
