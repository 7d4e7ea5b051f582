/*
 * Holds one timed subtitle sample: a timestamp, the entries shown together, raw JSON text, and
 * bounding edges as both numbers and strings. Entries can be reordered so that lower zOrder values
 * come first.
 */
package com.telvinex.OSMPSubTitle.DataObject;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VOSubtitleInfo {
    public int timeStamp;
    public int maxDuration;
    public String jsonString = "";
    public ArrayList < VOSubtitleInfoEntry > subtitleEntryList;
    public float rectTop,rectRight,rectLeft, rectBottom;
    public String rectTopString,rectRightString,rectLeftString, rectBottomString;
    public boolean isForID3;
    public Rect boundingBoxRect; //for ID3

    public VOSubtitleInfo() {
        timeStamp = 0;
        maxDuration = -1;
        isForID3 = false;
        boundingBoxRect = null;
        subtitleEntryList = new ArrayList < VOSubtitleInfoEntry > ();
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    /**
     * Returns -1 as soon as any entry has duration -1; otherwise keeps the larger of the stored
     * maxDuration and each duration, writing it back to the field. For example, 3000 and 5000 give
     * 5000, 3000 and -1 give -1, and an empty list returns the stored value.
     */
    private int getMaxDuration() {
        if(subtitleEntryList == null) {
            return 0;
        }

        for (int i = 0; i < subtitleEntryList.size(); i++) {
            VOSubtitleInfoEntry oSubtitleInfoEntry = subtitleEntryList.get(i);
            if (oSubtitleInfoEntry.duration == -1) {
                maxDuration = -1;
                break;
            }

            if(oSubtitleInfoEntry.duration > maxDuration) {
                maxDuration = oSubtitleInfoEntry.duration;
            }
        }

        return maxDuration;
    }

    public ArrayList < VOSubtitleInfoEntry > getSubtitleEntryList() {
        return subtitleEntryList;
    }

    public void sortByZIndex() {
        if (subtitleEntryList == null) {
            return;
        }

        // Collections.sort is stable and ascending, so zOrders 2, 0, 1 become 0, 1, 2 and equal
        // values keep their order; every entry needs a non-null rectangle.
        Collections.sort(subtitleEntryList, new SortByZOrder());
    }

    private class SortByZOrder implements Comparator < VOSubtitleInfoEntry > {

        @Override
        public int compare(VOSubtitleInfoEntry lhs, VOSubtitleInfoEntry rhs) {
            return Integer.valueOf(lhs.getSubtitleRectInfo().zOrder).compareTo(Integer.valueOf(rhs.getSubtitleRectInfo().zOrder));
        }

    }
}
