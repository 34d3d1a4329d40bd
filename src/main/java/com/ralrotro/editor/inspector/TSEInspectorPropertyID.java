/*
 * Pairs a display label with a value class to name one inspector entry. equals and hashCode are
 * inherited from Object.
 */
package com.ralrotro.editor.inspector;

/**
 * Identifies one inspector entry: its label and the type of its value.
 * IDs are compared by identity.
 */
public class TSEInspectorPropertyID
{
    /**
     * The label shown for the entry.
     */
    private String label;

    /**
     * The type of the entry's value.
     */
    private Class type;


    /**
     * Constructs an inspector property ID.
     *
     * @param label the label shown for the entry.
     * @param type  the type of the value: Double, Boolean, Integer, String,
     *              TSEColor or TSEFont.
     */
    public TSEInspectorPropertyID(String label, Class type)
    {
        this.label = label;
        this.type = type;
    }


    /**
     * Returns the label and the value type of this ID.
     */
    public String toString()
    {
        // Uses the full class name, so a label "Width" with type String gives "Width
        // (java.lang.String)". A null type throws NullPointerException here.
        return label + " (" + type.getName() + ")";
    }
}
