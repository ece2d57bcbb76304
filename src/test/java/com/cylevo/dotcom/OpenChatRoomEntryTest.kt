package com.cylevo.dotcom

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.cylevo.dotcom.ProgramStartTest.Companion.layOut
import com.cylevo.dotcom.ProgramStartTest.Companion.signedInBefore
import com.cylevo.dotcom.ProgramStartTest.StartedActivities
import org.junit.ClassRule
import org.junit.Rule
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.launcherIntent
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import com.cylevo.dotcom.ProgramStartTest.Companion.prepareDevice
import com.cylevo.dotcom.ProgramStartTest.Companion.startMain
import com.cylevo.dotcom.ProgramStartTest.Companion.texts
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The chat room as the program reaches it: from the launcher, open chat's
 * sub-main and its list of all rooms, a room tapped there opens ChatRoomContainerScreen with that
 * room's messages.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class OpenChatRoomEntryTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    @get:Rule
    val started = StartedActivities()

    /** The node that takes a tap on the text [text]: the text's own node or the nearest one around it. */
    private fun clickable(root: android.view.View, text: String): SemanticsNode? {
        var node: SemanticsNode? = nodes(root).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        return node
    }

    @Test
    fun aRoomTappedInTheListOfAllRoomsOpensItsChatRoom() {
        prepareDevice()
        signedInBefore()
        val main = started.fromTheLauncher()
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://native/openchat")))
        val root = { main.get().window.decorView }

        // the sub-main's all-rooms button, then the room in the list of all rooms
        waitFor { layOut(root()); clickable(root(), "All open chats") }.config[SemanticsActions.OnClick].action!!.invoke()
        val room = waitFor { idle(100); layOut(root()); clickable(root(), "Paris travellers") }
        room.config[SemanticsActions.OnClick].action!!.invoke()

        // The room's latest messages (data/openchat-history.json, room 101) under its title.
        waitFor { idle(100); layOut(root()); "See you at the Seine! (55)".takeIf { it in texts(root()) } }
    }

    @Test
    fun theSubMainShowsItsTopSectionPopularCitiesAndRoomsAndTheTopSectionOpensMyChats() {
        prepareDevice()
        signedInBefore("planner@example.com", "planner5678")
        val main = started.fromTheLauncher()
        val root = { main.get().window.decorView }
        // what shows [text] inside the window (with some height: what lies in a part without any is not seen), of [these] nodes
        fun onScreen(text: String, these: () -> List<SemanticsNode> = { nodes(root()) }) = waitFor {
            idle(100)
            layOut(root())
            these().firstOrNull { n ->
                n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
                    n.boundsInRoot.top >= 0f && n.boundsInRoot.bottom <= root().height && n.boundsInRoot.height > 0f
            }
        }

        // the home's open chat button: the sub-main, with its top section and the popular cities (Tokyo's rooms have the most members)
        waitFor { layOut(root()); clickable(root(), "Open chat") }.config[SemanticsActions.OnClick].action!!.invoke()
        val subMain = generateSequence(onScreen("Popular cities")) { it.parent }.first { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }
        val rows = { generateSequence(listOf(subMain)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten().toList() }
        onScreen("Tokyo", rows)
        // lower down, the popular rooms, most members first
        subMain.config[SemanticsActions.ScrollToIndex].action!!.invoke(9)
        onScreen("Popular chat rooms", rows)
        onScreen("Tokyo food trip", rows)

        fun tap(node: SemanticsNode) {
            generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
            idle(1_100)
        }
        // the top section opens my chats: planner's rooms with their latest messages, a room's one-to-one rooms, and one entered
        subMain.config[SemanticsActions.ScrollToIndex].action!!.invoke(0)
        tap(onScreen("My chats", rows))
        onScreen("Ramen at 7?")
        tap(onScreen("1:1 chat"))
        tap(onScreen("Thanks for the tip!"))
        onScreen("Send")
        // system back: out of the one-to-one room to its list, which the next back closes, and the next leaves my chats
        fun back() = main.get().onBackPressedDispatcher.onBackPressed().also { idle(1_100) }
        back()
        onScreen("Thanks for the tip!")
        back()
        waitFor { idle(100); layOut(root()); "Thanks for the tip!".takeIf { it !in texts(root()) } }
        back()
        onScreen("Popular cities")
    }

    companion object {
        @ClassRule @JvmField
        val server = ProgramStartTest.StandInServer()
    }
}
