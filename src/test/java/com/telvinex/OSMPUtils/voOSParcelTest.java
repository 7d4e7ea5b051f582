/*
 * Writes parcels in the field order each parser reads, parses them and checks the values, then
 * checks that integer-to-enum lookups give the MAX constant for unknown codes.
 */
package com.telvinex.OSMPUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Engine parcels and the type codes they carry. */
@RunWith(RobolectricTestRunner.class)
public class voOSParcelTest {
    /**
     * Field order: three strings, an int 3 matching the byte array's length, the bytes, the type
     * code, then two ints, the second read back as reserved2. The parcel is not rewound before
     * parsing.
     */
    private static Parcel playlist(int typeCode) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString("root");
        parcel.writeString("url");
        parcel.writeString("new");
        parcel.writeInt(3);
        parcel.writeByteArray(new byte[]{1, 2, 3});
        parcel.writeInt(typeCode);
        parcel.writeInt(7);
        parcel.writeInt(8);
        return parcel;
    }

    @Test
    public void playlistParcel() {
        voOSPlaylistDataImpl data = new voOSPlaylistDataImpl();
        // Type code 1 maps to MEDIA.
        assertTrue(data.parse(playlist(1)));
        assertEquals("new", data.getSZNewUrl());
        assertArrayEquals(new byte[]{1, 2, 3}, data.getData());
        assertEquals(voOSType.VOOSMP_SRC_PLAYLIST_TYPE.VOOSMP_SRC_PLAYLIST_TYPE_MEDIA, data.getPlaylistType());
        assertEquals(8, data.getReserved2());

        // An unknown code such as 99 still parses, with the type set to MAX; a null parcel returns
        // false.
        assertTrue(data.parse(playlist(99)));
        assertEquals(voOSType.VOOSMP_SRC_PLAYLIST_TYPE.VOOSMP_SRC_PLAYLIST_TYPE_MAX, data.getPlaylistType());
        assertFalse(data.parse(null));
    }

    @Test
    public void sessionAndVideoFormatParcels() {
        Parcel parcel = Parcel.obtain();
        for (String s : new String[]{"id", "value", "uri", "en", "cut", "short"})
            parcel.writeString(s);
        // Six strings give a count of 1, and the fourth string, "en", is entry 0's language; a
        // null parcel gives null.
        voOSSessionDataImpl session = voOSSessionDataImpl.parse(parcel);
        assertEquals(1, session.getCount());
        assertEquals("en", session.getLanguage(0));
        assertNull(voOSSessionDataImpl.parse(null));

        Parcel format = Parcel.obtain();
        format.writeInt(1920);
        format.writeInt(1080);
        format.writeInt(5);
        // Rewound before the video format parser reads it, unlike the playlist and session
        // parcels.
        format.setDataPosition(0);
        voOSVideoFormatImpl video = new voOSVideoFormatImpl();
        assertTrue(video.parse(format));
        assertEquals(1920, video.Width());
        assertEquals(1080, video.Height());
        assertEquals(5, video.Type());
    }

    @Test
    public void typeCodesFallBackToTheirSentinel() {
        // Known codes map to their constants; 9, 0 and -1 fall outside their enums' codes and give
        // MAX.
        assertEquals(voOSTypePrivate.VOOSMP_I_FRAME_MODE.VOOSMP_I_FRAME_MODE_BACKWARD, voOSTypePrivate.VOOSMP_I_FRAME_MODE.valueOf(2));
        assertEquals(voOSTypePrivate.VOOSMP_I_FRAME_MODE.VOOSMP_I_FRAME_MODE_MAX, voOSTypePrivate.VOOSMP_I_FRAME_MODE.valueOf(9));
        assertEquals(voOSTypePrivate.VOOSMP_HDCP_POLICY.VOOSMP_HDCP_NON_COMPLIANT_BLOCK, voOSTypePrivate.VOOSMP_HDCP_POLICY.valueOf(3));
        assertEquals(voOSTypePrivate.VOOSMP_HDCP_POLICY.VOOSMP_HDCP_MAX, voOSTypePrivate.VOOSMP_HDCP_POLICY.valueOf(0));
        assertEquals(voOSType.VOOSMP_IMAGE_TYPE.VOOSMP_IMAGE_TYPE_PNG, voOSType.VOOSMP_IMAGE_TYPE.valueOf(2));
        assertEquals(voOSType.VOOSMP_IMAGE_TYPE.VOOSMP_IMAGE_TYPE_MAX, voOSType.VOOSMP_IMAGE_TYPE.valueOf(-1));
    }
}
