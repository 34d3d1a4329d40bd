/*
 * Wraps an AWT Font so it can be copied, compared by value, scaled for zoomed drawing and
 * converted to and from text. toString() writes the font name, the style and the integer size. The
 * string constructor parses that form from the right, so family names holding commas survive.
 * getScaledFont() multiplies the size by the zoom and shrinks it further when the longest line
 * would overflow the given device width.
 */
package com.ralrotro.editor;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/**
 * A font value held by the user interface objects and the print setups. Its
 * string form, <code>family,style,size</code>, is written to graph files and
 * read back by the string constructor.
 */
public class TSEFont
{
    /**
     * The default annotation font: plain sans serif of size 10.
     */
    public static final TSEFont SANS_SERIF_10 =
        new TSEFont(new Font("SansSerif", Font.PLAIN, 10));

    /**
     * The AWT font this object stands for.
     */
    private Font font;


    /**
     * Constructs a font from an AWT font.
     *
     * @param font the AWT font.
     */
    public TSEFont(Font font)
    {
        this.font = font;
    }


    /**
     * Constructs a copy of the given font.
     *
     * @param font the font to copy.
     */
    public TSEFont(TSEFont font)
    {
        this(font.getFont());
    }


    /**
     * Constructs a font from the string form returned by
     * <code>toString()</code>. The family may itself hold commas; the style
     * and the size are the last two fields.
     *
     * @param value the string form, <code>family,style,size</code>.
     * @exception NumberFormatException if the style or the size is not a
     *            number, or a field is missing.
     */
    public TSEFont(String value)
    {
        String text = value.trim();
        // Parsing works from the end. Example: "Dialog,1,12" has its last comma at 8 and the one
        // before at 6, giving family "Dialog", style 1 and size 12. "A,B,0,10" keeps "A,B" as the
        // family. With fewer than two commas styleComma is -1 and the string is rejected.
        int sizeComma = text.lastIndexOf(',');
        int styleComma = text.lastIndexOf(',', sizeComma - 1);

        if (styleComma < 0)
        {
            throw new NumberFormatException("not a font: " + value);
        }
        font = new Font(text.substring(0, styleComma),
                        Integer.parseInt(text.substring(styleComma + 1, sizeComma).trim()),
                        Integer.parseInt(text.substring(sizeComma + 1).trim()));
    }


    /**
     * Returns the AWT font of this object.
     *
     * @return the AWT font.
     */
    public Font getFont()
    {
        return font;
    }


    /**
     * Returns this font scaled for drawing at the given zoom. The size is
     * multiplied by the scale; if the longest line would then be wider than
     * the text width measured at scale 1 and converted to device units, the
     * size is reduced further so that the line fits.
     *
     * @param scaleX          the horizontal scale of the transform.
     * @param longestLine     the longest line of the text.
     * @param deviceTextWidth the width of the text in device units.
     * @return the scaled AWT font.
     */
    public Font getScaledFont(double scaleX, String longestLine, int deviceTextWidth)
    {
        // The scaled size stays a float, so a zoom of 0.75 on size 10 gives 7.5 instead of an int.
        float size = (float)(font.getSize2D() * scaleX);
        Font scaledFont = font.deriveFont(size);

        // Fitting is skipped for a null or empty line or a non-positive width, leaving only the
        // zoom scaling.
        if (longestLine != null && longestLine.length() > 0 && deviceTextWidth > 0)
        {
            FontMetrics fontMetrics =
                Toolkit.getDefaultToolkit().getFontMetrics(scaledFont);
            int width = fontMetrics.stringWidth(longestLine);

            if (width > deviceTextWidth)
            {
                // The size shrinks by the overflow ratio. Example: size 10 at scale 2 is 20; if
                // the line measures 300 but deviceTextWidth is 240, the font is derived at 20 *
                // 240 / 300 = 16. The arithmetic is in float, so the ratio is not truncated.
                scaledFont = font.deriveFont(size * deviceTextWidth / width);
            }
        }
        return scaledFont;
    }


    /**
     * Compares this font with another by value.
     *
     * @param object the object to compare with.
     * @return <code>true</code> if the object is a TSEFont with an equal
     *         AWT font.
     */
    public boolean equals(Object object)
    {
        return (object instanceof TSEFont) &&
            ((TSEFont)object).getFont().equals(font);
    }


    /**
     * Returns a hash code that agrees with <code>equals</code>.
     */
    public int hashCode()
    {
        return font.hashCode();
    }


    /**
     * Returns the string form of this font, <code>family,style,size</code>.
     */
    public String toString()
    {
        // getSize() is the integer size, so a fractional size is not kept in this form.
        return font.getName() + "," + font.getStyle() + "," + font.getSize();
    }
}
