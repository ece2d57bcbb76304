package com.cylevo.dotcom.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Receives GCM's message broadcasts and hands each to GCMIntentService under a wake lock, which
 * the service releases with completeWakefulIntent when it is done.
 */
@SuppressWarnings("deprecation")
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName service = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
        startWakefulService(context, intent.setComponent(service));
        setResultCode(android.app.Activity.RESULT_OK);
    }
}
