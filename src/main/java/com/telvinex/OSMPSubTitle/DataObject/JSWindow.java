/*
 * Describes one subtitle window: its bounding rectangle, alignment, colour, opacity and edge
 * styling. Alignment arrives as text, and setAlignment sends it by axis to the matching enum
 * field. The text is matched by constant name, not by integer code.
 */
package com.telvinex.OSMPSubTitle.DataObject;

/**
 * A geometrical window (boundary box) of text.
 */

public class JSWindow {
    /**
     *  The window's bounding rectangle.
     */
    public JSRect jsRect;

    /**
     * horizontal alignment
     */
    public JSSubTitleObject.HAlignmentType horizontalAlignment;

    /**
     * vertical alignment
     */
    public JSSubTitleObject.VAlignmentType verticalAlignment;

    /**
     * The window's color.
     */
    public String color;

    public double opacity;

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

    public enum ALIGNMENT {
        HORIZONTAL,
        VERTICAL
    }

    /**
     * Upper-cases the text and matches it against constant names, so "left" becomes LEFT; text
     * with no matching constant throws IllegalArgumentException, and a null value throws
     * NullPointerException.
     */
    private JSSubTitleObject.HAlignmentType mappingHAlignmentType(String value) {
        return JSSubTitleObject.HAlignmentType.valueOf(value.toUpperCase());
    }

    private JSSubTitleObject.VAlignmentType mappingVAlignmentType(String value) {
        return JSSubTitleObject.VAlignmentType.valueOf(value.toUpperCase());
    }

    /**
     * Changes only the field for the given axis; a null axis leaves both fields as they were.
     */
    public void setAlignment(ALIGNMENT alignment, String value) {
        if (alignment == ALIGNMENT.HORIZONTAL) {
            horizontalAlignment = mappingHAlignmentType(value);
        } else if (alignment == ALIGNMENT.VERTICAL) {
            verticalAlignment = mappingVAlignmentType(value);
        }

    }
}
