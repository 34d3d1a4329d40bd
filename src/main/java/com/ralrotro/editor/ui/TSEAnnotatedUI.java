package com.ralrotro.editor.ui;

import com.ralrotro.drawing.TSGeometricObject;
import com.ralrotro.editor.TSEColor;
import com.ralrotro.editor.TSEFont;
import com.ralrotro.editor.TSENode;
import com.ralrotro.editor.TSEObjectUI;
import com.ralrotro.editor.TSEResourceBundleWrapper;
import com.ralrotro.editor.TSESolidObject;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.editor.inspector.TSEInspectorProperty;
import com.ralrotro.editor.inspector.TSEInspectorPropertyID;
import com.ralrotro.editor.inspector.TSEKeyValueInspectorProperty;
import com.ralrotro.graph.TSAbstractGraphObject;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSConstSize;
import com.ralrotro.util.TSProperty;
import com.ralrotro.util.TSTransform;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Shape;
import java.awt.Toolkit;
import java.util.List;

/**
 * The TSEAnnotatedUI handles font, text color, and justification of the
 * label.
 *
 */
public abstract class TSEAnnotatedUI extends TSERectangularUI
{
    /**
     * The inspector property ID of the text font of objects
     *
     */
    public static TSEInspectorPropertyID FONT_ID = new TSEInspectorPropertyID( TSEResourceBundleWrapper.getSystemLabelBundle( ).getStringSafely( "Font" ), TSEFont.class );


    /**
     * The inspector property ID of the text color of objects
     *
     */
    public static TSEInspectorPropertyID TEXT_COLOR_ID = new TSEInspectorPropertyID( TSEResourceBundleWrapper.getSystemLabelBundle( ).getStringSafely( "Text_Color" ), TSEColor.class );


    /**
     * The inspector property ID of the text justification of objects
     *
     */
    public static TSEInspectorPropertyID JUSTIFICATION_ID = new TSEInspectorPropertyID( TSEResourceBundleWrapper.getSystemLabelBundle( ).getStringSafely( "Text_Justification" ), Integer.class );


    /**
     * The String identifier to specify that the text should be left-justified.
     *
     */
    public static final String LEFT_STRING = TSEResourceBundleWrapper.getSystemLabelBundle( ).getStringSafely( "Left" );


    /**
     * The String identifier to specify that the text should be right-justified.
     *
     */
    public static final String  RIGHT_STRING = TSEResourceBundleWrapper.getSystemLabelBundle( ).getStringSafely( "Right" );


    /**
     * The String identifier to specify that the text should be centered.
     *
     */
    public static final String CENTER_STRING = TSEResourceBundleWrapper.getSystemLabelBundle( ).getStringSafely( "Center" );
    /**
     * These are the property names shared by getProperties, setProperty and getChangedProperties.
     */
    public static final String TEXT_COLOR = "textColor";
    public static final String FONT = "font";
    public static final String JUSTIFICATION = "justification";

    /**
     * The identifier to specify that the text should be right-justified.
     *
     */
    public static final int RIGHT = 0;

    /**
     * The identifier to specify that the text should be centered.
     *
     */
    public static final int CENTER = 1;

    /**
     * The identifier to specify that the text should be left-justified.
     *
     */
    public static final int LEFT = 2;


    /**
     * Text length.
     *
     */
    int textLength;

    /**
     * Text width.
     *
     */
    int textWidth;

    /**
     * Text height.
     *
     */
    int textHeight;

    /**
     * Number of lines.
     *
     */
    int numberOfLines;

    /**
     * Longest line.
     *
     */
    String longestLine;

    /**
     * Line height.
     *
     */
    int lineHeight;

    /**
     * The font that the label should use.
     *
     */
    TSEFont font;

    /**
     * The color the label should use.
     *
     */
    TSEColor textColor;

    /**
     * The justification to use for the label.
     *
     */
    int justification;
    protected String formattedText;

    // whether text formatting should occur
    private boolean formattingEnabled;
    /**
     * Owner size at the last text measurement. Both start at 0, so the first drawText of an owner
     * with nonzero size always remeasures.
     */
    private double cachedWidth;
    private double cachedHeight;


