/*
 * Tests the ID3 container's two jobs: holding timed tags until playback reaches their timestamps
 * and then passing them to the listener, and fetching an image-stream playlist named in a tag to
 * answer thumbnail lookups by time. The listener set in the instance initializer records each
 * object sent and reports the test's position field. playTo moves that field and Robolectric's
 * main-looper clock together, so checks the container schedules can fire. The thumbnail test
 * serves playlists from a JDK HttpServer on a free local port, stopped after each test.
 */
package com.telvinex.OSMPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class voID3ContainerImplTest {
    /**
     * Request ID under which the tests hand timed tags to onRequest.
     */
    private static final int CUSTOMER_TAG = 0x02000020;

    private final List<Object> sent = new ArrayList<>();
    private long position = 0;
    private final voID3ContainerImpl container = new voID3ContainerImpl();
    private HttpServer server;

    {
        container.setID3Listener(new voCustomerTagWrap.onID3Listener() {
            public int onSendID3Event(int nID, int nParam1, int nParam2, Object pObj) {
                sent.add(pObj);
                // ID 7 returns 42 so the test can see onRequest pass other IDs to the listener and
                // return its result.
                return nID == 7 ? 42 : 0;
            }

            public long onGetPos() {
                return position;
            }
        });
    }

    /**
     * Size counts characters, which equals the UTF-8 byte count for the ASCII strings these tests
     * use.
     */
    static voOSTimedTag tag(final int flag, final long timeStamp, final String data) {
        return new voOSTimedTag() {
            public long TimeStamp() { return timeStamp; }
            public int Size() { return data.length(); }
            public byte[] Data() { return data.getBytes(StandardCharsets.UTF_8); }
            public int Flag() { return flag; }
            public Object Reserve() { return null; }
        };
    }

    /**
     * Advances position and the looper clock by the same delta: going from 1999 to 2000 runs 1 ms
     * of scheduled work with position already at 2000. Calls must move forward.
     */
    private void playTo(long ms) {
        long delta = ms - position;
        position = ms;
        ShadowLooper.idleMainLooper(delta, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop(0);
    }

    @Test
    public void timedTagsFireInOrderWhenPlaybackReachesThem() {
        voOSTimedTag first = tag(1, 2000, "first"), second = tag(1, 3000, "second");
        // Queuing a tag returns 0; the idle below runs whatever the container posted on receiving
        // the two tags.
        assertEquals(0, container.onRequest(CUSTOMER_TAG, 1, 0, first));
        container.onRequest(CUSTOMER_TAG, 1, 0, second);
        ShadowLooper.idleMainLooper();
        playTo(1999);
        assertTrue(sent.isEmpty());
        // Nothing is sent at 1999 and the first tag is sent at 2000, so a tag fires once position
        // reaches its timestamp.
        playTo(2000);
        assertEquals(List.of(first), sent);
        playTo(3000);
        assertEquals(List.of(first, second), sent);
        assertTrue(container.isEmpty());

        container.onRequest(CUSTOMER_TAG, 1, 0, tag(1, 4000, "dropped"));
        // reset drops the tag queued for 4000, so moving to 5000 sends nothing and the count stays
        // 2.
        container.reset();
        playTo(5000);
        assertEquals(2, sent.size());

        // A null tag is accepted and still returns 0.
        assertEquals(0, container.onRequest(CUSTOMER_TAG, 1, 0, null));
        assertEquals(42, container.onRequest(7, 0, 0, "other"));
        assertEquals("other", sent.get(2));
    }

    @Test
    public void thumbnailPlaylistIsFetchedAndIndexedByTime() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/media/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Two playlists: one with a relative and an absolute entry, one with a 2.5-second
            // entry; any other path gets 404, and length -1 sends no body.
            String body = path.endsWith("thumbs.m3u8") ? "#EXTM3U\n#EXTINF:5,\nt0.jpg\n#EXTINF:5,\nhttp://127.0.0.1/abs/t1.jpg\n"
                    : path.endsWith("fraction.m3u8") ? "#EXTM3U\n#EXTINF:5,\nt0.jpg\n#EXTINF:2.5,\nt1.jpg\n#EXTINF:5,\nt2.jpg\n" : null;
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
        });
        server.start();
        String media = "http://127.0.0.1:" + server.getAddress().getPort() + "/media/";

        // The source URL is the base against which the master playlist's thumbs.m3u8 line is
        // resolved.
        container.setSourceUrl(media + "master.m3u8");
        // A flag-0 tag carries a master playlist with CRLF line endings whose image-stream line
        // names thumbs.m3u8.
        container.onRequest(CUSTOMER_TAG, 1, 0, tag(0, 0, "#EXTM3U\n#EXT-X-IMAGE-STREAM-INF:BANDWIDTH=1\r\nthumbs.m3u8\r\n"));
        long deadline = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        // The fetch runs off the test thread, so poll for up to 10 s until a lookup returns
        // something.
        while (container.getThumbnailByTime(1).isEmpty() && System.nanoTime() < deadline)
            Thread.sleep(10);
        // Times are in ms; with two 5-second entries, 1 gives t0 and 6000 gives t1, while 0 and
        // 10001, past the 10000 ms total, give "". Relative names resolve against the source
        // folder, absolute ones pass unchanged.
        assertEquals(media + "t0.jpg", container.getThumbnailByTime(1));
        assertEquals("http://127.0.0.1/abs/t1.jpg", container.getThumbnailByTime(6000));
        assertEquals("", container.getThumbnailByTime(0));
        assertEquals("", container.getThumbnailByTime(10001));

        // a second playlist with a decimal duration replaces the first, end marker included
        container.setThumbnailURL(media + "fraction.m3u8");
        // No polling here: the lookups expect the new playlist loaded when setThumbnailURL
        // returns. Spans are 0–5000, 5000–7500 and 7500–12500 ms, so 6000 gives t1, 11000 gives
        // t2, and 12501 is past the end.
        assertEquals(media + "t1.jpg", container.getThumbnailByTime(6000));
        assertEquals(media + "t2.jpg", container.getThumbnailByTime(11000));
        assertEquals("", container.getThumbnailByTime(12501));

        voID3ContainerImpl missing = new voID3ContainerImpl();
        // A 404 playlist leaves every lookup on this container empty.
        missing.setThumbnailURL(media + "missing.m3u8");
        assertEquals("", missing.getThumbnailByTime(1));
    }
}
