/*
 * Watches system broadcasts for HDMI plug and unplug on devices below API 17 and forwards each one
 * to a single listener as an event code. The constructor works out the device type from Build once
 * and registers a receiver for that type's action or actions. HDMIStateReceiver turns each intent
 * into an id and an optional object, updates the flag that isHDMIConnected reads, and then calls
 * the listener if one is set. The receiver reads mListener each time a broadcast arrives, so the
 * listener can be set after construction. Release unregisters the receiver and clears the
 * listener.
 */
package com.telvinex.OSMPOutputControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.telvinex.OSMPUtils.voLog;

/**
 * Broadcast-based HDMI checker used below API 17. The device type, worked out from Build, names
 * the plug action(s) to listen to. Events: 1 connected, 0 disconnected, and 2048 with an Integer
 * state for the HDMI audio plug of StandardVersion4.
 */
public class voOSHDMIStateCheck {
    private static final String TAG = "@@@voOSHDMIStateCheck";
    /**
     * Every plug intent carries its state under this one key, but the type differs:
     * ACTION_HDMI_PLUGGED carries a boolean and all other actions carry an int.
     */
    private static final String EXTRA_STATE = "state";

    private final Context mContext;
    private final voOSHDMIDeviceType mDeviceType;
    /**
     * When this is null, broadcasts still update mConnected but are not forwarded.
     */
    private onHDMIStateChangeListener mListener = null;
    /**
     * This stays null when the constructor returns without registering anything, and Release
     * checks it before unregistering.
     */
    private BroadcastReceiver mReceiver = null;
    /**
     * This holds only the state from the last broadcast handled and is false until the first one
     * arrives.
     */
    private boolean mConnected = false;

    public interface onHDMIStateChangeListener {
        /**
         * nObj is null for ids 1 and 0 and is set only with 2048.
         */
        void onHDMIStateChangeEvent(int nID, Object nObj);
    }