    /**
     * Resets parameters to default values.
     *
     */
    @Override
	public void reset()
    {
        // Setters are used rather than field writes, so setFont remeasures the text and resizes
        // the owner.
        super.reset();
        setFont(new TSEFont(getDefaultFont()));
        setTextColor(new TSEColor(getDefaultTextColor()));
        setJustification(getDefaultJustification());
        setFormattingEnabled(true);


    }


    /**
     * Sets attributes of the UI to match the input UI.
     */
    @Override
	public void copy(TSEObjectUI p_from)
    {
        super.copy(p_from);

        // p_from must be a TSEAnnotatedUI. The font and color references are assigned, not copied,
        // so both UIs share those objects.
        TSEAnnotatedUI l_ui = (TSEAnnotatedUI)p_from;

        setFont(l_ui.getFont());
        setTextColor(l_ui.getTextColor());
        setJustification(l_ui.getJustification());
    }


    /**
     * draw object label.
     *
     * @param p_output the output graphics object.
     */
    public void drawText(TSEGraphics p_output)
    {
        TSTransform l_tsTransform = p_output.getTSTransform();

        // Text is re-wrapped here only when the owner's width or height changed since the last
        // draw. A text change alone relies on onTextChanged having already updated formattedText.
        if (((TSGeometricObject)getOwner()).getWidth() != cachedWidth ||
                ((TSGeometricObject)getOwner()).getHeight() != cachedHeight)
        {
            cachedWidth = ((TSGeometricObject)getOwner()).getWidth();
            cachedHeight = ((TSGeometricObject)getOwner()).getHeight();
            updateTextWidthAndHeight();
        }

        String l_text = formattedText;
        if (l_text != null)
        {
            TSConstRect l_bounds = ((TSGeometricObject)getOwner()).getLocalBounds();
            double l_x = l_bounds.getCenterX() + getTextOffsetX();
            double l_y = l_bounds.getCenterY() + getTextOffsetY();

            // get the necessary info from the font metrics we need to
            // correctly align the text.
            FontMetrics l_fontMetrics;
            String l_string;

            p_output.setFont(getScaledFont(l_tsTransform));
            l_fontMetrics = p_output.getFontMetrics();
            // Block width is the width of the longest line in the scaled font. All lines are laid
            // out inside a block centered on the label point.
            int l_width = l_fontMetrics.stringWidth(getLongestLine());

            int l_xPos;
            // This is the height of one line's visible glyphs: ascent minus leading minus descent.
            // With ascent 10, leading 1, descent 3, height 14 and three lines, the block height is
            // 6 + 14*2 = 34, so its top sits 17 pixels above the center.
            int l_yPos =
                l_fontMetrics.getAscent() - l_fontMetrics.getLeading() -
                l_fontMetrics.getDescent();

            int l_height = l_yPos + (l_fontMetrics.getHeight() * (numberOfLines - 1));

            l_xPos = l_tsTransform.xToDevice(l_x) - (l_width / 2);
            l_yPos = l_tsTransform.yToDevice(l_y) - (l_height / 2);

            p_output.setColor(textColor.getColor());

            // clips to world bounds of object (clipped to be within the viewable area of the window).
            Shape l_oldClip = p_output.getClip();
            // Floor is used on the low edge and ceil on the high edge, so the clip covers every
            // device pixel the owner's bounds touch.
            int xMin = (int)Math.floor(l_bounds.getLeft() * l_tsTransform.getScaleX() +
                    l_tsTransform.getOffsetX());
            int xMax = (int)Math.ceil(l_bounds.getRight() * l_tsTransform.getScaleX() +
                    l_tsTransform.getOffsetX());
            int yMin = (int)Math.floor(l_bounds.getTop() * l_tsTransform.getScaleY() +
                    l_tsTransform.getOffsetY());
            int yMax = (int)Math.ceil(l_bounds.getBottom() * l_tsTransform.getScaleY() +
                    l_tsTransform.getOffsetY());
            p_output.clipRect(xMin, yMin, xMax - xMin, yMax - yMin);
            int l_justification = getJustification();
            // Moves from the block top down to the first baseline. Each later line moves down by
            // one full font height.
            l_yPos += l_fontMetrics.getAscent() - l_fontMetrics.getLeading() -
                              l_fontMetrics.getDescent();
            // ci jumps to the newline, and the loop's ci++ steps past it. A trailing newline
            // starts no extra line. Consecutive newlines draw an empty line and still advance the
            // baseline.
            for (int ci = 0, n = l_text.length(); ci < n; ci++)
            {
                int next = l_text.indexOf('\n', ci);
                if (next == -1)
                {
                    next = n;
                }

                l_string = l_text.substring(ci, next);
                // LEFT keeps the l_xPos computed before the loop, which is the block's left edge.
                // RIGHT aligns each line to the block's right edge, and CENTER centers each line
                // on the label point.
                if (l_justification == RIGHT)
                {
                    l_xPos = l_tsTransform.xToDevice(l_x) + (l_width / 2) -
                             l_fontMetrics.stringWidth(l_string);
                }
                else if (l_justification == CENTER)
                {
                    l_xPos = l_tsTransform.xToDevice(l_x) -
                             (l_fontMetrics.stringWidth(l_string) / 2);
                }
                p_output.drawString(l_string, l_xPos, l_yPos);
                l_yPos += l_fontMetrics.getHeight();

                ci = next;
            }

            // The previous clip is restored so that later drawing is not confined to the owner's
            // bounds.
            p_output.setClip(l_oldClip);
        }
    }


