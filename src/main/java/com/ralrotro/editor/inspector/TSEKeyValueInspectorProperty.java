/*
 * Adds an ordered table of labelled choices to an inspector value.
 */
package com.ralrotro.editor.inspector;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An inspector property whose value is chosen among labelled values.
 */
public class TSEKeyValueInspectorProperty extends TSEInspectorProperty
{
    /**
     * The choices, label to value, in the order they were put.
     */
    private Map choices = new LinkedHashMap();


    /**
     * Constructs a choice property.
     *
     * @param value the current value.
     */
    public TSEKeyValueInspectorProperty(Object value)
    {
        // This always goes through the one-argument constructor, so a choice property is always
        // editable.
        super(value);
    }


    /**
     * Adds a choice.
     *
     * @param label the label shown for the choice.
     * @param value the value the choice stands for.
     */
    public void put(String label, Object value)
    {
        // Putting an existing label again replaces its value but keeps the label in its first
        // position, as LinkedHashMap does.
        choices.put(label, value);
    }
}
