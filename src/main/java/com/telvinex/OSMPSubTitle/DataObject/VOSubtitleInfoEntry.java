/*
 * Holds one region of a subtitle sample: a rectangle, its display content and integer alignment
 * codes. Duration starts at -1, and VOSubtitleInfo's max-duration scan returns -1 for the whole
 * sample when it meets that value.
 */
package com.telvinex.OSMPSubTitle.DataObject;

public class VOSubtitleInfoEntry {
    public int duration;
    public VORect subtitleRectInfo;
    public VOSubtitleDisplayInfo subtitleDispInfo;
    public int horizontalAlignment;
    public int verticalAlignment;
    public VOSubtitleInfoEntry() {
        duration = -1;
        subtitleRectInfo = new VORect();
        subtitleDispInfo = new VOSubtitleDisplayInfo();
        horizontalAlignment = 0;
        verticalAlignment = 0;
    }

    public int getDuration() {
        return duration;
    }

    public VORect getSubtitleRectInfo() {
        return subtitleRectInfo;
    }

    public VOSubtitleDisplayInfo getSubtitleDispInfo() {
        return subtitleDispInfo;
    }
}
