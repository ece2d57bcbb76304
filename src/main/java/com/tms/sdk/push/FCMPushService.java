/*
 * Receives Firebase Cloud Messaging callbacks and hands accepted data messages to PushReceiver as
 * an explicit broadcast. onMessageReceived rejects null messages and empty senders, then
 * sendNotification checks the sender against the IDs stored by TMSUtil and that PushReceiver is
 * declared before broadcasting. onNewToken stores each non-empty registration token under
 * "registration_id"; the remaining callbacks only log.
 */
package com.tms.sdk.push;

import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tms.sdk.ITMSConsts;
import com.tms.sdk.common.util.CLog;
import com.tms.sdk.common.util.DataKeyUtil;
import com.tms.sdk.common.util.TMSUtil;

import org.json.JSONObject;

public class FCMPushService extends FirebaseMessagingService implements ITMSConsts {

    private void sendNotification(RemoteMessage remoteMessage) {
        String message;
        String strSenderIds = TMSUtil.getSenderIds(this);

        // A substring check on the stored sender-ID string, so a sender matches if it appears
        // anywhere in that string.
        if (strSenderIds.contains(remoteMessage.getFrom())) {
            // If PushReceiver is not declared in the manifest, nothing is broadcast and the
            // declaration error is logged instead.
            if (TMSUtil.isReceiverDeclared(getApplicationContext(), PushReceiver.class)) {

                // Explicit intent to PushReceiver with the package name as category; the data map
                // travels as a JSON string extra, and the whole RemoteMessage as a parcelable
                // extra.
                Intent intent = new Intent(getApplicationContext(), PushReceiver.class);
                intent.setAction("com.google.android.fcm.intent.RECEIVE");
                intent.addCategory(getApplication().getPackageName());
                intent.putExtra("org.mosquitto.android.mqtt.MSG", new JSONObject(remoteMessage.getData()).toString());
                intent.putExtra("remoteMessage", remoteMessage);
                sendBroadcast(intent);
                return;

            } else {
                message = "you must declare " + PushReceiver.class.getCanonicalName() + " on your AndroidManifest.xml first";
            }

        } else {
            message = "No Match SenderID from:" + remoteMessage.getFrom() + " set:" + strSenderIds;
        }

        CLog.e(message);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String logMsg;

        if (remoteMessage == null) {
            logMsg = "remoteMessage is null";
        } else {
            if (TextUtils.isEmpty(remoteMessage.getFrom())) {
                logMsg = "remoteMessage.getFrom() is empty";
            } else {
                CLog.i("FCM OnMessageReceived From : " + remoteMessage.getFrom() + "\n" + "payload : " + remoteMessage.getData());

                try {
                    // Any Exception from sendNotification is printed and swallowed so the FCM
                    // callback returns normally.
                    sendNotification(remoteMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }

        CLog.w(logMsg);
    }


    @Override
    public void onMessageSent(String msgId) {
        CLog.i("onMessageSent() " + msgId);
        super.onMessageSent(msgId);
    }


    /**
     * Calls super first, then persists the token through DataKeyUtil; an empty or null token is
     * only logged.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        if (TextUtils.isEmpty(token)) {
            CLog.i("onNewToken() token is null");
        } else {
            DataKeyUtil.setDBKey(getApplicationContext(), "registration_id", token);
            CLog.i("onNewToken, registration ID = " + token);
        }
    }


    @Override
    public void onSendError(String msgId, Exception exception) {
        CLog.i("onSendError() " + msgId + ", " + exception.toString());
        super.onSendError(msgId, exception);
    }
}
