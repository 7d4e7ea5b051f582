/*
 * Checks under Robolectric that HDMI audio plug broadcasts reach the listener as event 2048 with
 * their Integer state, update isHDMIConnected, and stop arriving once Release unregisters the
 * receiver.
 */
package com.telvinex.OSMPOutputControl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class voOSHDMIStateCheckTest {
    @Test
    public void audioPlugBroadcastsReachTheListenerUntilRelease() {
        Context context = RuntimeEnvironment.getApplication();
        List<Object> events = new ArrayList<>();
        voOSHDMIStateCheck check = new voOSHDMIStateCheck(context);
        check.setOnHDMIStateChangeListener((id, obj) -> { events.add(id); events.add(obj); });
        // This holds on the emulated build because its SDK level is 14 or more and no vendor rule
        // matches, so the type is StandardVersion4.
        assertTrue(check.isSupported());

        context.sendBroadcast(new Intent(voOSHDMIBroadcastAction.ACTION_HDMI_AUDIO_PLUG).putExtra("state", 1));
        // Broadcasts are delivered on the main looper, so it must be idled before the state is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(check.isHDMIConnected());
        context.sendBroadcast(new Intent(voOSHDMIBroadcastAction.ACTION_HDMI_AUDIO_PLUG).putExtra("state", 0));
        ShadowLooper.idleMainLooper();
        assertFalse(check.isHDMIConnected());

        check.Release();
        context.sendBroadcast(new Intent(voOSHDMIBroadcastAction.ACTION_HDMI_AUDIO_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper();
        // The broadcast sent after Release adds nothing, so only two id and state pairs are
        // recorded.
        assertArrayEquals(new Object[]{2048, 1, 2048, 0}, events.toArray());
    }
}
