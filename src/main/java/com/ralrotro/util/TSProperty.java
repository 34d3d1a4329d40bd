/*
 * Pairs a fixed name with a value that can be replaced, and renders both as one line of text.
 */
package com.ralrotro.util;

/**
 * The <code>TSProperty</code> class is a named value, such as a setting of
 * a user interface object.
 */
public class TSProperty
{
    /** The name. */
    protected String name;

    /** The value. */
    protected Object value;


    /**
     * Creates a property.
     * @param name the name of the property.
     * @param value the value of the property.
     */
    public TSProperty(String name, Object value)
    {
        // Neither argument is checked, so a null name or value is stored as given.
        this.name = name;
        this.value = value;
    }


    /**
     * Returns the name of this property.
     */
    public String getName()
    {
        return name;
    }


    /**
     * Returns the value of this property.
     */
    public Object getValue()
    {
        return value;
    }


    /**
     * Sets the value of this property.
     */
    public void setValue(Object value)
    {
        this.value = value;
    }


    /**
     * Returns the property as "name: value", the form in which graph files
     * store it.
     */
    public String toString()
    {
        // String concatenation writes a null value as the word null, so toString does not fail on
        // one.
        return name + ": " + value;
    }
}
