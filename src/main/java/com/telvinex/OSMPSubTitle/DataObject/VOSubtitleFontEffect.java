/*
 * Holds styling for one text string: the italic, bold and underline flags plus edge type and edge
 * colour codes. The constructor clears all of them.
 */
package com.telvinex.OSMPSubTitle.DataObject;

public class VOSubtitleFontEffect {
    public boolean isItalic;
    public boolean isBold;
    public boolean hasUnderline;
    public int edgeType; //edge style type
    private int Offset;
    public int eddgeColor; //edge color

    public VOSubtitleFontEffect() {
        isItalic = false;
        isBold = false;
        hasUnderline = false;
        edgeType = 0;
        Offset = 0;
        eddgeColor = 0;
    }

    /**
     * Getters exist for italic, underline, edge type, offset and edge colour; isBold has none and
     * is read through its public field.
     */
    public boolean getIsItalic() {
        return isItalic;
    }

    public boolean getHasUnderline() {
        return hasUnderline;
    }

    public int getEdgeType() {
        return edgeType;
    }

    public int getOffset() {
        return Offset;
    }

    public int getEddgeColor() {
        return eddgeColor;
    }

}
