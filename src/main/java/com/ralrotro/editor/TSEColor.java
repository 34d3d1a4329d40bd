/*
 * Wraps an AWT Color so it can be copied, compared by value and converted to and from its
 * red,green,blue text. The string constructor parses exactly what toString() produces. equals and
 * hashCode both rest on the packed getRGB() value, so a written and re-read color equals the
 * original only if the original was opaque.
 */
package com.ralrotro.editor;

import java.awt.Color;

/**
 * A color value held by the user interface objects. Its string form,
 * <code>red,green,blue</code>, is written to graph files and read back by
 * the string constructor.
 */
public class TSEColor
{
    /**
     * The color black.
     */
    public static final TSEColor black = new TSEColor(Color.black);

    /**
     * The color white.
     */
    public static final TSEColor white = new TSEColor(Color.white);

    /**
     * The color cyan.
     */
    public static final TSEColor cyan = new TSEColor(Color.cyan);

    /**
     * The AWT color this object stands for.
     */
    private Color color;


    /**
     * Constructs a color from its red, green and blue components.
     *
     * @param red   the red component, 0 to 255.
     * @param green the green component, 0 to 255.
     * @param blue  the blue component, 0 to 255.
     */
    public TSEColor(int red, int green, int blue)
    {
        // java.awt.Color checks the component ranges and throws IllegalArgumentException for a
        // value outside 0 to 255.
        this(new Color(red, green, blue));
    }


    /**
     * Constructs a color from an AWT color.
     *
     * @param color the AWT color.
     */
    public TSEColor(Color color)
    {
        this.color = color;
    }


    /**
     * Constructs a copy of the given color.
     *
     * @param color the color to copy.
     */
    public TSEColor(TSEColor color)
    {
        this(color.getColor());
    }


    /**
     * Constructs a color from the string form returned by
     * <code>toString()</code>.
     *
     * @param value the string form, <code>red,green,blue</code>.
     * @exception NumberFormatException if the string does not hold three
     *            integers separated by commas.
     */
    public TSEColor(String value)
    {
        // Example: " 10, 20 ,30 " splits into "10", " 20 " and "30", and each part is trimmed
        // again before parsing. split drops trailing empty fields, so "1,2,3," still counts as
        // three parts.
        String[] components = value.trim().split(",");

        if (components.length != 3)
        {
            throw new NumberFormatException("not a color: " + value);
        }
        color = new Color(Integer.parseInt(components[0].trim()),
                          Integer.parseInt(components[1].trim()),
                          Integer.parseInt(components[2].trim()));
    }


    /**
     * Returns the AWT color of this object.
     *
     * @return the AWT color.
     */
    public Color getColor()
    {
        return color;
    }


    /**
     * Compares this color with another by value.
     *
     * @param object the object to compare with.
     * @return <code>true</code> if the object is a TSEColor with the same
     *         components.
     */
    public boolean equals(Object object)
    {
        // getRGB() packs alpha together with the components, so two colors with equal red, green
        // and blue but different alpha are not equal.
        return (object instanceof TSEColor) &&
            ((TSEColor)object).getColor().getRGB() == color.getRGB();
    }


    /**
     * Returns a hash code that agrees with <code>equals</code>.
     */
    public int hashCode()
    {
        return color.getRGB();
    }


    /**
     * Returns the string form of this color, <code>red,green,blue</code>.
     */
    public String toString()
    {
        // Alpha is not written, so a color read back from this string is always opaque.
        return color.getRed() + "," + color.getGreen() + "," + color.getBlue();
    }
}
