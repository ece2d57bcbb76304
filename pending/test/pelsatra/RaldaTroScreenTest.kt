package pelsatra

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.action.Action
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import presentation.viewmodel.raldatro.RaldaTroViewModel
import presentation.viewmodel.raldatro.RaldaTroViewModelTest
import stubs.server.StubServer

/**
 * RaldaTroScreen drawn under Robolectric from the stand-in server's booked trip: the header, the
 * parts in the server's order, the close button and the actions the parts send.
 */
@RunWith(RobolectricTestRunner::class)
class RaldaTroScreenTest {
    private val composeTestRule = createAndroidComposeRule<ComponentActivity>()

    // The compose rule starts a bare ComponentActivity, which the app manifest does not declare.
    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            override fun before() {
                val context = ApplicationProvider.getApplicationContext<Context>()
                shadowOf(context.packageManager)
                    .addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
            }
        })
        .around(composeTestRule)

    private var port = 0
    private lateinit var viewModel: RaldaTroViewModel

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$port")
        val joined = RaldaTroViewModelTest.joined(ApplicationProvider.getApplicationContext())
        viewModel = joined.viewModel
        RaldaTroViewModelTest.signIn(joined.authRemote)
        RaldaTroViewModelTest.load(viewModel)
        // The push agreement was asked before, so no system prompt covers the screen.
        viewModel.markPushRequested()
    }

    @After
    fun tearDown() {
        System.clearProperty("server.GW")
        System.clearProperty("server.OPEN_CHAT")
        StubServer.stop(port)
    }

    @Test
    fun theBookedTripIsDrawnAndCloseLeaves() {
        var closed = false
        composeTestRule.setContent {
            RaldaTroScreen(raldaTroViewModel = viewModel, statusBarHeight = 0) { closed = true }
        }

        composeTestRule.onNodeWithTag("RaldaTroScreen::Title").assertTextEquals("Osaka and Kyoto, 4 days")
        // reservationStatus comes first after the header: a confirmed booking with its steps.
        composeTestRule.onNodeWithTag("PackageReservationStatus::CONFIRMED").assertExists()
        composeTestRule.onNodeWithTag("PackageReservationStatus::Step::Traveller information").assertExists()

        composeTestRule.onNodeWithTag("RaldaTroScreen::Close").performClick()
        composeTestRule.waitForIdle()
        assertTrue(closed)
    }

    @Test
    fun partsActionsCallAndClose() {
        val activity = composeTestRule.activity
        var closed = false
        handleAction(activity, viewModel, Action.DoCall("02-1234-5678")) { closed = true }
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:02-1234-5678", dial.data.toString())

        handleAction(activity, viewModel, Action.Close) { closed = true }
        assertTrue(closed)
    }
}