    /**
     * Gets the formattedText attribute of the TSEAnnotatedUI object
     *
     * @return The formattedText value
     */
    protected String getFormattedText()
    {
        // Returns null only for a node without text. Other owners without text get
        // getDefaultText(), which may itself be null. These early returns leave formattedText
        // unchanged.
        if (getOwner() == null)
        {
            return getDefaultText();
        }
        String l_text;

        if (((TSAbstractGraphObject)getOwner()).getText() == null)
        {
            // get default text. Only supports DEFAULT_TEXT if it is a node
            if (getOwner() instanceof TSENode)
            {
                return null;
            }
            return getDefaultText();
        }


        // With formatting disabled, the owner's text is returned untrimmed and unwrapped.
        if( isFormattingEnabled() == false )
        {
            return formattedText = ((TSAbstractGraphObject)getOwner()).getText();
        }

        // if the object is resizable either horizontally or vertically
        // and it is not a node whose containment is enabled.
        // then don't do text formatting.
        int l_resizability =
            ((TSESolidObject)getOwner()).getResizability();

        // If the width or the height is tight, the raw text is used unless the owner is an
        // expanded node.
        if (((l_resizability & TSESolidObject.RESIZABILITY_TIGHT_WIDTH) != 0) ||
                ((l_resizability & TSESolidObject.RESIZABILITY_TIGHT_HEIGHT) != 0))
        {
            if (!(getOwner() instanceof TSENode) ||
                    !((TSENode)getOwner()).isExpanded())
            {
                return formattedText =
                           ((TSAbstractGraphObject)getOwner()).getText();
            }
            else
            {
                // the node is an expanded node, so continue.
            }
        }

        // Get the width of the object.
        double l_width;

        // Wrapping measures with the unscaled font from the default toolkit against the owner's
        // width, so the line breaks do not change with zoom.
        l_width = getWidth();

        // Get the label. we remove leading and trailing whitespace.
        l_text = ((TSAbstractGraphObject)getOwner()).getText().trim();

        // Get a font metrics for our current font
        FontMetrics l_fontMetrics = Toolkit.getDefaultToolkit().
                                    getFontMetrics(getFont().getFont());

        StringBuffer l_buffer = new StringBuffer();

        int l_breakPosition = -1;
        int l_lastBreakPosition = 0;
        char ch;

        int i = 1, n = l_text.length();
        numberOfLines = 0;
        // This is a greedy wrap. When the text from the last break through i becomes wider than
        // the owner, it breaks at the latest whitespace and drops that character, or else breaks
        // right before i. With width 50 and text "ab cd", if "ab c" is wider than 50, "ab" and a
        // newline are appended and the next line starts at "c". Explicit newlines are copied as
        // they are and reset the break search.
        while (i < n)
        {
            // first check for a single new line
            ch = l_text.charAt(i);
            if (ch == '\n')
            {
                l_buffer.append(l_text.substring(l_lastBreakPosition, i + 1));
                l_lastBreakPosition = i + 1;
                l_breakPosition = -1;
            }
            else
            {
                // keep track of the latest white space
                if (Character.isWhitespace(l_text.charAt(i)))
                {
                    l_breakPosition = i;
                }

                // check if the string width exceeds the width of the object
                if (l_fontMetrics.stringWidth(l_text.substring(l_lastBreakPosition,
                                              i + 1)) > l_width)
                {
                    if (l_breakPosition != -1)
                    {
                        l_buffer.append(l_text.substring(l_lastBreakPosition,
                                                         l_breakPosition));
                        l_lastBreakPosition = l_breakPosition + 1;
                        l_breakPosition = -1;
                    }
                    else
                    {
                        l_buffer.append(l_text.substring(l_lastBreakPosition, i));
                        l_lastBreakPosition = i;
                    }

                    l_buffer.append('\n');
                }
            }
            ++i;
        }

        // Appends whatever text follows the last break.
        if (l_text.substring(l_lastBreakPosition).length() > 0)
        {
            l_buffer.append(l_text.substring(l_lastBreakPosition));
        }

        return formattedText = l_buffer.toString();
    }


