/*
 * Holds wrap and scroll-direction codes for a text display. Both start at zero and can be read
 * only through their getters.
 */
package com.telvinex.OSMPSubTitle.DataObject;

public class VOSubtitleTextDisplayDescriptor {
    private int wrap;
    private int scrollDirection;

    public VOSubtitleTextDisplayDescriptor() {
        wrap = 0;
        scrollDirection = 0;
    }

    public int getWrap() {
        return wrap;
    }

    public int getScrollDirection() {
        return scrollDirection;
    }

}
