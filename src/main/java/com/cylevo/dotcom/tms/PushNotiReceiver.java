/*
 * Handles a TMS push notification broadcast. It builds a PushMsg from the extras, reports the
 * message as read through ReadMsg, and opens DotComActivity with the title, the message and the
 * link taken from the l field of the message's JSON data.
 */
package com.cylevo.dotcom.tms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylevo.dotcom.util.DebugLog;
import com.tms.sdk.ITMSConsts;
import com.tms.sdk.api.request.ReadMsg;
import com.tms.sdk.bean.PushMsg;
import com.tms.sdk.common.util.TMSUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotiReceiver extends BroadcastReceiver implements ITMSConsts {
    private final String tag = "PushNotiReceiver";
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            PushMsg pushMsg = new PushMsg(intent.getExtras());
            // pushMsg.data must parse as a JSON object, and a failure here ends the method before
            // anything is sent.
            JSONObject obj = new JSONObject(pushMsg.data);
            JSONArray arr = new JSONArray();
            arr.put(TMSUtil.getReadParam(pushMsg.msgId));

            ReadMsg readMsg = new ReadMsg(context);
            // The read report is sent before l is read, so a push without l is still marked read
            // even though no activity opens.
            readMsg.request(arr, null);

            String title = pushMsg.notiTitle;
            String message = pushMsg.notiMsg;
            String action = obj.getString("l");

            DebugLog.d(tag, "PushNotiReceiver title:" + title);
            DebugLog.d(tag, "PushNotiReceiver msg:" + message);
            DebugLog.d(tag, "PushNotiReceiver action:" + action);

            Intent measure = new Intent();
            measure.putExtra("title", title);
            measure.putExtra("msg", message);
            measure.putExtra("action", action);
            // The target is named by explicit package and class. NEW_TASK is needed because a
            // receiver's context has no activity task.
            measure.setClassName("com.cylevo.dotcom", "com.cylevo.dotcom.DotComActivity");
            measure.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(measure);

        } catch (JSONException e) {
            DebugLog.write(tag, "PushNotiReceiver error = " + e.getMessage());
        }
    }
}
