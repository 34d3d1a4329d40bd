/*
 * Holds one inspector value together with an editable flag. The subclasses shown here add labelled
 * choices, numeric bounds or file filters on top of it.
 */
package com.ralrotro.editor.inspector;

/**
 * The value of one inspector entry.
 */
public class TSEInspectorProperty
{
    /**
     * The value of the entry.
     */
    private Object value;

    /**
     * Whether the inspector lets the user change the value.
     */
    private boolean editable;


    /**
     * Constructs an editable inspector property.
     *
     * @param value the value of the entry.
     */
    public TSEInspectorProperty(Object value)
    {
        this(value, true);
    }


    /**
     * Constructs an inspector property.
     *
     * @param value    the value of the entry.
     * @param editable whether the user may change the value.
     */
    public TSEInspectorProperty(Object value, boolean editable)
    {
        // Both arguments are stored as given, so a null value is kept and getValue returns null.
        this.value = value;
        this.editable = editable;
    }


    /**
     * Returns the value of the entry.
     *
     * @return the value.
     */
    public Object getValue()
    {
        return value;
    }
}
