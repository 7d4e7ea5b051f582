/*
 * Wraps a native library that init loads by name from a caller-given path. init then has native
 * code build a context bound to this object, and succeeds only if that context becomes nonzero.
 * onVOEvent passes an event, two ints and an object to native code, and uninit tears the context
 * down. init comes first, since it loads the library and sets the context.
 */
package com.telvinex.OSMPUtils;

public class voLua {
	private static boolean loadJNI(String libPath) {
		// The static flag caches a successful load for the whole process; after a failed load, the
		// next call tries again.
		if (mJNILoaded == true){
			return mJNILoaded;
		}
		mJNILoaded = voLoadJNI.loadProductLib(libPath, LIB_NAME);
		if (!mJNILoaded) {
    		voLog.e(TAG, "Fail to load JNI library");
    	} 
		return mJNILoaded;
    }

	private static final String TAG = "@@@" + voLua.class.getSimpleName() + ".java";
	private static final String LIB_NAME = "voLua";
	private static boolean mJNILoaded = false;
    private long mNativeContext = 0;
    private long mLuaJNIPlayer = 0;

    public boolean init(String libPath, Object obj){
		if (!voLoadJNI.loadProductLib(libPath, LIB_NAME)) {
			return false;
		}
        mNativeContext = 0;
        String szPath = libPath;
        // An empty path reaches native code as null instead of as an empty string.
        if ("".equals(libPath)) {
            szPath = null;
        }
        nativeCreate(szPath, obj);
        // The field was reset to 0 just above, so only the native create call can make it nonzero;
        // a failed create makes init return false.
        if (0 == mNativeContext) {
            return false;
        }
        return true;
    }

    public boolean uninit(){
        nativeDestroy();
        return true;
    }

    public int onVOEvent(int event, int info1, int info2, Object obj){
        return  nativeVOEvent(event, info1, info2, obj);
    }
    
    private native int nativeCreate(String strPath, Object obj);
    private native int nativeDestroy();
    private native int nativeVOEvent(int event, int info1, int info2, Object obj);
}
