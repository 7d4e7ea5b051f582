/*
 * Holds one styled text segment: its string, which starts empty rather than null, and its font and
 * effect settings.
 */
package com.telvinex.OSMPSubTitle.DataObject;

public class VOSubtitleTextInfoEntry {
    public String text;
    public VOSubtitleStringInfo stringInfo;
    public VOSubtitleTextInfoEntry() {
        text = "";
        stringInfo = new VOSubtitleStringInfo();
    }

    public String getText() {
        return text;
    }

    public VOSubtitleStringInfo getStringInfo() {
        return stringInfo;
    }
}
