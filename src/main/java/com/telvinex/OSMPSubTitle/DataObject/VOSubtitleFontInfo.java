/*
 * Holds the font size as a number and as text, plus the font name and colour for one string. The
 * strings start empty rather than null, and the numbers start at zero.
 */
package com.telvinex.OSMPSubTitle.DataObject;

public class VOSubtitleFontInfo {
    public float fontSize;
    public String fontSizeStr;
    public String fontName;
    public int fontColor;

    public VOSubtitleFontInfo() {
        fontSize = 0;
        fontSizeStr = "";
        fontName = "";
        fontColor = 0;
    }

    public float getFontSize() {
        return fontSize;
    }

    public String getFontName() {
        return fontName;
    }

    public int getFontColor() {
        return fontColor;
    }

}
