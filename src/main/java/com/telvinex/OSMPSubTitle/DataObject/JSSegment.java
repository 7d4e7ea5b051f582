package com.telvinex.OSMPSubTitle.DataObject;

/**
 * A collection of text that share a common look and feel.
 */

public class JSSegment {
    /**
     * The text to be displayed.
     */
    public String text;
    /**
     * Font color
     */
    public String color;

    /**
     * Opacity of text
     */
    public double opacity;

    /**
     * Font size
     */
    public float fontSize;
    /**
     * Font size as text
     */
    public String fontSizeStr;
    /**
     * Font family.
     */
    public String fontFamily;
    /**
     * Italicize font?
     */
    public boolean isItalic;
    /**
     * Bold font?
     */
    public boolean isBold;
    /**
     * Text underline?
     */
    public boolean hasTextUnderline;
    /**
     * Edge style
     */
    public String edgeStyle;
    /**
     * Edge color
     */
    public String edgeColor;
    /**
     * Edge opacity
     */
    public double edgeOpacity;

    /**
     * Only the underline flag is set here; the other fields keep Java defaults (null, 0, false).
     */
    public JSSegment()
    {
        hasTextUnderline = false;
    }
}