    /**
     * if enabled, then text will be formatted to fit inside the owner object.
     *
     * @return Returns the formattingEnabled.
     */
    public boolean isFormattingEnabled()
    {
        return formattingEnabled;
    }

    /**
     * enable formatting. If enabled, then text will be formatted correctly to fit inside
     * the owner object.
     *
     * @param p_formattingEnabled The formattingEnabled to set.
     */
    public void setFormattingEnabled( boolean p_formattingEnabled )
    {
        this.formattingEnabled = p_formattingEnabled;
    }


    /**
     * Gets the font attribute of the TSEAnnotatedUI object
     *
     * @return The font value
     */
    public TSEFont getFont()
    {
        return font;
    }


    /**
     * Sets the font attribute of the TSEAnnotatedUI object
     *
     * @param p_font The new font value
     */
    public void setFont(TSEFont p_font)
    {
        // textLength is reset and the text is remeasured only after the new font is stored,
        // because the measurement reads getFont().
        font = p_font;
        textLength = 0;
        updateTextSize();
    }


    /**
     * Get a font scaled according to the zoom level.
     *
     * @param p_tsTransform the current coordinate transform.
     * @return a scaled font instance.
     */
    public Font getScaledFont(TSTransform p_tsTransform)
    {
        TSEFont l_font = getFont();

        if (l_font == null)
        {
            return null;
        }

        // Passes the longest line and the text width converted to device units for the current
        // transform.
        return l_font.getScaledFont(p_tsTransform.getScaleX(),
                                    getLongestLine(),
                                    p_tsTransform.widthToDevice(
                                        getTextWidth()));
    }


    /**
     * Determines if is annotation editable
     *
     * @return Returns false if the annotation should not be edited directly. If this returns
     * true, then the annotation can be edited directly
     */
    public boolean isAnnotationEditable()
    {
        return true;
    }


    /**
     * Gets the longest line in the text.
     *
     * @return Returns the longest line of the text.
     */
    public String getLongestLine()
    {
        if (longestLine == null)
        {
            // Returns an empty string rather than null so that callers can measure it with
            // FontMetrics.
            return "";
        }
        return longestLine;
    }


    /**
     * Gets the justification attribute of the TSEAnnotatedUI object
     *
     * @return The justification value
     */
    public int getJustification()
    {
        return justification;
    }


    /**
     * Gets the default justification for the UI.
     *
     * @return Return RIGHT, CENTER, or LEFT justification.
     */
    public int getDefaultJustification()
    {
        return CENTER;
    }


    /**
     * Sets the justification attribute of the TSEAnnotatedUI object
     *
     * @param p_justification The new justification value
     */
    public void setJustification(int p_justification)
    {
        justification = p_justification;
    }



