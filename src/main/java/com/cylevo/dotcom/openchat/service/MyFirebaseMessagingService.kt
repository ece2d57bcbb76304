/*
 * Receives Firebase Cloud Messaging pushes and routes them by whether the data has a "type" key.
 * Typed pushes are handled here: a withdrawal push may clear the session and always tries to send
 * an acknowledgement event, and any other type becomes a chat notification that deep-links to a
 * room. Untyped pushes go to the base service and then to Braze. After either path, the app badge
 * count is updated from the "badge" value unless the push is room-only. Each chat notification id
 * is appended to a comma-separated list stored in preferences under its room id.
 */
package com.cylevo.dotcom.openchat.service

import app.constant.NativeUrls
import app.openchat.push.BaseMessagingService
import app.openchat4.OpenChatPreference
import app.util.AppUtils
import app.util.FileLogger
import androidx.core.app.NotificationCompat
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cylevo.dotcom.R
import com.cylevo.dotcom.ui.activity.DeeplinkActivity
import event2.AcknowledgementEvent
import dagger.Lazy
import javax.inject.Inject
import java.util.Calendar
import openchat.OpenChatServiceRepository
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONObject
import errors.ExceptionUtils

@AndroidEntryPoint
class MyFirebaseMessagingService : BaseMessagingService() {

    @Inject
    lateinit var openChatServiceRepository: Lazy<OpenChatServiceRepository>

    @Suppress("MemberVisibilityCanBePrivate")
    @Inject
    lateinit var openChatPreference: OpenChatPreference

