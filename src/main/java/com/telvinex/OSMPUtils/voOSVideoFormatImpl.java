/*
 * Holds a video width, height and type, given to the constructor or read from a Parcel; each stays
 * zero until set.
 */
package com.telvinex.OSMPUtils;

import android.os.Parcel;

public class voOSVideoFormatImpl implements voOSVideoFormat {

    private int mWidth = 0;
    private int mHeight = 0;
    private int mType = 0;

    public voOSVideoFormatImpl() {
    }

    public voOSVideoFormatImpl(int width, int height, int type)
    {
        mWidth = width;
        mHeight = height;
        mType = type;
    }

    /**
     * Reads three ints as width, height, then type, so the writer must use that order; always
     * returns true.
     */
    @Override
    public boolean parse(Parcel parc) {
        mWidth = parc.readInt();
        mHeight = parc.readInt();
        mType = parc.readInt();

        return true;
    }

    @Override
    public int Width() {
        return mWidth;
    }

    @Override
    public int Height() {
        return mHeight;
    }

    @Override
    public int Type() {
        return mType;
    }
}
