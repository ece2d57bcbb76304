// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk.common.util;

import android.content.Context;

/** The SDK's key/value store, kept in one SharedPreferences file. Unset keys read as "". */
public class DataKeyUtil {
    public static final String REGISTRATION_ID = "registration_id";
    public static final String SENDER_IDS = "sender_ids";
    public static final String UUID = "uuid";
    public static final String NOTI_FLAG = "noti_flag";
    public static final String MKT_FLAG = "mkt_flag";
    public static final String LOGIN_ID = "login_id";

    private static final String PREFS = "tms_sdk";

    public static void setDBKey(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getDBKey(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
