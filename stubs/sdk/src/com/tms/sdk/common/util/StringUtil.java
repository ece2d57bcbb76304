// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk.common.util;

public class StringUtil {
    /** True for null or "". */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
