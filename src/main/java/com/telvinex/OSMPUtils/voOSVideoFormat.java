/*
 * Read-only video width, height and type, which can be filled from a Parcel.
 */
package com.telvinex.OSMPUtils;

import android.os.Parcel;

public interface voOSVideoFormat {
    int Width();

    int Height();

    int Type();

    boolean parse(Parcel parc);
}
