/*
 * Keeps a text field to a non-negative decimal in two stages. A document filter checks each edit
 * against a pattern of digits with one point and refuses it with a beep. A focus listener calls
 * ensureValidValue, which parses the text and clamps it into minimum to maximum. The filter reads
 * maxAfterDecimal at every edit, so setMaxAfterDecimal takes effect on the next keystroke without
 * rebuilding anything.
 */
package com.ralrotro.util;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * The <code>TSUnsignedDoubleField</code> class is a text field for a
 * non-negative decimal number. Typing accepts digits and one decimal point;
 * the value is brought into the field's range when the field loses the
 * focus or when <code>ensureValidValue</code> is called.
 */
public class TSUnsignedDoubleField extends JTextField
{
    /** The smallest value. */
    protected double minimum;

    /** The greatest value. */
    protected double maximum;

    /** The greatest number of digits after the decimal point, -1 for any. */
    protected int maxAfterDecimal = -1;


    /**
     * Creates a field for any non-negative value.
     * @param columns the width of the field in columns.
     */
    public TSUnsignedDoubleField(int columns)
    {
        // With a range of 0 to Double.MAX_VALUE, only text that parses as infinity, such as a very
        // long run of digits, is clamped down to the maximum.
        this(columns, 0, Double.MAX_VALUE);
    }


    /**
     * Creates a field for values in the given range.
     * @param columns the width of the field in columns.
     * @param minimum the smallest value.
     * @param maximum the greatest value.
     */
    public TSUnsignedDoubleField(int columns, double minimum, double maximum)
    {
        super(columns);
        this.minimum = minimum;
        this.maximum = maximum;

        ((AbstractDocument) getDocument()).setDocumentFilter(new DecimalFilter());
        addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                // Focus loss is when a partial entry left by typing, such as an empty field or a
                // lone point, is replaced by a number.
                ensureValidValue();
            }
        });
    }


    /**
     * Sets the greatest number of digits that may be typed after the
     * decimal point.
     */
    public void setMaxAfterDecimal(int digits)
    {
        maxAfterDecimal = digits;
    }


    /**
     * Brings the value of the field into its range, so that the text
     * parses as a number: an empty field or a lone point becomes the
     * minimum, a value below the minimum the minimum, one above the
     * maximum the maximum.
     */
    public void ensureValidValue()
    {
        String text = getText();
        double value;

        try
        {
            value = Double.parseDouble(text);
        }
        catch (NumberFormatException e)
        {
            // Empty text and a lone "." both fail to parse. They fall back to the minimum.
            value = minimum;
            // Setting text to null marks that the field must be rewritten, even when the minimum
            // needs no clamping.
            text = null;
        }

        // Clamps with min and then max: with a range of 1 to 10, 12.5 becomes 10 and 0.5 becomes
        // 1.
        double valid = Math.max(minimum, Math.min(maximum, value));

        // Text that parsed and was already in range, such as "3.", is left as typed rather than
        // rewritten as "3.0".
        if (text == null || valid != value)
        {
            setText(Double.toString(valid));
        }
    }


    /**
     * Accepts a change only when the text stays digits with at most one
     * decimal point and at most <code>maxAfterDecimal</code> digits after it.
     */
    class DecimalFilter extends DocumentFilter
    {
        public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
            throws BadLocationException
        {
            // An insertion is handled as a replacement of zero characters, so both paths share the
            // one check.
            replace(fb, offset, 0, string, attr);
        }


        public void replace(FilterBypass fb, int offset, int length, String string, AttributeSet attrs)
            throws BadLocationException
        {
            // Builds the text as it would read after the edit, so the whole result is checked and
            // not just the inserted piece: a paste of "1.5" into "2" at offset 1 tests "21.5".
            String text = fb.getDocument().getText(0, fb.getDocument().getLength());
            String result = text.substring(0, offset) +
                (string == null ? "" : string) +
                text.substring(offset + length);
            // With maxAfterDecimal 2 the pattern is [0-9]*(\.[0-9]{0,2})?, which accepts "", ".",
            // "3." and "3.14" but refuses "3.141" and "1.2.3".
            String pattern = maxAfterDecimal < 0 ?
                "[0-9]*(\\.[0-9]*)?" :
                "[0-9]*(\\.[0-9]{0," + maxAfterDecimal + "})?";

            if (result.matches(pattern))
            {
                fb.replace(offset, length, string, attrs);
            }
            else
            {
                // A refused edit leaves the document as it was, and the beep is the only feedback.
                getToolkit().beep();
            }
        }
    }
}