    /**
     * Sets the text to a new string which may be null. If it is null, uses the
     * default text for this object.
     *
     * @param p_text the string to set as the text.
     */
    public void onTextChanged(String p_text)
    {
        // For nodes, formattedText stays null when no text is set. Other owners without text take
        // getDefaultText() as formattedText and, when it is non-null, as the owner's tag.
        if (!(getOwner() instanceof TSENode)) // nodes should contain empty text
        {
            if ((p_text == null) &&
                    ((getDefaultText() != null) || (p_text != null)))
            {
                ((TSAbstractGraphObject)getOwner()).setTag(getDefaultText());
            }
            if (((TSAbstractGraphObject)getOwner()).getText() == null)
            {
                formattedText = getDefaultText();
                if (formattedText != null)
                {
                    ((TSAbstractGraphObject)getOwner()).setTag(formattedText);
                }
            }
        }
        else
        {
            if (((TSAbstractGraphObject)getOwner()).getText() == null)
            {
                formattedText = null;
            }
        }
        // Remeasures the text and resizes the owner for the new text.
        textLength = 0;
        updateTextSize();
    }


    /**
     * Gets the textColor attribute of the TSEAnnotatedUI object
     *
     * @return The textColor value
     */
    public TSEColor getTextColor()
    {
        return textColor;
    }


    /**
     * Sets the textColor attribute of the TSEAnnotatedUI object
     *
     * @param p_textColor The new textColor value
     */
    public void setTextColor(TSEColor p_textColor)
    {
        textColor = p_textColor;
    }


    /**
     * Retrieves the text label offset from this object's center. The default
     * implementation returns <code>(0,0)</code>.
     *
     * @return a size instance holding the label text's offset from this object's
     *         center.
     */
    public TSConstSize getTextOffset()
    {
        return new TSConstSize(getTextOffsetX(), getTextOffsetY());
    }


    /**
     * Retrieves the x component of the text label offset from this object's
     * center. The default implementation returns <code>0</code>.
     *
     * @return a double representing the x component of the text label's offset
     *         from this object's center.
     */
    public double getTextOffsetX()
    {
        return 0;
    }


    /**
     * Retrieves the y component of the text label offset from this object's
     * center. The default implementation returns <code>0</code>.
     *
     * @return a double representing the y component of the text label's offset
     *         from this object's center.
     */
    public double getTextOffsetY()
    {
        return 0;
    }


    /**
     * returns the set of properties of this object UI.
     *
     * @return the properties of this object UI.
     */
    public List getProperties()
    {
        List l_list = super.getProperties();

        l_list.add(new TSProperty(FONT, getFont()));
        l_list.add(new TSProperty(TEXT_COLOR, getTextColor()));
        l_list.add(new TSProperty(JUSTIFICATION,
                                  new Integer(getJustification())));
        return l_list;
    }


    /**
     * set a single property in this object UI.
     *
     * @param p_property the property to set.
     */
    public void setProperty(TSProperty p_property)
    {
        // Every value goes through toString before parsing. A justification value that is not an
        // integer string throws NumberFormatException.
        String l_value = p_property.getValue().toString();

        if (FONT.equals(p_property.getName()))
        {
            setFont(new TSEFont(l_value));
        }
        else if (TEXT_COLOR.equals(p_property.getName()))
        {
            setTextColor(new TSEColor(l_value));
        }
        else if (JUSTIFICATION.equals(p_property.getName()))
        {
            setJustification(Integer.parseInt(l_value));
        }
        else
        {
            super.setProperty(p_property);
        }
    }


    /**
     * returns the set of changed properties of this object UI. A property is
     * added to the list when its value differs from the default.
     *
     * @return the list of changed properties of this object UI.
     */
    public List getChangedProperties()
    {
        List l_list = super.getChangedProperties();

        // Compares against the defaults with equals, so a font equal to the default is not listed
        // even when it is a different instance.
        if (!getDefaultFont().equals(getFont()))
        {
            l_list.add(new TSProperty(FONT, getFont()));
        }
        if (!getDefaultTextColor().equals(getTextColor()))
        {
            l_list.add(new TSProperty(TEXT_COLOR, getTextColor()));
        }
        if (getDefaultJustification() != getJustification())
        {
            l_list.add(new TSProperty(JUSTIFICATION,
                                      new Integer(getJustification())));
        }
        return l_list;
    }