    /**
     * Called when a message is received.
     * 메시지가 도착할 때 호출
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        FileLogger.logWarning(data.toString())

        // Only the "type" key decides the route, so a typed push never reaches the base service or
        // Braze, and an untyped one never produces a chat notification here.
        if (remoteMessage.data.containsKey("type")) {
            handlePushMessage(data)
        } else {
            super.onMessageReceived(remoteMessage)
            BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage)
        }

        // [ set badge 처리 ]
        val badge = data.getOrDefault("badge", "").toIntOrNull()
        // Untyped pushes get an empty type here, so they still update the badge whenever "badge"
        // parses as an integer.
        val pushType = data.getOrDefault("type", "")
        FileLogger.logWarning("badge $badge")
        // A badge of "3" on a chat push calls updateBadgeCount(3). A missing or non-numeric badge
        // such as "abc" gives null, so the count is left alone.
        if(badge != null && pushType != getString(R.string.push_type_room_only)) {
            AppUtils.updateBadgeCount(badge)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Passes the new token to AppsFlyer as its uninstall-tracking token, after the base class
        // has handled it.
        AppsFlyerLib.getInstance()
            .updateServerUninstallToken(applicationContext, token)
    }

    @Suppress("DEPRECATION")
    fun showChatNotification(
        title: String,
        body: String,
        roomID: String,
        remission_target_id: String,
        pushType: String,
        conversation_id: String,
        is_single_chatroom: String
    ) {
        val intent = Intent(this, DeeplinkActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            val uriBuilder = Uri.parse(NativeUrls.OPENCHAT_CHATROOM).buildUpon()
            uriBuilder.appendQueryParameter("roomID", roomID)

            // [ room_only 타입은 conversation 쿼리 파라미터 생략 ]
            if(pushType != getString(R.string.push_type_room_only)) {
                uriBuilder.appendQueryParameter("conversation_id", conversation_id)
                uriBuilder.appendQueryParameter("is_single_chatroom", is_single_chatroom)
            }
            data = uriBuilder.build()
            FileLogger.logWarning(data.toString())
        }
        // The request code is the current time in milliseconds cut down to an Int. Notifications
        // posted at different moments therefore get separate pending intents, each with its own
        // room URI.
        val pendingIntent = PendingIntent.getActivity(
            this,
            Calendar.getInstance().getTimeInMillis().toInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val ringtoneSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelId = "openchat_notification_channel"
        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.icon_notification_android)
            .setColor(getColor(R.color.brand))
            .setAutoCancel(true)
            .setSound(ringtoneSound)
            .setContentIntent(pendingIntent)
            .setContentTitle(title)
            .setContentText(body)
            .setContentInfo("")
            .setNumber(0)


        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The channel is built and registered on every call. Registering an id that already exists
        // keeps the importance the channel already has.
        val channel = NotificationChannel(channelId, getString(R.string.openchat_notification_channel_name), NotificationManager.IMPORTANCE_HIGH)

        notificationManager.createNotificationChannel(channel)

        // [ 이전 노티피케이션 관리 처리 ]
        val notificationId = System.currentTimeMillis().toInt()
        val sharedPrefKey = roomID
        val notificationIds = openChatPreference.getNotificationIds(sharedPrefKey);
        // With "17,42" stored and a new id of 99, the stored value becomes "17,42,99". With
        // nothing stored, it becomes just "99".
        val newNotificationIdsValue = when {
            TextUtils.isEmpty(notificationIds) -> "" + notificationId
            else -> "${notificationIds},$notificationId"
        }
        openChatPreference.setNotificationIds(sharedPrefKey, newNotificationIdsValue)

        // [ notification 발송 ]
        notificationManager.notify(notificationId, builder.build())
    }

    fun handlePushMessage(data: Map<String, String>) {
        // This is only called after the "type" key was found, so toString() does not turn a
        // missing value into "null" here.
        val pushType = data["type"].toString();

        // [ 회원탈퇴시 ]
        if (pushType == getString(R.string.push_type_withdrawal)) {
            try {
                // A missing user id or remission id becomes the string "null", and that string
                // goes into the acknowledgement JSON.
                val userId = data[getString(R.string.push_key_user_id)].toString()
                val remissionId = data[getString(R.string.push_key_remission_id)].toString()
                val dataJson = JSONObject().apply {
                    put(getString(R.string.push_key_user_id), userId)
                    put(getString(R.string.push_key_remission_id), remissionId)
                }
                // [ 로그아웃 처리 ]
                if (userId == openChatPreference.id) {
                    // The session is cleared only when the withdrawn user id equals the stored id.
                    // The acknowledgement is sent in both cases.
                    openChatServiceRepository.get().clearSession()
                }
                AcknowledgementEvent.send(
                    AcknowledgementEvent.AcknowledgementType.WITHDRAWAL_ACKNOWLEDGEMENT,
                    dataJson.toString()
                )
            } catch (e: Exception) {
                // Any failure, including a failed session clear, is logged and swallowed, and the
                // acknowledgement is then skipped.
                FileLogger.logTrace(ExceptionUtils.stackTraceOf(e))
            }
        } else {
            try {
                val title = data[getString(R.string.push_key_title)].toString()
                val message = data[getString(R.string.push_key_message)].toString()
                val roomID = data[getString(R.string.push_key_room_id)].toString()
                val remission_target_id = data[getString(R.string.push_key_remission_target_id)].toString()
                val conversation_id = data[getString(R.string.push_key_conversation_id)].toString()
                // Unlike the keys above, a missing is_single_chatroom defaults to an empty string
                // rather than "null".
                val is_single_chatroom = data["is_single_chatroom"] ?: ""

                // Both room ids must parse as integers. A missing room id ("null") throws and is
                // caught below, so no notification is shown. No notification is shown when the
                // push's room equals the room id stored in preferences.
                if (openChatPreference.roomId.toInt() != roomID.toInt()) {
                    showChatNotification(
                        title,
                        message,
                        roomID,
                        remission_target_id,
                        pushType,
                        conversation_id,
                        is_single_chatroom
                    )
                }
            } catch (e: Exception) {
                FileLogger.logTrace(ExceptionUtils.stackTraceOf(e))
            }
        }
    }
}
