/*
 * Passes display and HDMI state changes to an onOutputControlListener as onSetParam(99L, {type, 0
 * or 1}) calls. Below API level 17 it relies on a voOSHDMIStateCheck held in a static field, so
 * all instances share one checker. From API level 17 on it owns a voOSDisplayManager, which covers
 * both HDMI and Miracast. startDisplayListener and stopDisplayListener bracket the monitoring, and
 * the listener can be set at any time because each callback checks it for null. HDMI changes are
 * reported under the HDCP type and Miracast changes under the ANTI_MIRRORING type.
 */
package com.telvinex.OSMPOutputControl;

import android.content.Context;
import android.os.Handler;

import com.telvinex.OSMPUtils.voLog;
import com.telvinex.OSMPUtils.voOSType;

public class voOSOutputControlServer {
    private final Context mContext;
    /**
     * Null until set; while it is null, events are only logged.
     */
    private onOutputControlListener mListener = null;
    private Handler mEventHandler;

    /**
     * Static, so a start from any instance releases the checker that another instance created.
     */
    private static voOSHDMIStateCheck m_HDMIStateCheck = null;
    /**
     * Created by the first startDisplayListener on API level 17 or later, and cleared by
     * stopDisplayListener.
     */
    private voOSDisplayManager mDisplay;

    private static final String TAG = "@@@voOSOutputControlServer";

    /**
     * Implemented by the consumer; when HDMI goes away, onHdmiDisconnect is called before the
     * matching onSetParam.
     */
    public interface onOutputControlListener {
        public int onSetParam(long paramID, Object pParam);

        public void onHdmiDisconnect();
    }

    public void setOutputControlListener(onOutputControlListener listener) {
        mListener = listener;
    }

    public voOSOutputControlServer(Context ctx, Handler handler) {
        mContext = ctx;
        mEventHandler = handler;
    }

    /**
     * On API level 17 or later, repeated calls keep the existing display manager, while below 17
     * each call replaces the checker. The handler and listener are set before start because start
     * registers with that handler and reports present displays through the listener right away.
     */
    public void startDisplayListener() {
        if (android.os.Build.VERSION.SDK_INT < 17) {
            // External Listener
            voLog.i(TAG, "Initial HDMI Check module");
            // Releases any earlier checker first, including one started by another instance, so
            // only one stays active.
            if (m_HDMIStateCheck != null) {
                m_HDMIStateCheck.Release();
                m_HDMIStateCheck = null;
            }
            m_HDMIStateCheck = new voOSHDMIStateCheck(mContext);
            m_HDMIStateCheck.setOnHDMIStateChangeListener(mHDMICheckState);

            voLog.i(TAG, "Init HDMI Check module successful, Is support HDMI check is %b,  current connect state is %b", m_HDMIStateCheck.isSupported(), m_HDMIStateCheck.isHDMIConnected());
        }

        if (android.os.Build.VERSION.SDK_INT >= 17) {
            if (null == mDisplay) {
                mDisplay = new voOSDisplayManager(mContext);
                mDisplay.setHandler(mEventHandler);
                mDisplay.setOnExternalDisplayListener(mMiracastListener);
                mDisplay.start();
            }
        }
    }

    public void closeMiracast() {
        if (null != mDisplay)
            mDisplay.closeMiracast();
    }

    /**
     * The checker is released whatever the API level; the display manager's stop clears its ids
     * and its Miracast block before the manager is dropped.
     */
    public void stopDisplayListener() {
        if (m_HDMIStateCheck != null) {
            m_HDMIStateCheck.Release();
            m_HDMIStateCheck = null;
        }

        if (android.os.Build.VERSION.SDK_INT >= 17) {
            if (null != mDisplay) {
                mDisplay.stop();
                mDisplay = null;
            }
        }
    }

