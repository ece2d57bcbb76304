// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk.common.util;

import android.util.Log;

/** SDK log; i() is written only while debug is enabled (TMS.setDebugEnabled), w() and e() always. */
public class CLog {
    private static boolean debugEnabled;
    private static String tag = "TMS";

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void i(String message) {
        if (debugEnabled) {
            Log.i(tag, message);
        }
    }

    public static void w(String message) {
        Log.w(tag, message);
    }

    public static void e(String message) {
        Log.e(tag, message);
    }
}
