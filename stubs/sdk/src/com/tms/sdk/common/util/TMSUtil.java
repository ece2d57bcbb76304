// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TMSUtil {
    public static String getUUID(Context context) {
        return DataKeyUtil.getDBKey(context, DataKeyUtil.UUID);
    }

    public static void setUUID(Context context, String uuid) {
        DataKeyUtil.setDBKey(context, DataKeyUtil.UUID, uuid);
    }

    /** The sender id set with TMS.setFirebaseSenderId, or "" when none was set. */
    public static String getSenderIds(Context context) {
        return DataKeyUtil.getDBKey(context, DataKeyUtil.SENDER_IDS);
    }

    /** True when the receiver class is declared in the app's manifest. */
    public static boolean isReceiverDeclared(Context context, Class<?> receiver) {
        try {
            context.getPackageManager().getReceiverInfo(new ComponentName(context, receiver), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** One entry of a ReadMsg request: the id of the message read. */
    public static JSONObject getReadParam(String msgId) {
        JSONObject param = new JSONObject();
        try {
            param.put("msgId", msgId);
        } catch (JSONException e) {
            CLog.e(e.toString());
        }
        return param;
    }
}