    /**
     * Gets the textWidth attribute of the TSEAnnotatedUI object
     *
     * @return The textWidth value
     */
    public int getTextWidth()
    {
        return textWidth;
    }


    /**
     * Gets the textHeight attribute of the TSEAnnotatedUI object
     *
     * @return The textHeight value
     */
    public int getTextHeight()
    {
        return textHeight;
    }


    /**
     * Gets the lineHeight attribute of the TSEAnnotatedUI object
     *
     * @return The lineHeight value
     */
    public int getLineHeight()
    {
        return lineHeight;
    }


    /**
     * Gets the numberOfLines attribute of the TSEAnnotatedUI object
     *
     * @return The numberOfLines value
     */
    public int getNumberOfLines()
    {
        return numberOfLines;
    }


    /**
     * Update the width and height of the text in our current font
     * based on the text returned from getFormattedText;
     */
    protected void updateTextWidthAndHeight()
    {
        updateTextWidthAndHeight(getFormattedText());
    }

    protected void updateTextWidthAndHeight( String p_text )
    {
        if (getOwner() == null)
        {
            return;
        }

        // All measurements are reset first. A null font therefore leaves zeros and a null
        // longestLine, and a null text leaves everything at zero except lineHeight.
        textWidth = 0;
        textHeight = 0;
        lineHeight = 0;
        numberOfLines = 0;
        longestLine = null;

        if ((getFont() == null) || (getFont().getFont() == null))
        {
            return;
        }

        FontMetrics l_fontMetrics = Toolkit.getDefaultToolkit().
                                    getFontMetrics(getFont().getFont());

        lineHeight = l_fontMetrics.getHeight();
        if (getOwner() == null)
        {
            return;
        }

        if (p_text != null)
        {
            textLength = p_text.length();
            longestLine = "";

            textWidth = 0;
            numberOfLines = 1;
            // The line count is the number of newlines plus one, so "a\nbc" gives 2 lines. A
            // trailing newline still counts a line but adds no measured segment. On ties,
            // textWidth keeps the first widest line.
            for (int ni = 0; ni < textLength; )
            {
                int next = p_text.indexOf('\n', ni);
                if (next == -1)
                {
                    next = textLength;
                }
                else
                {
                    ++numberOfLines;
                }
                String l_aLine = p_text.substring(ni, next);
                int l_width = l_fontMetrics.stringWidth(l_aLine);

                if (l_width > textWidth)
                {
                    textWidth = l_width;
                    longestLine = l_aLine;
                }
                ni = next + 1;
            }



            if (p_text.equals(""))
            {
                textHeight = 0;
            }
            else
            {
                // The leading below the last line is excluded: a line height of 14, leading of 2
                // and three lines give 14*3 - 2 = 40. An empty string gets height 0 while
                // numberOfLines stays 1.
                textHeight = lineHeight * numberOfLines
                             - l_fontMetrics.getLeading();
            }
        }
    }


    /**
     * Updates the size of the text based on the size of the annotation.
     */
    protected void updateTextSize()
    {
        updateTextWidthAndHeight();
        // Only solid owners are resized to fit the new text size.
        if (getOwner() instanceof TSESolidObject)
        {
            ((TSESolidObject)getOwner()).resize();
        }
    }


    /**
     * Returns the default font. All objects which have labels will override
     * this method if they want to provide their own default font.
     */
    public TSEFont getDefaultFont()
    {
        return TSEFont.SANS_SERIF_10;
    }


    /**
     * Returns the default text color. All objects which have labels will
     * override this method if they want to provide their own default text
     * color.
     */
    public TSEColor getDefaultTextColor()
    {
        return TSEColor.black;
    }


    /**
     * Returns the default text for this object. If this is null, then this
     * object cannot have a text label until a non-null text is set. All objects
     * that have text will override this method.
     */
    public String getDefaultText()
    {
        return null;
    }


