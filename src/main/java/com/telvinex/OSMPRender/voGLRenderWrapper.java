/*
 * Forwards a GLSurfaceView's renderer callbacks to native methods and lets other threads queue a
 * spherical video view for the next frame. onSurfaceCreated starts native GL with the library
 * path, notifies the listener, then passes the screen DPI. onSurfaceChanged and onDrawFrame pass
 * on the size and draw calls, and onDrawFrame first sends any pending view.
 */
package com.telvinex.OSMPRender;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.DisplayMetrics;

import com.telvinex.OSMPUtils.voLog;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class voGLRenderWrapper implements GLSurfaceView.Renderer {
    private static final String TAG = "voGLRenderWrapper";
    private long nativeContext_ = 0;
    private String libPath_ = null;
    private onGLRenderListener listener_ = null;
    private Context context_ = null;
    /**
     * Volatile so values written by another thread are seen by onDrawFrame on the GL thread.
     */
    private volatile float heading_ = 0.0f;
    private volatile float pitch_ = 0.0f;
    private volatile float fov_ = 0.0f;
    private volatile boolean changed_ = false;

    /**
     * Returns false below API 15 whatever the build strings say.
     */
    public static boolean isProbablyEmulator() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                && (Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86"));
    }

    public interface onGLRenderListener{
        void onGLInitFinish();
    }

    /**
     * The listener may be null, but the context must not be, because onSurfaceCreated dereferences
     * it.
     */
    public voGLRenderWrapper(onGLRenderListener listener, Context context){
        listener_ = listener;
        context_ = context;
    }

    /**
     * Must be set before the surface is created, since onSurfaceCreated reads it; otherwise null
     * is passed.
     */
    public void setLibraryPath(String path){
        libPath_ = path;
    }

    /**
     * Always returns 0 and only stores values; if it is called twice before a frame, only the
     * second view reaches native code.
     */
    public int setSphericalVideoView(float heading, float pitch, float fov){
        heading_ = heading;
        pitch_ = pitch;
        fov_ = fov;
        changed_ = true;

        return 0;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        String gl_renderer = gl.glGetString(GL10.GL_RENDERER);
        voLog.i(TAG,gl_renderer);

        // Native setup runs before the listener is told GL is ready.
        nativeGLCreated(libPath_);
        if(null != listener_) {
            listener_.onGLInitFinish();
        }

        DisplayMetrics dm = context_.getApplicationContext().getResources().getDisplayMetrics();
        voLog.i(TAG, "onSurfaceCreated %f %f",dm.xdpi,dm.ydpi);
        nativeSetDpi(dm.xdpi,dm.ydpi);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        nativeSurfaceChanged(width, height);
    }

    /**
     * Called on the GL thread, so the view set by setSphericalVideoView is passed to native code
     * here, only once per change, before the frame is drawn. The flag is cleared first, so a view
     * set meanwhile reaches the next frame.
     */
    public void onDrawFrame(GL10 gl) {
        if(changed_) {
            changed_ = false;
            nativeSetSphericalVideoView(heading_, pitch_, fov_);
        }
        nativeDraw();
    }

    //native method

    protected native int nativeSetSphericalVideoView(float heading, float pitch, float fov);

    protected native int nativeGLCreated(String path);

    protected native int nativeSurfaceChanged(int width, int height);

    protected native int nativeSetDpi(float xdpi, float ydpi);

    protected native int nativeDraw();

    protected native int nativeGLDestroy();


    //get native pointer
    public  long getNativeWrapper(){
        // Returns the field as is; it starts at 0.
        return nativeContext_;
    }

    //drop the listener
    public void destory(){
        // After this, onSurfaceCreated skips the init callback.
        listener_ = null;
    }
}
