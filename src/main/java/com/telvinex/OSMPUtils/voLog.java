package com.telvinex.OSMPUtils;

import android.util.Log;

/**
 * Logging front end for the SDK. The message is formatted with String.format only when arguments
 * are given, so text holding '%' (subtitle JSON, URLs) is logged as it is.
 */
public class voLog {

    private static String format(String msg, Object... args) {
        // With no arguments, msg is returned untouched. With arguments, a literal '%' must be
        // written "%%", or String.format throws.
        return (args == null || args.length == 0) ? msg : String.format(msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void v(String tag, String msg, Object... args) {
        Log.v(tag, format(msg, args));
    }
}