    public voOSHDMIStateCheck(Context ctx) {
        mContext = ctx;
        // The device type is computed once here and is never recomputed.
        mDeviceType = getDeviceType();
        voLog.i(TAG, "HDMI device type is %s", mDeviceType.name());

        IntentFilter filter = new IntentFilter();
        // SHARP_SHs needs two actions because connect and disconnect arrive as separate broadcasts
        // with no state extra.
        switch (mDeviceType) {
            case Motorola_V2_3:
                filter.addAction(voOSHDMIBroadcastAction.ACTION_MOTO_EX_DISPLAY_STATE);
                break;
            case SE_LTs:
                filter.addAction(voOSHDMIBroadcastAction.ACTION_SE_HDMI_EVENT);
                break;
            case HTC_PC36100:
                filter.addAction(voOSHDMIBroadcastAction.ACTION_HTC_HEADSET_PLUG);
                break;
            case LG_P920:
                filter.addAction(voOSHDMIBroadcastAction.ACTION_LG_HDMI_EVENT);
                break;
            case SHARP_SHs:
                filter.addAction(voOSHDMIBroadcastAction.ACTION_SHARP_HDMI_CONNECTED_EVENT);
                filter.addAction(voOSHDMIBroadcastAction.ACTION_SHARP_HDMI_DISCONNECTED_EVENT);
                break;
            case StandardVersion3:
                filter.addAction(voOSHDMIBroadcastAction.ACTION_HDMI_PLUGGED);
                break;
            case StandardVersion4:
                filter.addAction(voOSHDMIBroadcastAction.ACTION_HDMI_AUDIO_PLUG);
                break;
            // getDeviceType can also return NoHDMI, which has no case above, so nothing is
            // registered and mReceiver stays null.
            default:
                return;
        }

        mReceiver = new HDMIStateReceiver();
        // Most of these actions are not protected broadcasts, so from API 33 the receiver must be
        // exported to hear them.
        if (Build.VERSION.SDK_INT >= 33)
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        else
            mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * The checks run in order and the first match wins, so vendor rules take precedence over the
     * SDK ranges. For example, SHARP with model "SH-06" on SDK 16 gets SHARP_SHs, while any
     * unmatched device on SDK 16 gets StandardVersion4. An unmatched device on SDK 10 gets NoHDMI.
     * The PC36100 and LG-P920 checks ignore both the manufacturer and the SDK level.
     */
    private static voOSHDMIDeviceType getDeviceType() {
        final int sdk = Build.VERSION.SDK_INT;
        final String maker = Build.MANUFACTURER;
        final String model = Build.MODEL;

        if (maker.equalsIgnoreCase("motorola") && sdk >= 9 && sdk <= 10)
            return voOSHDMIDeviceType.Motorola_V2_3;
        if (maker.equalsIgnoreCase("Sony Ericsson") && model.startsWith("LT"))
            return voOSHDMIDeviceType.SE_LTs;
        if (model.equals("PC36100"))
            return voOSHDMIDeviceType.HTC_PC36100;
        if (model.startsWith("LG-P920"))
            return voOSHDMIDeviceType.LG_P920;
        if (maker.equalsIgnoreCase("SHARP") && model.startsWith("SH"))
            return voOSHDMIDeviceType.SHARP_SHs;
        if (sdk >= 11 && sdk <= 13)
            return voOSHDMIDeviceType.StandardVersion3;
        if (sdk >= 14)
            return voOSHDMIDeviceType.StandardVersion4;
        return voOSHDMIDeviceType.NoHDMI;
    }

    /**
     * The listener can be set or replaced at any time, because the receiver reads the field on
     * each broadcast.
     */
    public void setOnHDMIStateChangeListener(onHDMIStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * This is true exactly when the constructor registered a receiver.
     */
    public boolean isSupported() {
        return mDeviceType != voOSHDMIDeviceType.NoHDMI;
    }

    public boolean isHDMIConnected() {
        return mConnected;
    }

    /**
     * Unregisters the receiver and drops the listener, so nothing is reported afterwards.
     */
    public void Release() {
        // The null check means a second call, or an instance that never registered, does not call
        // unregisterReceiver.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mListener = null;
    }

    private class HDMIStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int nID;
            Object nObj = null;

            // SHARP actions map straight to 1 or 0. The final else covers the Motorola, Sony
            // Ericsson, HTC and LG actions, where any nonzero int state counts as connected (state
            // 2 gives 1).
            if (voOSHDMIBroadcastAction.ACTION_SHARP_HDMI_CONNECTED_EVENT.equals(action)) {
                nID = 1;
            } else if (voOSHDMIBroadcastAction.ACTION_SHARP_HDMI_DISCONNECTED_EVENT.equals(action)) {
                nID = 0;
            } else if (voOSHDMIBroadcastAction.ACTION_HDMI_AUDIO_PLUG.equals(action)) {
                nID = 2048;
                // A missing extra reads as 0.
                nObj = Integer.valueOf(intent.getIntExtra(EXTRA_STATE, 0));
            } else if (voOSHDMIBroadcastAction.ACTION_HDMI_PLUGGED.equals(action)) {
                // A missing boolean extra reads as false, giving 0.
                nID = intent.getBooleanExtra(EXTRA_STATE, false) ? 1 : 0;
            } else {
                nID = (intent.getIntExtra(EXTRA_STATE, 0) != 0) ? 1 : 0;
            }
            // This is connected when the id is 1, or when an audio plug carries state exactly 1.
            // For example, an audio plug with state 2 gives nID 2048, nObj 2 and mConnected false.
            mConnected = (nID == 1) || Integer.valueOf(1).equals(nObj);

            voLog.i(TAG, "HDMI broadcast %s, event %d", action, nID);
            // The flag is updated before the listener runs, so a listener that calls
            // isHDMIConnected sees the new state.
            if (mListener != null)
                mListener.onHDMIStateChangeEvent(nID, nObj);
        }
    }
}
