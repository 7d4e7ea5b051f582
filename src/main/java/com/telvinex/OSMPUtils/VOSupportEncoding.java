/*
 * Holds an immutable snapshot of the audio encodings an output accepts, plus a plug state. The
 * constructor copies and sorts the array. That lets supportsEncoding binary-search it and lets
 * equals compare by content regardless of input order. getCapableEncodings maps both AC3 and E-AC3
 * to one of two decoder-name strings, depending on whether each is supported.
 */
package com.telvinex.OSMPUtils;

import android.annotation.TargetApi;
import android.media.AudioFormat;

import java.util.Arrays;
import java.util.HashMap;

public final class VOSupportEncoding {
    private static final String AC3  = "AC3";
    private static final String EAC3 = "EAC3";
    private static final String RAW = "OMX.google.raw.decoder";
    private static final String DECODE = "OMX.dolby.eac3.decoder";

    private final int[] mCapableEncodings;
    private final int isPlugged;

    public VOSupportEncoding(int[] capableEncodings, int plugged) {
        if(null != capableEncodings)
        {
            // The copy keeps later edits to the caller's array out of this object. Sorting is
            // required by binarySearch and makes {6,2} equal {2,6}. A null input becomes an empty
            // array, so every lookup returns false.
            mCapableEncodings = Arrays.copyOf(capableEncodings, capableEncodings.length);
            Arrays.sort(mCapableEncodings);
        }else
            mCapableEncodings = new int[0];
        isPlugged = plugged;
    }

    // Querying whether an encoding is supported
    // encoding: one of the ENCODING_* constants defined in AudioFormat
    public boolean supportsEncoding(int encoding) {
        // binarySearch gives a non-negative index only when the value is present. For {2,5,6},
        // searching 5 gives 1 (true) and searching 3 gives -2 (false).
        return 0 <= Arrays.binarySearch(mCapableEncodings, encoding);
    }

    @TargetApi(21)
    public HashMap<Integer, String> getCapableEncodings()
    {
        HashMap<Integer, String> capable_encodings = new HashMap<>();

        // Both keys are always present: a supported encoding maps to RAW, an unsupported one to
        // DECODE.
        if(supportsEncoding(AudioFormat.ENCODING_E_AC3))
            capable_encodings.put(AudioFormat.ENCODING_E_AC3, RAW);
        else
            capable_encodings.put(AudioFormat.ENCODING_E_AC3, DECODE);

        if(supportsEncoding(AudioFormat.ENCODING_AC3))
            capable_encodings.put(AudioFormat.ENCODING_AC3, RAW);
        else
            capable_encodings.put(AudioFormat.ENCODING_AC3, DECODE);

        return capable_encodings;
    }

    public int getIsPlugged() {
        return isPlugged;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VOSupportEncoding)) return false;

        VOSupportEncoding se = (VOSupportEncoding)o;
        return Arrays.equals(mCapableEncodings, se.mCapableEncodings)
                    && isPlugged == se.isPlugged;
    }

    @Override
    public int hashCode() {
        // isPlugged is left out of the hash, so two objects that differ only in plug state hash
        // alike; equals still tells them apart.
        return 33 * Arrays.hashCode(mCapableEncodings);
    }

    @Override
    public String toString() {
        return "SupportEncoding : capable_encodings =" + Arrays.toString( mCapableEncodings ) + ", isPlugged=" + isPlugged +"]";
    }

}
