/*
 * Drives voAudioDSPClock with a Robolectric AudioTrack whose reported latency is set through the
 * shadow. One test checks that the timestamp follows the written audio, reads 0 after flush until
 * playback resumes, and stops moving once the timer stops. The other checks that getLatency, in
 * microseconds, subtracts the buffer's play time from the track latency and gives 0 when the
 * result falls out of range.
 */
package com.telvinex.OSMPRender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class voAudioDSPClockTest {
    // 100 ms of 16-bit stereo PCM at 48000 Hz
    private static final int BUFFER_SIZE = 4800 * 4;

    private final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 48000, AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE, AudioTrack.MODE_STREAM);
    /**
     * setAudioTrack returns the clock itself, which lets it be chained here.
     */
    private final voAudioDSPClock clock = new voAudioDSPClock().setAudioTrack(track);

    private void writeSeconds(int seconds) {
        track.write(new byte[48000 * 4 * seconds], 0, 48000 * 4 * seconds);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This polls up to 400 times at 5 ms intervals, about 2 s, then asserts once more so a
        // timeout fails on the condition itself.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++)
            Thread.sleep(5);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void clockFollowsThePlayHeadLessLatencyAndRestartsAfterFlush() throws Exception {
        shadowOf(track).setLatency(150);
        clock.reconfig(48000, false, BUFFER_SIZE, 2);
        clock.playAudioTrack();
        writeSeconds(1);
        clock.startAudioDSPClockTimer();

        // 1 s played, less 150 ms latency plus the 100 ms buffer
        waitFor(() -> clock.getDSPTimeStamp() != 0);
        long time = clock.getDSPTimeStamp();
        // The expected value is 1000 − 150 + 100 = 950 ms, and the window leaves slack for the
        // timer's timing.
        assertTrue("clock at " + time, time >= 940 && time < 1150);

        track.pause();
        clock.flush();
        Thread.sleep(50);
        // The pause and flush drop the played position, so the clock reads 0 until new audio
        // plays.
        assertEquals(0, clock.getDSPTimeStamp());
        clock.playAudioTrack();
        writeSeconds(1);
        waitFor(() -> clock.getDSPTimeStamp() > 900);

        clock.stopAudioDSPClockTimer();
        time = clock.getDSPTimeStamp();
        writeSeconds(1);
        Thread.sleep(100);
        // Once the timer is stopped, writing another second of audio leaves the timestamp
        // unchanged.
        assertEquals(time, clock.getDSPTimeStamp());
    }

    @Test
    public void latencyLeavesOutTheBufferAndStaysInRange() {
        shadowOf(track).setLatency(150);
        clock.reconfig(48000, false, BUFFER_SIZE, 2);
        // The track latency is 150 ms and the buffer lasts 100 ms, leaving 50 ms, which is 50000
        // µs.
        assertEquals(50000, clock.getLatency(0));
        shadowOf(track).setLatency(50);
        // 50 − 100 ms is negative, so the result is 0.
        assertEquals(0, clock.getLatency(0));
        shadowOf(track).setLatency(6000);
        // A track latency of 6000 ms is out of range, so the result is also 0.
        assertEquals(0, clock.getLatency(0));

        // AC3: 1536 bytes at 48000 Hz is 384 kbit/s, so the buffer lasts 32 ms
        shadowOf(track).setLatency(100);
        clock.reconfig(48000, true, 1536, 2);
        // 100 − 32 ms leaves 68 ms, which is 68000 µs.
        assertEquals(68000, clock.getLatency(0));
    }
}
