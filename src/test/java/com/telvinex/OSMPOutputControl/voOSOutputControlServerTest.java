/*
 * Tests voOSOutputControlServer and voOSDisplayManager against displays and broadcasts faked in
 * Robolectric. The listener records each setParam call as "id:[a, b]" and each disconnect as
 * "disconnect", so the order of events can be compared as a list. Every display change and
 * broadcast is followed by idling the main looper, because the callbacks arrive there. One test
 * lowers SDK_INT to 16 to drive the broadcast checker and restores it in finally.
 */
package com.telvinex.OSMPOutputControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManagerGlobal;
import android.media.MediaRouter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.Display;
import android.view.DisplayInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class voOSOutputControlServerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * The server gets a Handler on the main looper, the same looper the helpers below idle.
     */
    private final voOSOutputControlServer server = new voOSOutputControlServer(context, new Handler(Looper.getMainLooper()));

    @Before
    public void listen() {
        // Display.toString() names the display type only to the system uid on Android 14 and later
        ShadowProcess.setUid(Process.SYSTEM_UID);
        // pParam is cast to int[], so a call with any other object would fail the test with
        // ClassCastException.
        server.setOutputControlListener(new voOSOutputControlServer.onOutputControlListener() {
            public int onSetParam(long paramID, Object pParam) {
                events.add(paramID + ":" + Arrays.toString((int[]) pParam));
                return 0;
            }

            public void onHdmiDisconnect() {
                events.add("disconnect");
            }
        });
    }

    /** Adds a display of a type that ShadowDisplayManager.addDisplay cannot make. */
    private static int addDisplay(int type, int flags) {
        // The helper copies the default display's info so every field not set below stays valid.
        // uniqueId joins type and flags, so a plain Wi-Fi display and a secure one get different
        // ids.
        DisplayInfo info = new DisplayInfo(DisplayManagerGlobal.getInstance().getDisplayInfo(Display.DEFAULT_DISPLAY));
        info.type = type;
        info.name = "Test display " + type;
        info.uniqueId = "test:" + type + ":" + flags;
        info.flags = flags;
        // The shadow's DisplayInfo overload is reached by reflection and returns the new display
        // id, which removeDisplay takes later.
        int id = ReflectionHelpers.callInstanceMethod(Shadow.extract(DisplayManagerGlobal.getInstance()), "addDisplay",
                ReflectionHelpers.ClassParameter.from(DisplayInfo.class, info));
        // Idling lets display listeners see the new display before the caller checks events.
        ShadowLooper.idleMainLooper();
        return id;
    }

    private static void removeDisplay(int id) {
        ShadowDisplayManager.removeDisplay(id);
        ShadowLooper.idleMainLooper();
    }

    private void broadcast(Intent intent) {
        context.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void externalAndWifiDisplaysAreReportedUntilStopped() {
        // The external display exists before the listener starts, and starting it reports the
        // display at once as 99:[0, 1].
        int hdmi = addDisplay(Display.TYPE_EXTERNAL, 0);
        server.startDisplayListener();
        assertEquals(Arrays.asList("99:[0, 1]"), events);

        int wifi = addDisplay(Display.TYPE_WIFI, 0);
        removeDisplay(wifi);
        removeDisplay(hdmi);
        // Removing the Wi-Fi display gives 99:[2, 0]. Removing the external one gives a disconnect
        // call and then 99:[0, 0].
        assertEquals(Arrays.asList("99:[0, 1]", "99:[2, 1]", "99:[2, 0]", "disconnect", "99:[0, 0]"), events);

        server.stopDisplayListener();
        // After stopDisplayListener a new display adds no event, so the count stays at 5.
        addDisplay(Display.TYPE_VIRTUAL, 0);
        assertEquals(5, events.size());
    }

    @Test
    public void miracastAndHdcpFollowTheDisplays() {
        // The display manager is used here on its own, without the server.
        voOSDisplayManager displays = new voOSDisplayManager(context);
        displays.start();
        assertFalse(displays.isMiracast());
        // The secure flag on the external display is what makes isHDCPForHDMI true. The plain
        // Wi-Fi display added next makes isMiracast true but leaves isHDCPForMiracast false.
        addDisplay(Display.TYPE_EXTERNAL, Display.FLAG_SECURE);
        int wifi = addDisplay(Display.TYPE_WIFI, 0);
        assertTrue(displays.isMiracast());
        assertTrue(displays.isHDCPForHDMI());
        assertFalse(displays.isHDCPForMiracast());

        removeDisplay(wifi);
        assertFalse(displays.isMiracast());
        // Only a Wi-Fi display that carries FLAG_SECURE turns isHDCPForMiracast true.
        addDisplay(Display.TYPE_WIFI, Display.FLAG_SECURE);
        assertTrue(displays.isHDCPForMiracast());
    }

    @Test
    public void closeMiracastTakesLiveVideoBackToALocalRoute() {
        // Live audio is moved to the shadow's Bluetooth route first, so the test can see
        // closeMiracast move it away.
        MediaRouter router = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        shadowOf(router).addBluetoothRoute();
        for (int i = 0; i < router.getRouteCount(); i++)
            if (router.getRouteAt(i).getName().toString().equals(org.robolectric.shadows.ShadowMediaRouter.BLUETOOTH_DEVICE_NAME))
                router.selectRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO, router.getRouteAt(i));
        assertTrue(shadowOf(router).isBluetoothRouteSelected(MediaRouter.ROUTE_TYPE_LIVE_AUDIO));
        // A Wi-Fi display is present before the listener starts.
        addDisplay(Display.TYPE_WIFI, 0);
        server.startDisplayListener();

        server.closeMiracast();
        assertFalse(shadowOf(router).isBluetoothRouteSelected(MediaRouter.ROUTE_TYPE_LIVE_AUDIO));
        MediaRouter.RouteInfo video = router.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
        // After closeMiracast the selected live video route plays locally and supports live video.
        assertEquals(MediaRouter.RouteInfo.PLAYBACK_TYPE_LOCAL, video.getPlaybackType());
        assertTrue((video.getSupportedTypes() & MediaRouter.ROUTE_TYPE_LIVE_VIDEO) != 0);
    }

    @Test
    public void belowApi17TheBroadcastCheckerReportsHdmi() {
        // SDK_INT is a static field that later tests also read, so its value is kept here and
        // written back in finally.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
        try {
            // At SDK 16 with the default build the checker uses StandardVersion4, and an audio
            // plug with state 1 is reported as 99:[0, 1].
            server.startDisplayListener();
            broadcast(new Intent(voOSHDMIBroadcastAction.ACTION_HDMI_AUDIO_PLUG).putExtra("state", 1));
            server.stopDisplayListener();

            // With manufacturer SHARP and model SH-06 the checker listens for the Sharp actions,
            // and the disconnect broadcast gives "disconnect" followed by 99:[0, 0].
            ShadowBuild.setManufacturer("SHARP");
            ShadowBuild.setModel("SH-06");
            server.startDisplayListener();
            broadcast(new Intent(voOSHDMIBroadcastAction.ACTION_SHARP_HDMI_DISCONNECTED_EVENT));
            server.stopDisplayListener();
            // This broadcast is sent after stopDisplayListener, so it adds no event.
            broadcast(new Intent(voOSHDMIBroadcastAction.ACTION_SHARP_HDMI_CONNECTED_EVENT));
            assertEquals(Arrays.asList("99:[0, 1]", "disconnect", "99:[0, 0]"), events);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
