/*
 * Holds one row of subtitle text: an ordered list of styled segments plus the row's layout
 * descriptor. The constructor creates both, and the getter returns the list itself.
 */
package com.telvinex.OSMPSubTitle.DataObject;

import java.util.ArrayList;

public class VOSubtitleTextRowInfo {
    public ArrayList < VOSubtitleTextInfoEntry > segmentTextInfoList;//A list of text string
    public VOSubtitleTextRowDescriptor textRowDes;
    public VOSubtitleTextRowInfo() {
        segmentTextInfoList = new ArrayList < VOSubtitleTextInfoEntry > ();
        textRowDes = new VOSubtitleTextRowDescriptor();
    }

    public ArrayList < VOSubtitleTextInfoEntry > getSegmentTextInfoList() {
        return segmentTextInfoList;
    }

}
