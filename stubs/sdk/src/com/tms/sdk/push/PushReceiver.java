// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tms.sdk.TMS;
import com.tms.sdk.common.util.CLog;
import com.tms.sdk.common.util.NotificationConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Receives what FCMPushService forwards. The stand-in draws no notification: it hands the push on
 * to the event listener set in NotificationConfig, one string extra per payload key.
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationConfig config = TMS.getInstance(context).getNotificationConfig();
        if (config == null || config.eventListener == null) {
            CLog.w("PushReceiver: no event listener set");
            return;
        }
        Intent event = new Intent(context, config.eventListener);
        event.setAction(config.eventListenerAction);
        String raw = intent.getStringExtra("org.mosquitto.android.mqtt.MSG");
        if (raw == null) {
            CLog.w("PushReceiver: no payload");
            return;
        }
        try {
            JSONObject payload = new JSONObject(raw);
            Iterator<String> keys = payload.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                event.putExtra(key, payload.optString(key));
            }
        } catch (JSONException e) {
            CLog.e("PushReceiver: unreadable payload " + e);
            return;
        }
        context.sendBroadcast(event);
    }
}
