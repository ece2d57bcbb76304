/*
 * Delivers data messages to MyFirebaseMessagingService as the system would: it builds the service
 * through Robolectric, calls onMessageReceived with a RemoteMessage made from a bundle, then idles
 * the main looper so work posted there finishes. A subscriber on the default EventBus, registered
 * around each test, records what the app broadcasts. It adds each HanaEvent's command and each
 * AcknowledgementEvent's type to posted, and keeps the whole HanaEvent in moves. The tests cover a
 * chat notification, a withdrawal push for the signed-in member, TMS pushes filtered by sender,
 * and link handling in the Braze HTML in-app listener.
 */
package com.cylevo.dotcom.openchat.service

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.openchat4.OpenChatPreference
import com.cylevo.dotcom.ApplicationClass
import com.cylevo.dotcom.ProgramStartTest
import com.cylevo.dotcom.R
import com.cylevo.dotcom.ui.activity.DeeplinkActivity
import com.google.firebase.messaging.RemoteMessage
import event2.AcknowledgementEvent
import event2.HanaEvent
import app.ui.fragment.WebViewFragment
import com.braze.models.inappmessage.InAppMessageHtml
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Push: a message that Firebase hands to the app's messaging service (MyFirebaseMessagingService on
 * its TMS base FCMPushService), created and injected as the system does.
 */
@RunWith(RobolectricTestRunner::class)
class PushMessagingTest {
    private val app = ApplicationProvider.getApplicationContext<ApplicationClass>()
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Holds HanaEvent commands and acknowledgement types together in arrival order, which is why
     * assertions compare it with List<Any>.
     */
    private val posted = mutableListOf<Any>()
    private val moves = mutableListOf<HanaEvent>()
    private val recorder = object {
        @Subscribe
        fun onEvent(event: HanaEvent) {
            posted.add(event.command)
            moves.add(event)
        }

        @Subscribe
        fun onEvent(event: AcknowledgementEvent) {
            posted.add(event.type)
        }
    }

    @Before
    fun setUp() {
        ProgramStartTest.prepareDevice()
        EventBus.getDefault().register(recorder)
    }

    @After
    fun tearDown() {
        // The default EventBus outlives the test, so unregistering keeps later tests from adding
        // to these lists.
        EventBus.getDefault().unregister(recorder)
    }

    private fun receive(from: String, data: Map<String, String>) {
        // A fresh service is built for each message, and create() runs its lifecycle as on a
        // device.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // The from key becomes the message's sender, and every other entry becomes a data field.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("from", from)
            data.forEach { (key, value) -> putString(key, value) }
        }))
        // Lets anything the service posted to the main thread run before the test asserts.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun chatPushShowsANotificationThatOpensItsRoomUnlessThatRoomIsOpen() {
        // Marks room 7 as the open room, so the second push, which targets room 7, is expected to
        // show nothing.
        OpenChatPreference(app).roomId = "7"
        val chat = mapOf("type" to "CHAT", "title" to "Osaka trip", "message" to "See you at the gate",
            "room_id" to "12", "conversation_id" to "c-3", "remission_target_id" to "u2")

        receive("chat-server", chat)
        // Adding the pair to the map replaces room_id, so this is the same chat aimed at the open
        // room.
        receive("chat-server", chat + ("room_id" to "7"))

        val shown = shadowOf(notifications).allNotifications
        // Only the room 12 message produces a notification.
        assertEquals(1, shown.size)
        val notification = shadowOf(shown[0])
        assertEquals("Osaka trip", notification.contentTitle)
        assertEquals("See you at the gate", notification.contentText)
        // The notification's content intent opens DeeplinkActivity with the room and conversation
        // carried as query parameters of its data URI.
        val opens = shadowOf(shown[0].contentIntent).savedIntent
        assertEquals(DeeplinkActivity::class.java.name, opens.component?.className)
        assertEquals("12", opens.data?.getQueryParameter("roomID"))
        assertEquals("c-3", opens.data?.getQueryParameter("conversation_id"))
        assertTrue(OpenChatPreference(app).getNotificationIds("12").isNotEmpty())
    }

    @Test
    fun withdrawalOfTheSignedInMemberEndsTheOpenChatSession() {
        val preference = OpenChatPreference(app)
        preference.id = "u1"
        preference.roomId = "12"

        // The withdrawal's user_id matches the signed-in id set above.
        receive("chat-server", mapOf("type" to app.getString(R.string.push_type_withdrawal), "user_id" to "u1", "remission_id" to "r9"))

        // Ending the session empties the member id and resets the room to "0".
        assertEquals("", preference.id)
        assertEquals("0", preference.roomId)
        // Exactly one acknowledgement is posted, and no HanaEvent.
        assertEquals(listOf<Any>(AcknowledgementEvent.AcknowledgementType.WITHDRAWAL_ACKNOWLEDGEMENT), posted)
    }

    @Test
    fun tmsPushFromTheRegisteredSenderReachesTheAppsReceiverAndOthersDoNot() {
        // configureTms must run before the messages are sent, because the second message is
        // accepted only from the configured sender id.
        app.tmsManager.configureTms()

        receive("someone-else", mapOf("msgId" to "1", "title" to "Sale"))
        // A message from any other sender posts nothing.
        assertTrue(posted.isEmpty())

        receive(app.getString(R.string.txt_firebase_sender_id), mapOf("msgId" to "2", "title" to "Sale"))
        // The configured sender's message results in a single HIDE_LIVE_DIALOG event.
        assertEquals(listOf<Any>(HanaEvent.LiveDialogEvent.HIDE_LIVE_DIALOG), posted)
    }

    /** CRM: a link in a Braze HTML in-app message opens in the app's web view (the listener that the
     *  application gives Braze's in-app message manager). */
    @Test
    fun aLinkInABrazeInAppMessageOpensInTheWebView() {
        val listener = app.HtmlInAppMessageListener(app)
        // Returning true tells Braze that the listener handled the URL itself.
        assertTrue(listener.onOtherUrlAction(InAppMessageHtml(), "https://example.com/event/spring", Bundle()))

        // single() fails unless exactly one HanaEvent was posted.
        val move = moves.single()
        assertEquals(HanaEvent.MoveCommand.MOVE, move.command)
        assertEquals(WebViewFragment::class.java, move.getAny(HanaEvent.FRAGMENT_KEY))
        assertEquals("https://example.com/event/spring", move.getString(HanaEvent.URL_KEY))
    }
}
