/*
 * Drives ProfileScreen in a Robolectric activity through its semantics tree, tapping as a user
 * would. setUp starts StubServer, points the GW and OPEN_CHAT properties at it, and only then
 * builds the activity. tearDown reverses this: it destroys the activity, lets the looper run,
 * clears the properties and stops the server. The test builds the view models by hand and gives
 * ProfileScreen a room-moving callback that records each (room id, flag) pair. node and tap find
 * text in the screen or its latest dialog and click it.
 */
package app.chatroom

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.chatroom2.ChatRoomViewModel
import app.chatroom2.ProfileViewModel
import app.di.ServedClients
import app.navigation2.TypedDestination
import app.openchat3.OpenChatUploadUseCase
import app.openchat4.OpenChatPreference
import com.cylevo.dotcom.ProgramStartTest
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import com.cylevo.dotcom.R
import com.google.gson.Gson
import dagger.Lazy
import openchat.repository.ChatDetailRepositoryImpl
import openchat.repository.UserRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/**
 * A member's profile in a room drawn in an activity (native graphics) against the stand-in
 * server: the chat button asks before it creates the one-to-one room and then moves into it; once
 * the room exists, the button moves into it straight away.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class ProfileScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The port StubServer.start answers with; both addresses below and tearDown's stop use it.
     */
    private var port = 0
    /**
     * Built fresh in each setUp; the test's setContent fills it with ProfileScreen.
     */
    private lateinit var controller: ActivityController<ComponentActivity>

    @Before
    fun setUp() {
        ProgramStartTest.prepareDevice()
        port = StubServer.start(0)
        // Both base addresses go to the same local server, so GW and OPEN_CHAT calls in this test
        // reach one StubServer.
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$port")
        // setup() takes the activity through create, start and resume, so the test can call
        // setContent on it later.
        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        // The activity goes first, while the server still answers, and the properties and server
        // come after.
        controller.pause().stop().destroy()
        // Gives work queued by the destruction looper time to run before the addresses are
        // cleared.
        idle(200)
        System.clearProperty("server.GW")
        System.clearProperty("server.OPEN_CHAT")
        StubServer.stop(port)
    }

    /** The screen's nodes and those of the dialog it shows (a window of its own). */
    private fun node(text: String): SemanticsNode? =
        (nodes(controller.get().window.decorView) + ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { nodes(it) }.orEmpty())
            .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    /** A tap on the clickable that holds [text], then a second of the looper's clock for the throttle. */
    private fun tap(text: String) {
        // waitFor hands back a non-null node, which the walk below relies on.
        var node = waitFor { node(text) }
        // Text usually sits in a child of the clickable, so this climbs parents until one carries
        // OnClick; the !! ends the test at the root if no ancestor is clickable.
        while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent!!
        // Calls the click handler directly instead of dispatching a touch.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        // 1,100 ms is 100 ms past that second, so the next tap is not swallowed.
        idle(1_100)
    }

    @Test
    fun theChatButtonCreatesTheOneToOneRoomOnceAndThenMovesIntoIt() {
        // The local auth store is emptied before the view models use these clients.
        val clients = ServedClients(context)
        clients.authLocal.clear()
        // One repository serves both view models and gets the same openChatApi client for both of
        // its parameters.
        val repository = ChatDetailRepositoryImpl(clients.openChatApi, clients.openChatApi)
        // The room id reaches the view model as the JSON of ChatRoomContainerData(101) under
        // DATA_KEY, as navigation passes it.
        val room = ChatRoomViewModel(
            context, repository, OpenChatUploadUseCase(context, repository), UserRepositoryImpl(Lazy { clients.api }, clients.userLocal),
            OpenChatPreference(context), SavedStateHandle(mapOf(TypedDestination.DATA_KEY to Gson().toJson(TypedDestination.ChatRoomContainerData(101)))),
        )
        // The profile is applied before setContent, so the first composition already shows it.
        val profile = ProfileViewModel(repository).apply {
            applyProfile(TypedDestination.ProfileData(101, 1002, "Jun", "", R.drawable.img_profile_default, false, "member", false))
        }
        // The view model answers on its IO thread.
        val moves = java.util.concurrent.CopyOnWriteArrayList<Pair<Int, Boolean>>()
        // Only the fourth callback does anything: it records the id and flag instead of
        // navigating.
        controller.get().setContent { ProfileScreen(profile, {}, {}, { id, single -> moves.add(id to single) }, {}, room) }
        // Lets the first composition settle before the first lookup.
        idle(300)

        tap(context.getString(R.string.profile_chat))
        // The confirm text is found in the dialog's own window through ShadowDialog in node.
        tap(context.getString(R.string.single_chat_create_confirm))
        // The move arrives on the IO thread; singleOrNull stays null until exactly one move is
        // recorded.
        waitFor { moves.singleOrNull() }
        assertEquals(listOf(5101 to true), moves)

        // No confirm tap follows, so the second move has to come from this tap alone.
        tap(context.getString(R.string.profile_chat))
        // takeIf keeps the list only once it holds two moves, which ends waitFor.
        waitFor { moves.takeIf { it.size == 2 } }
        // Both moves go to room 5101, so the second tap reused the room instead of creating
        // another.
        assertEquals(listOf(5101 to true, 5101 to true), moves)
    }
}
