package com.ralrotro.editor;

/**
 * An object of the graph editor that is drawn through a user interface
 * object and that can be selected in a graph window.
 */
public interface TSEObject {

    /**
     * Returns the UI of the object.
     * @return the UI of the object.
     */
    public TSEObjectUI getUI();

    /**
     * Sets the specified UI to this object. The UI is told that this object
     * is its owner.
     * @param ui the UI of this object.
     */
    public void setUI(TSEObjectUI ui);

    /**
     * Determines if the object is currently selected.
     * @return <code>true</code> if the object is selected; <code>false</code>
     *         otherwise.
     */
    public boolean isSelected();

    /**
     * Sets the selection of this object according to the specified value.
     * @param value <code>true</code> to select; <code>false</code> to deselect.
     */
    public void setSelected(boolean value);

    /**
     * Returns the tool tip text of the object.
     * @return the tool tip text of the object.
     */
    public String getToolTipText();
}
