/*
 * Pairs font settings with character effects for one text string. The constructor creates both, so
 * callers can fill them in directly.
 */
package com.telvinex.OSMPSubTitle.DataObject;

public class VOSubtitleStringInfo {
    public VOSubtitleFontInfo fontInfo;
    public VOSubtitleFontEffect charEffect;
    public VOSubtitleStringInfo() {
        fontInfo = new VOSubtitleFontInfo();
        charEffect = new VOSubtitleFontEffect();
    }

    public VOSubtitleFontInfo getFontInfo() {
        return fontInfo;
    }

    public VOSubtitleFontEffect getCharEffect() {
        return charEffect;
    }
}
