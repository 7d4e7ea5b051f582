/*
 * Loads native libraries from an explicit directory or from the system library path, and reports
 * success as a boolean instead of throwing. loadReachableLib tries the directory first and falls
 * back to the system path. loadProductLib first makes sure the helper library is loaded once and
 * given the product suffix, then loads libName with that suffix added. The only shared state is
 * the static flag that records whether the helper has loaded.
 */
package com.telvinex.OSMPUtils;

import java.io.File;

public class voLoadJNI {

    private static final String ONELIB_NAME = "voOSOneLib";
    private static final String PRODUCT_SUFFIX = "_OSMP";
    private static final String DYNAMIC_HELPER_NAME = "vodl";

    private native static int nativeSetProductSuffix(String suffix);

    public static boolean loadReachableLib(String path,String libName)
    {
        boolean loaded = loadLibInPath(path, libName);
        if(!loaded)
            loaded = loadLib(libName);
        return loaded;
    }

    public static boolean loadProductLib(String path,String libName)
    {
        if(!loadDynamicHelper(path))
            return false;

        // For example, "foo" becomes "foo_OSMP".
        String libProductName = libName + PRODUCT_SUFFIX;

        return loadReachableLib(path, libProductName);
    }

    private static boolean voDynamicHelperLoaded = false;
    private static boolean loadDynamicHelper(String path)
    {
        if(voDynamicHelperLoaded) return true;
        // The flag becomes true only on success, so a failed load is tried again on the next call.
        voDynamicHelperLoaded = loadReachableLib(path,DYNAMIC_HELPER_NAME);
        if(voDynamicHelperLoaded)
                nativeSetProductSuffix(PRODUCT_SUFFIX);

        return voDynamicHelperLoaded;
    }

	/**
	 * Stops at the first failure; later names are not attempted.
	 */
	public static boolean loadLibs(String[] libNames){
		for(int i=0;i<libNames.length;++i)
		{
			if(!loadLib(libNames[i]))
				return false;
		}
		
		return true;
	}
    
    /**
     * Unlike loadLibs, this keeps going after a failure, so every name is attempted; it returns
     * true only if all of them loaded.
     */
    public static boolean loadLibsInPath(String libPath, String[] libNames){
    	int nLoad = 0;
		for(int i=0;i<libNames.length;++i)
		{
			if(loadLibInPath(libPath,libNames[i]))
				++nLoad;
		}

		return nLoad == libNames.length;
    }
    
    public static boolean loadOneLib(){
    	return loadLib(ONELIB_NAME);
    }

    public static boolean loadOneLibInPath(String libPath){
    	return loadLibInPath(libPath,ONELIB_NAME);
    }

    private static boolean loadLib(String libName){    
    	try {
    		System.loadLibrary(libName);
    		return true;
		}catch(UnsatisfiedLinkError ule){
			return false;
		}catch(Exception e){
			return false;
		}
    }

    private static boolean loadLibInPath(String libPath,String libName){
        try {
        	String finalLibPath = libPath;
        	if(null == finalLibPath)
        		finalLibPath = "";
        	// The path is joined with no separator, so libPath needs a trailing slash. On Android,
        	// "/data/lib/" with "foo" gives "/data/lib/libfoo.so".
        	String filepathname = finalLibPath + System.mapLibraryName(libName);
            // A missing file returns false without calling System.load.
            boolean fileexist = new File(filepathname).exists();
			if(!fileexist){
				return false;
            }

            System.load(filepathname);
            return true;
        }catch(UnsatisfiedLinkError ule){
            return false;
        }catch(Exception e){
            return false;
        }
    }
}
