/*
 * Stores a Double value with a lower and an upper bound for the inspector, and is always editable.
 */
package com.ralrotro.editor.inspector;

/**
 * An inspector property whose value is a number within a range.
 */
public class TSENumericInspectorProperty extends TSEInspectorProperty
{
    /**
     * The smallest allowed value.
     */
    private Double minimum;

    /**
     * The largest allowed value.
     */
    private Double maximum;


    /**
     * Constructs a numeric property.
     *
     * @param value   the current value.
     * @param minimum the smallest allowed value.
     * @param maximum the largest allowed value.
     */
    public TSENumericInspectorProperty(Double value, Double minimum, Double maximum)
    {
        // The value and both bounds are stored as given, and any of them may be null.
        super(value);
        this.minimum = minimum;
        this.maximum = maximum;
    }
}