    private voOSHDMIStateCheck.onHDMIStateChangeListener mHDMICheckState = new voOSHDMIStateCheck.onHDMIStateChangeListener() {
        @Override
        public void onHDMIStateChangeEvent(int nID, Object nObj) {
            // Events that arrive after stopDisplayListener released the checker are dropped.
            if (m_HDMIStateCheck == null) {
                voLog.e(TAG, "m_HDMIStateCheck is null, do not use onHDMIStateChangeEvent ");
                return;
            }

            boolean statusHDMI = false;
            // 0: disconnected, 1: connected, 2048: plug event carrying the status
            switch (nID) {
                case 0: {
                    // Only an explicit disconnect event calls onHdmiDisconnect; a 2048 event with
                    // status 0 reports 0 through onSetParam and nothing more.
                    if (null != mListener) {
                        mListener.onHdmiDisconnect();
                    }
                    statusHDMI = false;
                    break;
                }
                case 1: {
                    statusHDMI = true;
                    break;
                }
                case 2048: {
                    // A 2048 event without an Integer payload reports disconnected, and only the
                    // value 1 means connected. For example, nObj = 1 sends {HDCP value, 1} and
                    // nObj = 2 sends {HDCP value, 0}.
                    if (nObj != null && nObj instanceof Integer) {
                        final int status = (Integer) nObj;
                        if (status == 1)
                            statusHDMI = true;
                        else
                            statusHDMI = false;
                    }
                    break;
                }
                default: {
                    statusHDMI = false;
                    break;
                }
            }

            // Pair of the output-control type value and the connection state, where 1 means
            // connected and 0 means not connected.
            final int[] HDMIState = new int[]{voOSType.VOOSMP_OUTPUT_CONTROL_TYPE.VOOSMP_OUTPUT_CONTROL_TYPE_HDCP.getValue(),
                    (statusHDMI ? 1 : 0)};

            if (null != mListener) {
                mListener.onSetParam(99L, HDMIState);
            }
            voLog.i(TAG, "VOOSMP_PID_OUTPUT_CONTROL_UPDATE_CONNECT_STATUS, HDMIState param is %d", HDMIState[1]);
        }
    };

    /**
     * Display-manager callbacks; each sends the same two-element array form that the HDMI checker
     * path uses.
     */
    private voOSDisplayManager.voOSExternalDisplayListener mMiracastListener = new voOSDisplayManager.voOSExternalDisplayListener() {
        @Override
        public void onMiracastOpened() {
            final int[] HDMIState = new int[]{voOSType.VOOSMP_OUTPUT_CONTROL_TYPE.VOOSMP_OUTPUT_CONTROL_TYPE_ANTI_MIRRORING.getValue(),
                    1};

            if (null != mListener) {
                mListener.onSetParam(99L, HDMIState);
            }
            voLog.i(TAG, "VOOSMP_PID_OUTPUT_CONTROL_UPDATE_CONNECT_STATUS, type is %s, value is %d", voOSType.VOOSMP_OUTPUT_CONTROL_TYPE.VOOSMP_OUTPUT_CONTROL_TYPE_ANTI_MIRRORING.name(), HDMIState[1]);
        }

        @Override
        public void onMiracastClosed() {
            final int[] HDMIState = new int[]{voOSType.VOOSMP_OUTPUT_CONTROL_TYPE.VOOSMP_OUTPUT_CONTROL_TYPE_ANTI_MIRRORING.getValue(),
                    0};

            if (null != mListener) {
                mListener.onSetParam(99L, HDMIState);
            }
            voLog.i(TAG, "VOOSMP_PID_OUTPUT_CONTROL_UPDATE_CONNECT_STATUS, type is %s, value is %d", voOSType.VOOSMP_OUTPUT_CONTROL_TYPE.VOOSMP_OUTPUT_CONTROL_TYPE_ANTI_MIRRORING.name(), HDMIState[1]);
        }

        @Override
        public void onExternalDisplayConnected(voOSType.VOOSMP_OUTPUT_CONTROL_TYPE type) {
            // Other output types are ignored; the display manager only ever passes HDMI.
            if (type == voOSType.VOOSMP_OUTPUT_CONTROL_TYPE.VOOSMP_OUTPUT_CONTROL_TYPE_HDMI) {
                final int[] HDMIState = new int[]{voOSType.VOOSMP_OUTPUT_CONTROL_TYPE.VOOSMP_OUTPUT_CONTROL_TYPE_HDCP.getValue(),
                        1};

                if (null != mListener) {
                    mListener.onSetParam(99L, HDMIState);
                }
                voLog.i(TAG, "VOOSMP_PID_OUTPUT_CONTROL_UPDATE_CONNECT_STATUS, HDMIState param is %d", HDMIState[1]);
            }
        }

        @Override
        public void onExternalDisplayDisconnected(voOSType.VOOSMP_OUTPUT_CONTROL_TYPE type) {
            if (type == voOSType.VOOSMP_OUTPUT_CONTROL_TYPE.VOOSMP_OUTPUT_CONTROL_TYPE_HDMI) {
                final int[] HDMIState = new int[]{voOSType.VOOSMP_OUTPUT_CONTROL_TYPE.VOOSMP_OUTPUT_CONTROL_TYPE_HDCP.getValue(),
                        0};

                if (null != mListener) {
                    // Called before onSetParam, in the same order as the disconnect path below API
                    // level 17.
                    mListener.onHdmiDisconnect();
                    mListener.onSetParam(99L, HDMIState);
                }
                voLog.i(TAG, "VOOSMP_PID_OUTPUT_CONTROL_UPDATE_CONNECT_STATUS, HDMIState param is %d", HDMIState[1]);
            }
        }
    };
}
