package com.telvinex.OSMPUtils;

/**
 * Public type codes shared with the engine, in the shape of voOSTypePrivate: each constant carries
 * its int code, and the _MAX constant is the sentinel for an unknown code.
 */
public class voOSType {
    /**
     * Used by the valueOf(int) methods to log unknown codes.
     */
    private static final String TAG = "@@@voOSType";

    /**
     * Output control connection type, reported with the HDMI and Miracast state.
     */
    public enum VOOSMP_OUTPUT_CONTROL_TYPE
    {
        VOOSMP_OUTPUT_CONTROL_TYPE_HDCP         (0X0),
        VOOSMP_OUTPUT_CONTROL_TYPE_HDMI         (0X1),
        VOOSMP_OUTPUT_CONTROL_TYPE_ANTI_MIRRORING (0X2),
        /**
         * The sentinel is Integer.MAX_VALUE, so it stays apart from the small codes above.
         */
        VOOSMP_OUTPUT_CONTROL_TYPE_MAX          (Integer.MAX_VALUE),
        ;
        private int value;

        private VOOSMP_OUTPUT_CONTROL_TYPE(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }
    }

    /**
     * Picture format of a subtitle image handed in with deposit().
     */
    public enum VOOSMP_IMAGE_TYPE
    {
        VOOSMP_IMAGE_TYPE_JPEG                  (0X0),
        VOOSMP_IMAGE_TYPE_BMP                   (0X1),
        VOOSMP_IMAGE_TYPE_PNG                   (0X2),
        /**
         * An unknown picType passed to deposit() maps here, for example 99 (logged as "63").
         */
        VOOSMP_IMAGE_TYPE_MAX                   (Integer.MAX_VALUE),
        ;
        private int value;

        private VOOSMP_IMAGE_TYPE(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }

        /**
         * Maps a code to its constant; an unknown code is logged and mapped to VOOSMP_IMAGE_TYPE_MAX.
         */
        public static VOOSMP_IMAGE_TYPE valueOf(int value)
        {
            // This is an overload of the generated valueOf(String), which looks up by name; this
            // one looks up by code. values() returns a new array on each call. The scan returns
            // the first match, so codes must stay unique. Passing Integer.MAX_VALUE returns the
            // _MAX constant without logging.
            for (int i = 0; i < values().length; i++)
            {
                if (values()[i].getValue() == value)
                    return values()[i];
            }
            // The code is logged in hex: 99 shows as "63".
            voLog.e(TAG, "VOOSMP_IMAGE_TYPE does not match. id = " + Integer.toHexString(value));
            return VOOSMP_IMAGE_TYPE_MAX;
        }
    }

    /**
     * Playlist kind of an engine playlist parcel.
     */
    public enum VOOSMP_SRC_PLAYLIST_TYPE
    {
        VOOSMP_SRC_PLAYLIST_TYPE_MASTER         (0X0),
        VOOSMP_SRC_PLAYLIST_TYPE_MEDIA          (0X1),
        VOOSMP_SRC_PLAYLIST_TYPE_MAX            (Integer.MAX_VALUE),
        ;
        private int value;

        private VOOSMP_SRC_PLAYLIST_TYPE(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }

        /**
         * Maps a code to its constant; an unknown code is logged and mapped to VOOSMP_SRC_PLAYLIST_TYPE_MAX.
         */
        public static VOOSMP_SRC_PLAYLIST_TYPE valueOf(int value)
        {
            // Same lookup as VOOSMP_IMAGE_TYPE.valueOf(int): the first constant with the code
            // wins, and an unknown code gives _MAX.
            for (int i = 0; i < values().length; i++)
            {
                if (values()[i].getValue() == value)
                    return values()[i];
            }
            voLog.e(TAG, "VOOSMP_SRC_PLAYLIST_TYPE does not match. id = " + Integer.toHexString(value));
            return VOOSMP_SRC_PLAYLIST_TYPE_MAX;
        }
    }

    /**
     * Kind of elementary stream of a track.
     */
    public enum VOOSMP_SOURCE_STREAMTYPE
    {
        VOOSMP_SOURCE_STREAMTYPE_AUDIO          (0X0),
        VOOSMP_SOURCE_STREAMTYPE_VIDEO          (0X1),
        VOOSMP_SOURCE_STREAMTYPE_SUBTITLE       (0X2),
        VOOSMP_SOURCE_STREAMTYPE_MAX            (Integer.MAX_VALUE),
        ;
        private int value;

        private VOOSMP_SOURCE_STREAMTYPE(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }
    }

    /**
     * Live or on-demand program.
     */
    public enum VOOSMP_SRC_PROGRAM_TYPE
    {
        VOOSMP_SRC_PROGRAM_TYPE_LIVE            (0X0),
        VOOSMP_SRC_PROGRAM_TYPE_VOD             (0X1),
        VOOSMP_SRC_PROGRAM_TYPE_MAX             (Integer.MAX_VALUE),
        ;
        private int value;

        private VOOSMP_SRC_PROGRAM_TYPE(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }
    }

    /**
     * Audio codecs that can be loaded or dropped.
     */
    public enum VOOSMP_AUDIO_CODINGTYPE
    {
        VOOSMP_AUDIO_CODINGTYPE_AC3             (0X0),
        VOOSMP_AUDIO_CODINGTYPE_EAC3            (0X1),
        VOOSMP_AUDIO_CODINGTYPE_MAX             (Integer.MAX_VALUE),
        ;
        private int value;

        private VOOSMP_AUDIO_CODINGTYPE(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }
    }
}
