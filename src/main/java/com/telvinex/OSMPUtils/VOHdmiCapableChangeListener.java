/*
 * Watches HDMI audio plug broadcasts and passes each one to a single Listener as a
 * VOSupportEncoding holding the sink's encodings and plug state. The constructor builds the
 * receiver. register() subscribes it and at once reports a default of 16-bit PCM with plug state
 * 0, so the listener has a value before any broadcast arrives. unregister() is meant to follow
 * register(), since Android's unregisterReceiver throws for a receiver that is not registered.
 */
package com.telvinex.OSMPUtils;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;

public class VOHdmiCapableChangeListener {
    private final Context context;
    private final Listener listener;
    private final BroadcastReceiver receiver;

    public VOHdmiCapableChangeListener(Context ctx, Listener l) {
        context = ctx;
        listener = l;
        receiver = new HdmiAudioPlugBroadcastReceiver();
    }

    public static interface Listener {
        public void onHdmiConnectChanged(VOSupportEncoding encodings);
    }

    /**
     * Default given to the listener on register(): 16-bit PCM only, plug state 0.
     */
    private static final VOSupportEncoding SUPPORT_ENCODING = new VOSupportEncoding(new int[] {AudioFormat.ENCODING_PCM_16BIT},0);

    @TargetApi(21) // Since AudioManager.ACTION_HDMI_AUDIO_PLUG is API level 21
    public void register() {
        if(null != receiver)
        {
            context.registerReceiver(receiver,
                    new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        }
        // Reported right after subscribing, even if no HDMI broadcast ever arrives.
        listener.onHdmiConnectChanged(SUPPORT_ENCODING);
    }

    public void unregister() {
        if(null != receiver)
            context.unregisterReceiver(receiver);
    }

    @TargetApi(21)
    // Since AudioManager.ACTION_HDMI_AUDIO_PLUG is API level 21
    private final class HdmiAudioPlugBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!action.equals(AudioManager.ACTION_HDMI_AUDIO_PLUG)) {
                return;
            }

            // If the encodings extra is absent, getIntArrayExtra yields null and VOSupportEncoding
            // stores an empty array. A missing plug state defaults to 0.
            listener.onHdmiConnectChanged(
                    new VOSupportEncoding(intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS),
                            intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE,
                                    0)));
        }
    }
}
