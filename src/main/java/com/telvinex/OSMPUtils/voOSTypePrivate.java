package com.telvinex.OSMPUtils;

public class voOSTypePrivate {
    private static final String TAG = "@@@voOSTypePrivate";

    /**
     * Callback IDs below are offsets from this base, e.g. 0x05000000 + 0xa = 0x0500000A for the
     * video destination box.
     */
    public static final int VOOSMP_CB_DRM_PRIVATE_START        = 0x05000000; /*!< Define the CB ID start. */    
    public static final int VOOSMP_CB_OUTPUT_CONTROL_DOWN_RESOLUTION = VOOSMP_CB_DRM_PRIVATE_START + 0x02; /*!< The callback ID for notify down the resolution. */
    public static final int VOOSMP_CB_ANALYTICS_LISTENER = VOOSMP_CB_DRM_PRIVATE_START + 0x04; /*!< The callback ID for analytics listener. */
    public static final int VOOSMP_CB_VIDEO_DEST_BOX = VOOSMP_CB_DRM_PRIVATE_START + 0xa;
    
    /**
     * Private property IDs are this base plus an offset, e.g. 0x10000 + 0x23 = 0x10023. The
     * offsets used here (0x02 to 0x26) stay below 0x11001, so they cannot collide with the fixed
     * IDs further down.
     */
    public static final int VOOSMP_PID_PRIVATE_START = 0x10000;
    public static final int VOOSMP_PID_REFER_SYSTEM_CLOCK = VOOSMP_PID_PRIVATE_START + 0x02; /*!< The property ID for set the reference system wall clock. */
    public static final int VOOSMP_PID_GET_ENGINE_INFO = VOOSMP_PID_PRIVATE_START + 0x05; /*!< The property ID for get player engine base information. */
    public static final int VOOSMP_PID_HDCP_POLICY = VOOSMP_PID_PRIVATE_START + 0x06; /*!< The property ID for HDCP policy check. */
    public static final int VOOSMP_PID_ANTI_MIRROR = VOOSMP_PID_PRIVATE_START + 0x07; /*!< The property ID for anti mirror or not. */
    public static final int VOOSMP_PID_GET_DATASOURCE_INFO = VOOSMP_PID_PRIVATE_START + 0x0a; /*!< The property ID for get data source information. */
    public static final int VOOSMP_PID_ADAPTIVESTREAMING_INTERNAL_SEEK_POS = VOOSMP_PID_PRIVATE_START + 0x0e; /*!< The property ID for the adaptive streaming internal seek position. */
    public static final int VOOSMP_PID_HWDECODER_MAX_RESOLUTION = VOOSMP_PID_PRIVATE_START + 0x10;
    public static final int VOOSMP_PID_PLAYBACK_SPEED = VOOSMP_PID_PRIVATE_START + 0x13;
    public static final int VOOSMP_PID_I_FRAME_MODE = VOOSMP_PID_PRIVATE_START + 0x14;

    /*!< Pararameter id to check if the 360 Degree mode was enabled */
    public static final int VOOSMP_PID_ENABLE_SPHERICAL_VIDEO = VOOSMP_PID_PRIVATE_START + 0x18;
    /*!< Parameter ID for spherical video view window mode. The data for this pid should be an integer in the VoOSType.VOOSMP_SV_VIEW_MODE enumeration  */
    public static final int VOOSMP_PID_SPHERICAL_VIDEO_VIEW = VOOSMP_PID_PRIVATE_START + 0x19;

    /*!< This pid is for inter process, register voIService, the paramInfo should be a const char* */
    public static final int VOOSMP_PID_REGISTER_VOISERVICE = VOOSMP_PID_PRIVATE_START + 0x20;

    public static final int VOOSMP_PID_UPDATE_VIDEO_DEST_BOX_FINISH = VOOSMP_PID_PRIVATE_START + 0x23;
    public static final int VOOSMP_PID_ENABLE_CARD_BOARD_VIDEO = VOOSMP_PID_PRIVATE_START + 0x26;

    /**
     * These IDs are absolute values, not offsets from VOOSMP_PID_PRIVATE_START. A new offset-based
     * ID must stay below 0x1001 to avoid overlapping this block.
     */
    public static final int VOOSMP_PID_GET_VIDEO_DATA               = 0x00011001; /*!< The parameter ID for get uncompressed video data. */
    public static final int VOOSMP_PID_GET_AUDIO_DATA               = 0x00011002; /*!< The parameter ID for get uncompressed audio data. */
    public static final int VOOSMP_PID_SET_JAVAVM                   = 0x00011003; /*!< The parameter ID for set the Java VM. */
    public static final int VOOSMP_PID_SET_SUBTITLE_RENDER_OBJ      = 0x00011004; /*!< The parameter ID for set subtitle render object. */
    public static final int VOOSMP_PID_SET_ANA_RENDER_OBJ           = 0x00011005; /*!< The parameter ID for set analytics render object. */
    public static final int VOOSMP_PID_ENABLE_MC                    = 0x00011006;
    public static final int VOOSMP_PID_GLRENDER_WRAPPER             = 0x00011008; /*!< The parameter ID for set render wrapper */

