// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk;

import android.content.Context;

import com.tms.sdk.common.util.BadgeConfig;
import com.tms.sdk.common.util.CLog;
import com.tms.sdk.common.util.DataKeyUtil;
import com.tms.sdk.common.util.NetworkConfig;
import com.tms.sdk.common.util.NotificationConfig;

/**
 * SDK entry point. Flags and ids are kept in the SDK's SharedPreferences (see DataKeyUtil); the
 * configs are kept in memory. The server URL and app key are accepted and dropped: nothing is sent.
 */
public class TMS {
    private static TMS instance;

    private final Context context;
    private NetworkConfig networkConfig;
    private NotificationConfig notificationConfig;
    private BadgeConfig badgeConfig;
    private boolean privateEnabled;

    private TMS(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TMS getInstance(Context context) {
        // one instance per application (a test's process sees one application after another)
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TMS(context);
        }
        return instance;
    }

    /** Drops the instance; the next getInstance builds a new one. Stored flags stay. */
    public static synchronized void clear() {
        instance = null;
    }

    public String getNotiFlag() {
        return DataKeyUtil.getDBKey(context, DataKeyUtil.NOTI_FLAG);
    }

    public String getMktFlag() {
        return DataKeyUtil.getDBKey(context, DataKeyUtil.MKT_FLAG);
    }

    public void setPushToken(String token) {
        DataKeyUtil.setDBKey(context, DataKeyUtil.REGISTRATION_ID, token);
    }

    public void setFirebaseSenderId(String senderId) {
        DataKeyUtil.setDBKey(context, DataKeyUtil.SENDER_IDS, senderId);
    }

    public void setServerAppKey(String appKey) {
        // not kept: the stand-in sends no request
    }

    public void setServerUrl(String url) {
        // not kept: the stand-in sends no request
    }

    public void setDebugEnabled(boolean enabled) {
        CLog.setDebugEnabled(enabled);
    }

    public void setDebugTag(String tag) {
        CLog.setTag(tag);
    }

    public void setPrivateEnabled(boolean enabled) {
        privateEnabled = enabled;
    }

    public void setNetworkConfig(NetworkConfig config) {
        networkConfig = config;
    }

    public void setNotificationConfig(NotificationConfig config) {
        notificationConfig = config;
    }

    public NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public void setBadgeConfig(BadgeConfig config) {
        badgeConfig = config;
    }
}