    /**
     * Gets the smallest reasonable width for this object.
     */
    public double getTightWidth()
    {
        // Measures the owner's raw, unwrapped text, and the fields keep those values until the
        // next remeasure. The result is the text width plus 3 on each side.
        updateTextWidthAndHeight( ((TSAbstractGraphObject)getOwner()).getText() );
        return getTextWidth() + (getMarginWidth() * 2);
    }


    /**
     * Gets the smallest reasonable height for this object.
     */
    public double getTightHeight()
    {
        updateTextWidthAndHeight( ((TSAbstractGraphObject)getOwner()).getText() );

        int textHeight = getTextHeight();

        // An empty or null text still reserves one line. With height 14, leading 2 and margin 1,
        // the result is 12 + 2 = 14.
        if (textHeight == 0)
        {
            FontMetrics l_fontMetrics = Toolkit.getDefaultToolkit().
                                        getFontMetrics(getFont().getFont());

            textHeight = l_fontMetrics.getHeight() - l_fontMetrics.getLeading();
        }
        // Add the vertical margin on both sides
        return textHeight + (getMarginHeight() * 2.0);
    }


    /**
     * Gets the width of the left and right margin area of this object.
     *
     * @return The margin width
     */
    public double getMarginWidth()
    {
        return 3.0;
    }


    /**
     * Gets the height of the top and bottom margin area of this object.
     *
     * @return The margin height
     */
    public double getMarginHeight()
    {
        return 1.0;
    }


    /**
     * Places a list of inspector property IDs representing all of the
     * inspectable properties in the input list.
     *
     * @param p_IDs the list being filled with present property IDs
     */
    public void getInspectorPropertyIDs(List p_IDs)
    {
        p_IDs.add(FONT_ID);
        p_IDs.add(TEXT_COLOR_ID);
        p_IDs.add(JUSTIFICATION_ID);
        // This UI's IDs are added before the superclass's IDs.
        super.getInspectorPropertyIDs(p_IDs);
    }


    /**
     * Retrieves an inspector object representation of the property of the given
     * UniqueID. If that property is unrecognized, then the super method is
     * called.
     */
    public TSEInspectorProperty getInspectorProperty(TSEInspectorPropertyID p_ID)
    {
        TSEInspectorProperty l_property = null;

        if (p_ID.equals(FONT_ID))
        {
            l_property = new TSEInspectorProperty(getFont());
        }
        else if (p_ID.equals(TEXT_COLOR_ID))
        {
            l_property = new TSEInspectorProperty(getTextColor());
        }
        else if (p_ID.equals(JUSTIFICATION_ID))
        {
            TSEKeyValueInspectorProperty l_valueProperty =
                new TSEKeyValueInspectorProperty(
                    new Integer(getJustification()));

            // The keys are localized labels. The values are the RIGHT, CENTER and LEFT ints, which
            // are also what getProperties stores.
            l_valueProperty.put(LEFT_STRING, new Integer(LEFT));
            l_valueProperty.put(CENTER_STRING, new Integer(CENTER));
            l_valueProperty.put(RIGHT_STRING, new Integer(RIGHT));

            l_property = l_valueProperty;
        }
        else
        {
            l_property = super.getInspectorProperty(p_ID);
        }
        return l_property;
    }


    /**
     * Uses the given inspector object representation to set a property of the
     * given UniqueID. If that property is unrecognized, then the super method
     * is called.
     *
     * @return the redraw flags returned by this method
     */
    public int setInspectorProperty(TSEInspectorPropertyID p_ID,
                                    TSEInspectorProperty p_property)
    {
        int l_flags;

        if (p_ID.equals(FONT_ID))
        {
            setFont((TSEFont)p_property.getValue());
            // A font change returns 2, while color and justification return 1. setFont also
            // remeasures the text and resizes the owner.
            l_flags = 2;
        }
        else if (p_ID.equals(TEXT_COLOR_ID))
        {
            setTextColor((TSEColor)p_property.getValue());
            l_flags = 1;
        }
        else if (p_ID.equals(JUSTIFICATION_ID))
        {
            setJustification(((Integer)p_property.getValue()).intValue());
            l_flags = 1;
        }
        else
        {
            l_flags = super.setInspectorProperty(p_ID, p_property);
        }
        return l_flags;
    }
}
