/*
 * Keeps a text field to a non-negative integer. A document filter refuses any edit whose result is
 * not all digits, is longer than maxDigits or is above maximum. A focus listener calls
 * ensureValidValue, which raises a value below minimum. Both public constructors lead into the
 * private one, deriving whichever of maximum or maxDigits was not given. Because the filter
 * already caps the value at maximum, the clamping that matters at focus loss is the raise to
 * minimum, and setMinimum can trigger it at once.
 */
package com.ralrotro.util;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.AbstractDocument;

/**
 * The <code>TSUnsignedIntegerField</code> class is a text field for a
 * non-negative integer. Typing accepts digits up to the maximum only; the
 * value is brought into the field's range when the field loses the focus or
 * when <code>ensureValidValue</code> is called.
 */
public class TSUnsignedIntegerField extends JTextField
{
    /** The smallest value. */
    protected int minimum;

    /** The greatest value. */
    protected int maximum;

    /** The greatest number of digits. */
    protected int maxDigits;


    /**
     * Creates a field for values of at most the given number of digits.
     * @param columns the width of the field in columns.
     * @param maxDigits the greatest number of digits.
     */
    public TSUnsignedIntegerField(int columns, int maxDigits)
    {
        // maxDigits 3 gives the range 0 to 999.
        this(columns, 0, maxDigitsValue(maxDigits), maxDigits);
    }


    /**
     * Creates a field for values in the given range.
     * @param columns the width of the field in columns.
     * @param minimum the smallest value.
     * @param maximum the greatest value.
     */
    public TSUnsignedIntegerField(int columns, int minimum, int maximum)
    {
        // The digit cap is the length of the maximum's decimal form: maximum 250 gives 3 digits,
        // while the filter still refuses 300 by value.
        this(columns, minimum, maximum, Integer.toString(maximum).length());
    }


    /**
     * Creates a field for values in the given range and of at most the
     * given number of digits.
     */
    private TSUnsignedIntegerField(int columns, int minimum, int maximum, int maxDigits)
    {
        super(columns);
        this.minimum = minimum;
        this.maximum = maximum;
        this.maxDigits = maxDigits;

        ((AbstractDocument) getDocument()).setDocumentFilter(new DigitFilter());
        addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                ensureValidValue();
            }
        });
    }


    /**
     * Returns the greatest value of the given number of digits: 3 gives 999.
     */
    private static int maxDigitsValue(int digits)
    {
        // Counts in a long so that 10 digits, 10000000000, does not overflow before the cap below.
        long value = 1;

        for (int i = 0; i < digits; i++)
        {
            value *= 10;
        }

        // Values past Integer.MAX_VALUE are cut to it: 10 digits gives 2147483647, not 9999999999.
        return (int) Math.min(Integer.MAX_VALUE, value - 1);
    }


    /**
     * Returns the smallest value.
     */
    public int getMinimum()
    {
        return minimum;
    }


    /**
     * Sets the smallest value.
     * @param minimum the smallest value.
     * @param validate true to bring the current value into the new range.
     */
    public void setMinimum(int minimum, boolean validate)
    {
        this.minimum = minimum;

        // With validate false, the current value may stay below the new minimum until
        // ensureValidValue next runs, such as on focus loss.
        if (validate)
        {
            ensureValidValue();
        }
    }


    /**
     * Brings the value of the field into its range: a value below the
     * minimum becomes the minimum, one above the maximum the maximum. An
     * empty field stays empty.
     */
    public void ensureValidValue()
    {
        String text = getText();

        // Empty text is left alone, so the field may stay blank and code reading it must allow for
        // that.
        if (text.length() == 0)
        {
            return;
        }

        long value = Long.parseLong(text);
        long valid = Math.max(minimum, Math.min(maximum, value));

        // Also rewrites in-range text that differs from the plain decimal form: "007" with minimum
        // 0 becomes "7".
        if (valid != value || !text.equals(Long.toString(valid)))
        {
            setText(Long.toString(valid));
        }
    }


    /**
     * Accepts a change only when the text stays a string of at most
     * <code>maxDigits</code> digits whose value is not above the maximum.
     */
    class DigitFilter extends DocumentFilter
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
            String text = fb.getDocument().getText(0, fb.getDocument().getLength());
            // Builds the whole text as it would read after the edit: typing "5" at offset 1 of
            // "12" tests "152".
            String result = text.substring(0, offset) +
                (string == null ? "" : string) +
                text.substring(offset + length);

            // The length test comes first, so Long.parseLong only sees at most maxDigits digits.
            // An empty result is let through so the field can be cleared. With maximum 250, "26"
            // is kept, but typing "0" after it gives "260" and beeps.
            if (result.length() <= maxDigits && result.matches("[0-9]*") &&
                (result.length() == 0 || Long.parseLong(result) <= maximum))
            {
                fb.replace(offset, length, string, attrs);
            }
            else
            {
                getToolkit().beep();
            }
        }
    }
}
