package openchat.submain

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.auth2.AuthLocalDataSource
import app.auth2.UserLocalDataSource
import app.di.NetworkModule
import app.navigation2.TypedDestination
import app.util.AppPreferences
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import com.cylevo.dotcom.ProgramStartTest.Companion.prepareDevice
import com.cylevo.dotcom.ProgramStartTest.Companion.texts
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import com.google.android.gms.maps.model.LatLng
import dagger.Lazy
import openchat.repository.OpenChatMainScreenRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer
import viewmodel.OpenChatMainViewModel

/**
 * The open-chat sub-main drawn in an activity with its view model on the stand-in server: its
 * sections and what a tap on a room hands to the container (the room's id as IntDestination).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class OpenChatMainScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val routes = mutableListOf<String>()
    private var port = 0
    private lateinit var activity: ActivityController<ComponentActivity>

    @Before
    fun startServer() {
        port = StubServer.start(0)
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$port/")
    }

    @After
    fun stopAll() {
        activity.pause().stop().destroy()
        idle(200)
        System.clearProperty("server.OPEN_CHAT")
        StubServer.stop(port)
    }

    private lateinit var vm: OpenChatMainViewModel

    private fun show() {
        val authLocal = AuthLocalDataSource(AppPreferences(context))
        val api = NetworkModule.provideOpenChatApi(
            NetworkModule.provideOpenChatRetrofit(Lazy { error("not used by OPEN_CHAT") }, Lazy { authLocal }, Lazy { UserLocalDataSource() })
        )
        prepareDevice()
        vm = OpenChatMainViewModel(OpenChatMainScreenRepositoryImpl(Lazy { api }), context)
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activity.get().setContent { OpenChatMainScreen(vm, onNavigate = { routes += it }, moveToCreateChatRoom = {}) }
        idle(200)
    }

    private val view get() = activity.get().window.decorView

    /** Brings the list's rows from [index] on into view (Compose lays them out when it measures). */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun scrollTo(index: Int) {
        nodes(view).first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null && it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }
            .config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
        idle(100)
        layOut(view)
    }

    /** A tap on the first (with [last], the last) node that shows [text]. */
    private fun tap(text: String, last: Boolean = false) {
        nodes(view).filter { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }.let { if (last) it.last() else it.first() }
            .let { generateSequence(it) { n -> n.parent }.first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle(100)
    }

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun layOut(v: android.view.View) {
        if (v is androidx.compose.ui.platform.ViewRootForTest) v.measureAndLayoutForTest()
        else if (v is android.view.ViewGroup) (0 until v.childCount).forEach { layOut(v.getChildAt(it)) }
    }

    @Test
    fun newRoomsShowFromTheServerAndATapHandsTheRoomToTheContainer() {
        show()
        // first the keyword rooms, the expert rooms and the package-tour rooms (under the number of travellers in them); a
        // tap on a room hands it on
        waitFor { vm.newChatRoomList.value.takeIf { it.isNotEmpty() && vm.pages.isNotEmpty() && vm.keywordData.value != null } }
        idle(500)
        layOut(view)
        assertTrue("Rooms by keyword" in texts(view))
        tap("Paris travellers")
        waitFor { "Ask a travel expert".takeIf { scrollTo(3); it in texts(view) } }
        tap("Paris museum pass")
        waitFor { "Swiss Alps package, January".takeIf { scrollTo(4); it in texts(view) } }
        assertTrue(texts(view).any { it.startsWith("79") })
        waitFor { "All open chats".takeIf { scrollTo(8); it in texts(view) } }
        // the new rooms' title ends in its icon
        waitFor { texts(view).takeIf { scrollTo(10); it.any { t -> t.startsWith("New chat rooms") } } }
        // newest first: 106 then 105
        val names = texts(view).let { it.drop(it.indexOfFirst { t -> t.startsWith("New chat rooms") }) }
        assertTrue(names.indexOf("Bangkok street markets") < names.lastIndexOf("Paris museum pass"))

        tap("Bangkok street markets")
        // the new rooms' "View more" (below the popular rooms' one) opens all rooms, newest first
        tap("View more", last = true)
        assertEquals(
            listOf(
                TypedDestination.IntDestination.buildRoute(101),
                TypedDestination.IntDestination.buildRoute(105),
                TypedDestination.IntDestination.buildRoute(106),
                TypedDestination.AllChatListDestination.buildRoute(TypedDestination.AllChatListData(sort = app.constant.OpenChatConstants.RoomListSort.LATEST))
            ),
            routes
        )
    }

    @Test
    fun theMapRowFindsTheRoomsAroundItsCentreAndTheNearRowHandsThemOn() {
        show()
        waitFor { vm.pages.takeIf { it.isNotEmpty() && vm.keywordData.value != null } }
        waitFor { "Allow location access".takeIf { scrollTo(6); it in texts(view) } }
        assertTrue("Find open chats on the map" in texts(view))
        // the location permission answered (what its callback does): the map centres on the device's place, under
        // Robolectric the default one, where no room is; looking there leaves the map asking for a spot
        vm.isMapReady.value = true
        vm.onMapLoaded()
        waitFor { "Select this location".takeIf { layOut(view); it in texts(view) } }
        tap("Select this location")
        waitFor { vm.regionName.value?.takeIf { it.isNotEmpty() && vm.hasSelection.value == false } }
        layOut(view)
        assertTrue("Choose a spot on the map" in texts(view))
        // centred on Paris: 105 is the room there that is not mine; it stands on the map and in the near list
        vm.center.value = LatLng(48.8566, 2.3522)
        tap("Select this location")
        waitFor { "France Paris chat rooms".takeIf { layOut(view); it in texts(view) } }
        assertEquals(1, vm.markers.value!!.size)
        assertFalse("Select this location" in texts(view))
        waitFor { "Paris museum pass".takeIf { scrollTo(7); it in texts(view) } }
        tap("Paris museum pass")
        assertEquals(listOf(TypedDestination.IntDestination.buildRoute(105)), routes)
    }

    @Test
    fun withTheServerOutOfReachTheRoomSectionsAreLeftOut() {
        StubServer.stop(port)
        show()
        idle(1000)
        layOut(view)
        assertFalse(listOf("Swiss Alps package, January", "Ask a travel expert", "Rooms by keyword").any { it in texts(view) })
        scrollTo(8)
        assertTrue("All open chats" in texts(view))
        assertFalse("New chat rooms" in texts(view))
    }
}
