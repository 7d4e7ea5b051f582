/*
 * Holds the display content of one subtitle entry: text rows, a text display descriptor and
 * images. The constructor creates all three, so callers can append to the lists without null
 * checks. The getters return these same objects, not copies.
 */
package com.telvinex.OSMPSubTitle.DataObject;

import java.util.ArrayList;

public class VOSubtitleDisplayInfo {
    public ArrayList<VOSubtitleTextRowInfo> lineTextRowInfoList;
    public VOSubtitleTextDisplayDescriptor dispDescriptor;
    public ArrayList<VOSubtitleImageInfo> imageInfo;
    public VOSubtitleDisplayInfo() {
        lineTextRowInfoList = new ArrayList<VOSubtitleTextRowInfo>();
        dispDescriptor = new VOSubtitleTextDisplayDescriptor();
        imageInfo = new ArrayList<VOSubtitleImageInfo>();
    }
    public ArrayList<VOSubtitleTextRowInfo> getLineTextRowInfoList() {
        return lineTextRowInfoList;
    }

    public VOSubtitleTextDisplayDescriptor getDispDescriptor() {
        return dispDescriptor;
    }

    public ArrayList<VOSubtitleImageInfo> getImageInfo() {
        return imageInfo;
    }

}