    /**
     * Source property IDs are this base plus an offset, e.g. 0x03010000 + 0x06 = 0x03010006.
     */
    public static final int VOOSMP_SRC_PID_PRIVATE_START = 0x03010000;
    public static final int VOOSMP_SRC_PID_PRIVATE_OUTPUT_CONTROL_DOWN_RESOLUTION = VOOSMP_SRC_PID_PRIVATE_START + 0x01; /*!< The property ID for notify down the resolution. */
    public static final int VOOSMP_SRC_PID_ADSINFO_CALLBACK = VOOSMP_SRC_PID_PRIVATE_START + 0x03; /*!< The property ID for ads event callback function. */
    public static final int VOOSMP_SRC_PID_DRMLICMGR_CALLBACK = VOOSMP_SRC_PID_PRIVATE_START + 0x04; /*!< The property ID for get the drm lic info callback function. */
    public static final int VOOSMP_SRC_PID_DRM_HASHMAP = VOOSMP_SRC_PID_PRIVATE_START + 0x06; /*!< The property ID for get the drm license per manifest basis. */


    /**
     * This is a plain event code, separate from the ID bases above.
     */
    public static final int VOOSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_INTERNAL_SEEK_POS = 5001;

    /**
     * The I-frame playback mode is passed with VOOSMP_PID_I_FRAME_MODE as its integer value.
     */
    public enum VOOSMP_I_FRAME_MODE
    {
        VOOSMP_I_FRAME_MODE_DISABLED              (0X0),   /*!< I-frame only mode will be disabled and normal playback will be performed. */
        VOOSMP_I_FRAME_MODE_FORWARD               (0X1),   /*!< I-frame only mode will be enabled and playback will move forward(by Start time). */
        VOOSMP_I_FRAME_MODE_BACKWARD              (0X2),   /*!< I-frame only mode will be enabled and playback will move backward(by Start time). */
        /**
         * This is a sentinel, also returned by valueOf(int) for any unknown code.
         */
        VOOSMP_I_FRAME_MODE_MAX			          (Integer.MAX_VALUE),
        ;
        private int value;

        private VOOSMP_I_FRAME_MODE(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }

        /**
         * Linear search for the constant whose value equals the given code. An unknown code is
         * logged in hex and mapped to VOOSMP_I_FRAME_MODE_MAX, so null is never returned.
         * Integer.MAX_VALUE matches the sentinel itself and is not logged. This overloads the
         * enum's built-in valueOf(String); it does not replace it.
         */
        public static VOOSMP_I_FRAME_MODE valueOf(int value)
        {
            int i = 0;

            for(i = 0; i < values().length; i++)
            {
                if(values()[i].getValue() == value)
                    break;
            }

            // The loop only leaves i equal to the array length when no constant matched.
            if(i == values().length)
                voLog.e(TAG, "VOOSMP_I_FRAME_MODE does not match. id = "+Integer.toHexString(value));

            return (i == values().length)?VOOSMP_I_FRAME_MODE_MAX:values()[i];
        }
    }

    /**
     * Settings for VOOSMP_PID_REFER_SYSTEM_CLOCK. All fields default to off or zero.
     */
    public static class VOMP_REFER_WALL_CLOCK
    {
        public boolean bEnable = false;
        public boolean bLowLatency = false;
        public int nVideoAdjustTime = 0;
    }

    /**
     * HDCP Policy.
     */
    public enum VOOSMP_HDCP_POLICY
    {
        /**
         * Valid codes start at 1, so 0 maps to VOOSMP_HDCP_MAX.
         */
        VOOSMP_HDCP_NO_CHECK                (0X01), /*!< HDCP policy without check. */
        VOOSMP_HDCP_NON_COMPLIANT_DOWNRES   (0X02), /*!< HDCP policy down resolution of video resolution */
        VOOSMP_HDCP_NON_COMPLIANT_BLOCK     (0X03), /*!< HDCP policy blocked output */
        VOOSMP_HDCP_MAX			            (Integer.MAX_VALUE),
        ;
        private int value;

        private VOOSMP_HDCP_POLICY(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }

        /**
         * Same lookup as VOOSMP_I_FRAME_MODE.valueOf, but an unknown code is returned as
         * VOOSMP_HDCP_MAX without logging.
         */
        public static VOOSMP_HDCP_POLICY valueOf(int value)
        {
            int i = 0;

            for(i = 0; i < values().length; i++)
            {
                if(values()[i].getValue() == value)
                    break;
            }

            return (i == values().length)?VOOSMP_HDCP_MAX:values()[i];
        }
    }

}
