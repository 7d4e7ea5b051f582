/*
 * Checks under Robolectric that the HDMI capability listener reports once when registered, reports
 * the sink's encodings when an HDMI audio plug broadcast arrives, and stops reporting after
 * unregister. Each report reaches the test through the callback given to the constructor, which
 * appends it to a list.
 */
package com.telvinex.OSMPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VOHdmiCapableChangeListenerTest {
    @Test
    public void hdmiAudioPlugReportsTheSinkEncodings() {
        Context context = RuntimeEnvironment.getApplication();
        List<VOSupportEncoding> reports = new ArrayList<>();
        VOHdmiCapableChangeListener listener = new VOHdmiCapableChangeListener(context, reports::add);
        Intent plug = new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG)
                .putExtra(AudioManager.EXTRA_ENCODINGS, new int[]{AudioFormat.ENCODING_AC3})
                .putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 1);

        listener.register();
        // Registering reports at once, before any broadcast: PCM 16-bit only, with a plug state of
        // 0.
        assertEquals(new VOSupportEncoding(new int[]{AudioFormat.ENCODING_PCM_16BIT}, 0), reports.get(0));
        context.sendBroadcast(plug);
        // Robolectric delivers the broadcast on the main looper, so it must be idled before the
        // second report exists.
        ShadowLooper.idleMainLooper();
        VOSupportEncoding sink = reports.get(1);
        assertTrue(sink.supportsEncoding(AudioFormat.ENCODING_AC3));
        assertFalse(sink.supportsEncoding(AudioFormat.ENCODING_E_AC3));
        assertEquals(1, sink.getIsPlugged());
        assertEquals("OMX.google.raw.decoder", sink.getCapableEncodings().get(AudioFormat.ENCODING_AC3));
        // The map also names a decoder for E-AC3, which the sink does not list, so the map is not
        // limited to the sink's encodings.
        assertEquals("OMX.dolby.eac3.decoder", sink.getCapableEncodings().get(AudioFormat.ENCODING_E_AC3));

        listener.unregister();
        context.sendBroadcast(plug);
        ShadowLooper.idleMainLooper();
        // After unregister the same broadcast adds nothing: the two reports are the one from
        // register and the one from the first plug.
        assertEquals(2, reports.size());
    }
}
