/*
 * Runs the native-backed classes against the library folder under target/stubs: the Lua wrapper's
 * init, event and uninit, false results for libraries that cannot be loaded, restarting the engine
 * thread, and the GL render wrapper's callbacks and spherical-view handoff. The thread and
 * renderer tests first load the engine with loadOneLibInPath; voLua.init is given the folder
 * itself.
 */
package com.telvinex.OSMPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.telvinex.OSMPRender.voGLRenderWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * The engine calls, run against the stand-in engine that the build puts in target/stubs/. All of
 * them stay in this class: a native library loads into one sandbox class loader only.
 */
@RunWith(RobolectricTestRunner.class)
public class voLoadJNITest {
    /**
     * Both are absolute folder paths ending in the separator, the form the loader methods take;
     * NO_ENGINE is the build folder, which holds no engine, so init there fails.
     */
    private static final String ENGINE = new File("target/stubs").getAbsolutePath() + File.separator;
    private static final String NO_ENGINE = new File("target").getAbsolutePath() + File.separator;

    @Test
    public void luaEngineStartsTalksAndStops() {
        assertFalse(new voLua().init(NO_ENGINE, null));
        voLua lua = new voLua();
        assertTrue(lua.init(ENGINE, null));
        assertEquals(0, lua.onVOEvent(1, 2, 3, null));
        assertTrue(lua.uninit());
    }

    @Test
    public void missingLibrariesAreReported() {
        assertFalse(voLoadJNI.loadProductLib(ENGINE, "voNothing"));
        // The list call is false when it includes a name, voNothing, that has no library.
        assertFalse(voLoadJNI.loadLibsInPath(ENGINE, new String[]{"voOSOneLib", "voNothing"}));
    }

    @Test
    public void engineThreadStopsAndStartsAgain() throws Exception {
        assertTrue(voLoadJNI.loadOneLibInPath(ENGINE));
        voOSThread thread = new voOSThread();
        // Two rounds show the thread can be started again after it stops.
        for (int i = 0; i < 2; i++) {
            thread.start();
            // stop runs on another thread with a 10-second limit, so a hang fails the test instead
            // of blocking it; it must return 0.
            assertEquals(0, (int) CompletableFuture.supplyAsync(thread::stop).get(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void glRendererRunsThroughTheEngine() {
        assertTrue(voLoadJNI.loadOneLibInPath(ENGINE));
        AtomicInteger initFinished = new AtomicInteger();
        voGLRenderWrapper wrapper = new voGLRenderWrapper(initFinished::incrementAndGet, RuntimeEnvironment.getApplication());
        // glGetString answers with a fixed text and every other GL call returns null, which suits
        // the void GL methods.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString") ? "stand-in renderer" : null);

        wrapper.onSurfaceCreated(gl, null);
        // Surface creation runs the init-finished callback exactly once and leaves a nonzero
        // native handle.
        assertEquals(1, initFinished.get());
        assertNotEquals(0, wrapper.getNativeWrapper());
        wrapper.onSurfaceChanged(gl, 1280, 720);
        wrapper.setSphericalVideoView(90f, 10f, 60f);
        wrapper.onDrawFrame(gl);

        // A generic emulator fingerprint counts as an emulator; a vendor fingerprint with an
        // ordinary model does not.
        ShadowBuild.setFingerprint("generic/sdk/emulator");
        assertTrue(voGLRenderWrapper.isProbablyEmulator());
        ShadowBuild.setFingerprint("vendor/phone/device");
        ShadowBuild.setModel("Phone 9");
        assertFalse(voGLRenderWrapper.isProbablyEmulator());
    }

    @Test
    public void viewSetWhileTheFrameAppliesTheLastOneReachesTheNextFrame() {
        assertTrue(voLoadJNI.loadOneLibInPath(ENGINE));
        List<Float> headings = new ArrayList<>();
        // Records each heading the native setter receives and, during the first one, sets a new
        // view, as a caller might while a frame is applying the previous view.
        voGLRenderWrapper wrapper = new voGLRenderWrapper(null, RuntimeEnvironment.getApplication()) {
            @Override
            protected int nativeSetSphericalVideoView(float heading, float pitch, float fov) {
                headings.add(heading);
                if (headings.size() == 1) {
                    setSphericalVideoView(180f, 0f, 90f);
                }
                return 0;
            }
        };
        wrapper.setSphericalVideoView(90f, 10f, 60f);
        wrapper.onDrawFrame(null);
        wrapper.onDrawFrame(null);
        wrapper.onDrawFrame(null);
        // Three frames give two calls: 90 on the first frame, 180 (set during it) on the second,
        // and none on the third, with no new view pending.
        assertEquals(Arrays.asList(90f, 180f), headings);
    }
}
