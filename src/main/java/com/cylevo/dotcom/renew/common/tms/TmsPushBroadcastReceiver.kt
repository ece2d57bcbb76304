/*
 * Handles push broadcasts: wraps the intent extras in a PushMsg, logs it, and posts a
 * HIDE_LIVE_DIALOG event on the default EventBus.
 */
package com.cylevo.dotcom.renew.common.tms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tms.sdk.ITMSConsts
import com.tms.sdk.bean.PushMsg
import event2.HanaEvent
import org.json.JSONException
import app.util.FileLogger
import org.greenrobot.eventbus.EventBus

internal class TmsPushBroadcastReceiver : BroadcastReceiver(), ITMSConsts {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val push = PushMsg(intent.extras)
            FileLogger.logVerbose(push.toString())

            EventBus.getDefault().post(HanaEvent(HanaEvent.LiveDialogEvent.HIDE_LIVE_DIALOG))
        } catch (e: JSONException) {
            FileLogger.logTrace(e.stackTraceToString())
        }
    }
}
