package com.telvinex.OSMPUtils;

import android.os.Parcel;

/** 
 * <p> This is the interface of Video information.</p>
 */
public interface voOSVideoInfo {
    /**
     * Video description with its format and rotation angle, filled by parse.
     */
    voOSVideoFormat Format();

    int Angle();

    String VideoDesc();

    boolean parse(Parcel parc);
}
