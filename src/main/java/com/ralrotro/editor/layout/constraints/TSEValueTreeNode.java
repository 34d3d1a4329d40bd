/*
 * Leaf tree entry that shows one labelled constraint value, such as "Priority: 3". It also holds
 * an action string, and the dialog's description of that action becomes the tooltip.
 */
package com.ralrotro.editor.layout.constraints;

import com.ralrotro.layout.property.TSBaseLayoutConstraintProperty;

import javax.swing.JPopupMenu;

public class TSEValueTreeNode extends TSELayoutConstraintTreeNode
{

    static final String EDIT_PRIORITY = "Edit Priority";
    static final String EDIT_LEVEL = "Edit Level";
    static final String EDIT_LEVEL_RANGE = "Edit Level Range";
    static final String EDIT_DISTANCE = "Edit Distance";
    static final String FULFILLED = "Fulfilled";
    String label;
    String value;
    String action;

    public TSEValueTreeNode(TSBaseLayoutConstraintProperty constraint, String action, String label, String value, TSEBaseLayoutConstraintsDialog dialog)
    {
        super(constraint, dialog);
        // The label is set before setValue because setValue rebuilds the display text from it, and
        // action is set before createToolTip because createToolTip looks it up.
        this.label = label;
        setValue(value);
        this.action = action;
        toolTip = createToolTip();
    }

    public void onSelect()
    {
        // Unlike object entries, no buttons are added after the reset.
        dialog.resetToolBar();
        dialog.getToolBar().revalidate();
        dialog.getToolBar().repaint();
    }

    public boolean isLeaf()
    {
        return true;
    }

    public void setValue(String newValue)
    {
        value = newValue;
        reset();
    }

    public String getValue()
    {
        return value;
    }

    public void reset()
    {
        // The display text is label, colon, space, value; for example, label "Level" and value "2"
        // give "Level: 2", and a null value shows as "null".
        setUserObject((new StringBuffer()).append(getLabel()).append(": ").append(getValue()).toString());
    }

    public String getAction()
    {
        return action;
    }

    public String getLabel()
    {
        return label;
    }

    public JPopupMenu getPopupMenu()
    {
        return null;
    }

    protected String createToolTip()
    {
        return dialog.getDescriptionForType(action);
    }

}
