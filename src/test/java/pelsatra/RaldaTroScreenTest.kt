/*
 * Draws RaldaTroScreen with setContent in a Robolectric ComponentActivity after
 * RaldaTroViewModelTest has built and loaded the view model from a StubServer, then finds nodes by
 * test tag and text in the semantics tree. setUp starts the server, points both "server.GW" and
 * "server.OPEN_CHAT" at it, signs in, loads the trip and marks push as requested before the
 * activity is built; each test sets its own content on that activity. Clicks are invoked as
 * OnClick semantics actions or as a touch on a node, and outcomes are read from the close lambda,
 * the next started activity or events recorded from EventBus.
 */
package pelsatra

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.action.Action
import app.ui.fragment.WebViewFragment
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.layOut
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import com.cylevo.dotcom.ProgramStartTest.Companion.touch
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import event2.HanaEvent
import event2.HanaEventBusTest
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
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
import presentation.viewmodel.raldatro.RaldaTroViewModel
import presentation.viewmodel.raldatro.RaldaTroViewModelTest
import stubs.server.StubServer

/**
 * RaldaTroScreen drawn in an activity under Robolectric (native graphics, as the start command) from the stand-in
 * server's booked trip: the header, the parts in the server's order, the close button and the actions the parts send.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class RaldaTroScreenTest {
    private var port = 0
    private lateinit var viewModel: RaldaTroViewModel
    private lateinit var controller: ActivityController<ComponentActivity>

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$port")
        // joined builds ServedClients from the properties just set, so both must be set before
        // this call.
        val joined = RaldaTroViewModelTest.joined(ApplicationProvider.getApplicationContext())
        viewModel = joined.viewModel
        // Signing in comes after joined because joined clears the stored auth.
        joined.clients.logIn()
        // load blocks until raldaTroData is non-null, so the screen has data from its first frame.
        RaldaTroViewModelTest.load(viewModel)
        // The push agreement was asked before, so no system prompt covers the screen.
        viewModel.markPushRequested()
        // setup() takes the activity through create, start and resume; each test sets the content
        // afterwards.
        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    }

    /** A frame that Compose asked for and that never ran would keep the frame clock waiting in the next test. */
    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        idle(200)
        System.clearProperty("server.GW")
        System.clearProperty("server.OPEN_CHAT")
        StubServer.stop(port)
    }

    /**
     * The first node whose TestTag equals tag, or null when none matches yet, which lets waitFor
     * retry until the screen has drawn it.
     */
    private fun node(tag: String): SemanticsNode? =
        nodes(controller.get().window.decorView).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    @Test
    fun theBookedTripIsDrawnAndCloseLeaves() {
        var closed = false
        controller.get().setContent {
            RaldaTroScreen(raldaTroViewModel = viewModel, statusBarHeight = 0) { closed = true }
        }

        // waitFor hands back the non-null node, so title can be read without a null check.
        val title = waitFor { node("RaldaTroScreen::Title") }
        // joinToString joins the text's parts with ", "; a single part comes back as it is.
        assertEquals("Osaka and Kyoto, 4 days", title.config[SemanticsProperties.Text].joinToString { it.text })
        // reservationStatus comes first after the header: a confirmed booking with its steps.
        waitFor { node("PackageReservationStatus::CONFIRMED") }
        waitFor { node("PackageReservationStatus::Step::Traveller information") }

        // Close is invoked through its OnClick action, with no touch event.
        node("RaldaTroScreen::Close")!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle(100)
        assertTrue(closed)
    }

    @Test
    fun aLinkInTheBeforeDepartureTabOpensItsPage() {
        controller.get().setContent {
            RaldaTroScreen(raldaTroViewModel = viewModel, statusBarHeight = 0) {}
        }
        val window = controller.get().window.decorView
        val list = waitFor { node("RaldaTroScreen::LazyColumn") }
        // The tag is built from the hashCode of the first border guideline's first links, the same
        // data the screen draws, so it matches only while both read the same list.
        val tag = "LinkTextComponent::ClickableText::" + viewModel.raldaTroData.value!!.preDepartureInfos!!.borderGuidelines[0].contents[0].links.hashCode()
        // The list scrolled until the link lies on the screen (a composed item the list has not placed has no bounds).
        val link = waitFor {
            layOut(window)
            // A node counts only with non-empty bounds whose bottom lies above the window's
            // height; otherwise the elvis branch scrolls by 300 px and yields null so waitFor
            // tries again.
            node(tag)?.takeIf { !it.boundsInWindow.isEmpty && it.boundsInWindow.bottom < window.height }
                ?: null.also { list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 300f) }
        }
        assertEquals("See Visit Japan Web", link.config[SemanticsProperties.Text].joinToString { it.text })
        // The recorder is registered only around the touch, and finally unregisters it even when
        // an assertion fails, so no later test receives events into it.
        val opened = HanaEventBusTest.Recorder()
        EventBus.getDefault().register(opened)
        try {
            touch(controller.get(), link)
            // single fails when no recorded event, or more than one, names WebViewFragment as its
            // fragment.
            val web = opened.events.single { it.getAny(HanaEvent.FRAGMENT_KEY) == WebViewFragment::class.java }
            assertEquals("https://www.travel-app.example/guide/visit-japan-web", web.getString(HanaEvent.URL_KEY))
        } finally {
            EventBus.getDefault().unregister(opened)
        }
    }

    @Test
    fun partsActionsCallAndClose() {
        val activity = controller.get()
        var closed = false
        // handleAction is called without any content drawn; DoCall starts a dial intent whose data
        // is "tel:" plus the number.
        handleAction(activity, viewModel, Action.DoCall("02-1234-5678")) { closed = true }
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:02-1234-5678", dial.data.toString())

        // Close runs the given lambda.
        handleAction(activity, viewModel, Action.Close) { closed = true }
        assertTrue(closed)
    }
}
