package com.cylevo.dotcom

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import app.chatroom2.ChatRoomViewModel
import app.hilt.fragment.MainScreenFragment
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.launcherIntent
import com.cylevo.dotcom.ProgramStartTest.Companion.layOut
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import com.cylevo.dotcom.ProgramStartTest.Companion.prepareDevice
import com.cylevo.dotcom.ProgramStartTest.Companion.signedInBefore
import com.cylevo.dotcom.ProgramStartTest.Companion.startMain
import com.cylevo.dotcom.ProgramStartTest.Companion.texts
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import com.cylevo.dotcom.ProgramStartTest.StartedActivities
import com.cylevo.dotcom.openchat.service.MyFirebaseMessagingService
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import com.cylevo.dotcom.ui.activity.DeeplinkActivity
import com.cylevo.dotcom.ui.activity.MainActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Open chat's room creation and a chat push's tap, from the launcher with
 * planner@example.com signed in, against the stand-in server, which keeps the rooms created.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class OpenChatCreateTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    @get:Rule
    val started = StartedActivities()

    private fun startSignedIn(): ActivityController<MainActivity> {
        prepareDevice()
        signedInBefore("planner@example.com", "planner5678")
        return started.fromTheLauncher()
    }

    private fun link(main: ActivityController<MainActivity>, path: String) =
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://native/$path")))

    /** The node that takes a tap on the text [text]: the text's own node or the nearest one around it. */
    private fun clickable(root: View, text: String): SemanticsNode? =
        nodes(root).filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            .firstNotNullOfOrNull { generateSequence(it) { node -> node.parent }.firstOrNull { node -> node.config.getOrNull(SemanticsActions.OnClick) != null } }

    /** The list of all rooms shows [titles], as it is scrolled down (its most popular room first). */
    private fun allRoomsShow(main: ActivityController<MainActivity>, titles: List<String>) {
        val root = main.get().window.decorView
        link(main, "openchat/all")
        showing(root, "Tokyo food trip")
        val list = waitFor { layOut(root); nodes(root).first { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == "Tokyo food trip" } }
            .let { generateSequence(it) { node -> node.parent }.firstOrNull { node -> node.config.getOrNull(SemanticsActions.ScrollBy) != null } } }
        val seen = mutableSetOf<String>()
        waitFor {
            list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 300f); idle(100); layOut(root)
            seen += texts(root)
            seen.takeIf { it.containsAll(titles) }
        }
    }

    private fun showing(root: View, text: String) = waitFor { idle(100); layOut(root); text.takeIf { it in texts(root) } }

    private fun tap(root: View, text: String) =
        waitFor { idle(100); layOut(root); clickable(root, text)?.takeIf { it.config.getOrNull(SemanticsProperties.Disabled) == null } }
            .config[SemanticsActions.OnClick].action!!.invoke()

    private fun enabled(root: View, text: String) = clickable(root, text)!!.config.getOrNull(SemanticsProperties.Disabled) == null

    /** The [index]th text field on screen. */
    private fun field(root: View, index: Int) = waitFor { layOut(root); nodes(root).filter { it.config.getOrNull(SemanticsActions.SetText) != null }.getOrNull(index) }

    private fun type(root: View, index: Int, text: String) {
        field(root, index).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle(300)
    }

    /** The view models of the open-chat container's screens (its nav entries keep them in the fragment's store). */
    private fun openChatScreens(fragment: MainScreenFragment): List<ViewModel> {
        val nav = fragment.viewModelStore.let { store -> store.keys().mapNotNull { store[it] } }
            .firstOrNull { it.javaClass.simpleName == "NavControllerViewModel" } ?: return emptyList()
        val stores = nav.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(nav) as Map<*, *>
        return stores.values.filterIsInstance<ViewModelStore>().flatMap { store -> store.keys().mapNotNull { store[it] } }
    }

    private fun roomOpened(main: ActivityController<MainActivity>, id: (Int) -> Boolean) = waitFor(30_000) {
        val fragment = main.get().supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden } as? MainScreenFragment
        fragment?.let { openChatScreens(it) }?.filterIsInstance<ChatRoomViewModel>()?.firstOrNull { id(it.chatRoomId) }
    }

    /** The city step, the title and tags, the password, then the room's page: creates a general room and enters it. */
    private fun createGeneralRoom(main: ActivityController<MainActivity>, title: String, cities: List<Pair<String, String>>, password: String?, after: Int = 0): Int {
        val root = main.get().window.decorView
        link(main, "openchat/create")
        showing(root, "Select a city")
        // nothing typed and no city chosen: the step cannot be left
        assertEquals(false, enabled(root, "OK"))
        cities.forEach { (typed, city) ->
            type(root, 0, typed)
            tap(root, city)
            showing(root, "#$city")
        }
        tap(root, "OK")

        // the title and tag step: a blank title is refused (its OK stays greyed)
        waitFor { layOut(root); "Select a city".takeIf { it !in texts(root) } }
        type(root, 0, "   ")
        assertEquals(false, enabled(root, "OK"))
        type(root, 1, "night view")
        field(root, 1).config[SemanticsActions.OnImeAction].action!!.invoke()
        showing(root, "#night view")
        type(root, 0, title)
        tap(root, "OK")

        // the password step: six digits, or skipped
        showing(root, "Skip")
        if (password == null) {
            tap(root, "Skip")
        } else {
            type(root, 0, password)
            field(root, 0).config[SemanticsActions.OnImeAction].action!!.invoke()
        }
        tap(root, "Enter open chat")
        return roomOpened(main) { it > after }.chatRoomId
    }

    @Test
    fun generalRoomsAreCreatedFromTheirStepsAndTheRoomListShowsThem() {
        val main = startSignedIn()
        val first = createGeneralRoom(main, "Paris and Tokyo food walks", listOf("par" to "Paris", "tok" to "Tokyo"), "123456")
        val second = createGeneralRoom(main, "Busan beach mornings", listOf("bus" to "Busan"), null, first)
        assertEquals(first + 1, second)

        // the list of all rooms (most members first: the new rooms, without members yet, at its end)
        allRoomsShow(main, listOf("Paris and Tokyo food walks", "Busan beach mornings"))
    }

    @Test
    @Config(shadows = [DeviceFusedLocation::class])
    fun aLocationRoomIsCreatedAroundTheDevicesPlaceAndEntered() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // a device in Busan
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 35.158
            longitude = 129.16
            time = System.currentTimeMillis()
        })
        val main = startSignedIn()
        val root = main.get().window.decorView
        link(main, "openchat/create?roomType=location")

        // the location terms (a dialog of its own), once
        val terms = waitFor { idle(100); ShadowDialog.getLatestDialog()?.window?.decorView?.takeIf { clickable(it, "Agree") != null } }
        clickable(terms, "Agree")!!.config[SemanticsActions.OnClick].action!!.invoke()

        // the device's city (the server's check of the point), then its range
        showing(root, "Busan, South Korea")
        tap(root, "OK")
        tap(root, "5km")
        tap(root, "Choose a range")

        type(root, 0, "Haeundae sunrise")
        tap(root, "OK")
        tap(root, "Skip")
        // the room is entered once it is made
        val room = roomOpened(main) { it > 106 }
        assertEquals("Haeundae sunrise", waitFor { room.chatRoomDetailState.value }.room_name)

        allRoomsShow(main, listOf("Haeundae sunrise"))
    }

    @Test
    fun aChatPushsTapOpensItsRoom() {
        val main = startSignedIn()
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("from", "chat-server")
            mapOf("type" to "CHAT", "title" to "Tokyo food trip", "message" to "Ramen at 7?", "room_id" to "102",
                "conversation_id" to "3", "remission_target_id" to "7").forEach { (key, value) -> putString(key, value) }
        }))
        idle(200)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()

        // the tap: the notification's intent opens DeeplinkActivity, which hands the link to the running main screen
        started.start(DeeplinkActivity::class.java, shadowOf(notification.contentIntent).savedIntent)
        val next = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component?.className)
        main.newIntent(next)
        roomOpened(main) { it == 102 }
    }

    companion object {
        @ClassRule @JvmField
        val server = ProgramStartTest.StandInServer()
    }
}
