package com.cylevo.dotcom

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.content.pm.PackageManager
import android.view.KeyEvent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import ads.banner.premium.ObleRiaImageBannerAdView
import app.hilt.fragment.MainScreenFragment
import androidx.lifecycle.ViewModelProvider
import app.home2.WebViewViewModel
import app.ui.fragment.MainFragment
import app.ui.fragment.WebViewFragment
import com.cylevo.dotcom.ProgramStartTest.Companion.answer
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.launcherIntent
import com.cylevo.dotcom.ProgramStartTest.Companion.layOut
import com.cylevo.dotcom.ProgramStartTest.Companion.logInFromALoginLink
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import com.cylevo.dotcom.ProgramStartTest.Companion.picture
import com.cylevo.dotcom.ProgramStartTest.Companion.prepareDevice
import com.cylevo.dotcom.ProgramStartTest.Companion.signedInBefore
import com.cylevo.dotcom.ProgramStartTest.Companion.startMain
import com.cylevo.dotcom.ProgramStartTest.Companion.texts
import com.cylevo.dotcom.ProgramStartTest.Companion.topFragment
import com.cylevo.dotcom.ProgramStartTest.Companion.touch
import com.cylevo.dotcom.ProgramStartTest.Companion.views
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import com.cylevo.dotcom.ProgramStartTest.KeptTimeZone
import com.cylevo.dotcom.ProgramStartTest.StartedActivities
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import com.cylevo.dotcom.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.tms.sdk.TMS
import raldatro.RaldaTroFragment
import java.util.TimeZone

/**
 * The home's jobs from the program's start against the stand-in server: the personal travel home of a member with a
 * booked trip, the home's components, the open chat badge, and the simple home at the device's location.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = [DeviceFusedLocation::class])
class HomeJobsTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    @get:Rule
    val started = StartedActivities()
    @get:Rule
    val zone = KeptTimeZone()

    private fun shown(main: ActivityController<MainActivity>): List<SemanticsNode> {
        layOut(main.get().window.decorView)
        return nodes(main.get().window.decorView)
    }

    private fun SemanticsNode.tap() = config[SemanticsActions.OnClick].action!!.invoke()

    private fun SemanticsNode.tapItsItem() = generateSequence(this) { it.parent }.first { SemanticsActions.OnClick in it.config }.tap()

    @Test
    fun aTravelerStartsOnTheTravelHomeWhichItsFloatingButtonAndItsLinkReopen() {
        prepareDevice()
        // traveler signed in on an earlier run (on this server, past the first start's push popup), not shown the
        // travel home today
        signedInBefore(travelHomeShownToday = false)
        val main = started.fromTheLauncher()
        waitFor { topFragment(main) as? RaldaTroFragment }

        // Closed, the home keeps its floating button (42 dp), which opens it again
        main.get().onBackPressedDispatcher.onBackPressed()
        waitFor { topFragment(main) as? MainFragment }
        waitFor { shown(main).firstOrNull { SemanticsActions.OnClick in it.config && it.boundsInRoot.width.toInt() == 84 && it.boundsInRoot.height.toInt() == 84 } }.tap()
        waitFor { topFragment(main) as? RaldaTroFragment }

        // and so does its link while the home is on top
        main.get().onBackPressedDispatcher.onBackPressed()
        waitFor { topFragment(main) as? MainFragment }
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://native/raldatro")))
        waitFor { topFragment(main) as? RaldaTroFragment }
    }

    /** What the home toolbar's open chat button shows besides its label (its unread badge), once the button shows. */
    private fun openChatBadge(main: ActivityController<MainActivity>): List<String>? {
        fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }
        val label = app.getString(R.string.open_chat)
        val button = shown(main).lastOrNull { SemanticsActions.OnClick in it.config && label in it.texts() } ?: return null
        return button.texts() - label
    }

    @Test
    fun theOpenChatBadgeShowsNothingToAGuestAndTheUnreadMessagesOnceSignedIn() {
        prepareDevice()
        val main = started.fromTheLauncher()
        // a guest's home asks for the count too; the server answers it only to a signed-in member, so no badge shows
        waitFor { openChatBadge(main) }
        idle(3_000)
        assertEquals(emptyList<String>(), openChatBadge(main))
        picture(main.get(), "53-guest-home-no-badge")

        // traveler@example.com signs in from a login link; back on the home, the unread messages of the member's rooms
        // and one-to-one rooms
        logInFromALoginLink(main, "traveler@example.com", "travel1234")
        val offer = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && "Not now" in texts(it.window!!.decorView) } }
        touch(offer.window!!, nodes(offer.window!!.decorView).first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Not now" } == true })
        waitFor { openChatBadge(main)?.takeIf { it == listOf("16") } }
        picture(main.get(), "53-home-open-chat-badge")
    }

    private fun tagged(main: ActivityController<MainActivity>, tag: String) = shown(main).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    /** The travel home's ad banner, while some of it is on the screen. */
    private fun adOnScreen(main: ActivityController<MainActivity>) =
        views(main.get().window.decorView).filterIsInstance<ObleRiaImageBannerAdView>().firstOrNull { it.isShown && it.getGlobalVisibleRect(android.graphics.Rect()) }

    @Test
    fun theTravelHomeIsSeenOverTheHomeWithItsPartsAndAPageOpensOverIt() {
        prepareDevice()
        signedInBefore(travelHomeShownToday = false)
        val main = started.fromTheLauncher()
        val window = main.get().window.decorView
        fun tagged(tag: String) = tagged(main, tag)
        fun onScreen(text: String) =
            shown(main).firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true && it.boundsInWindow.bottom in 1f..window.height.toFloat() }
        fun scroll() = tagged("RaldaTroScreen::LazyColumn")!!.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 300f)
        fun scrolledTo(text: String) = waitFor { onScreen(text) ?: null.also { scroll() } }
        // The travel home covers the whole window, drawn after (over) the home, and the tab bar is hidden
        val screen = waitFor { tagged("RaldaTroScreen") }
        assertEquals(Rect(0f, 0f, window.width.toFloat(), window.height.toFloat()), screen.boundsInWindow)
        val drawn = shown(main).map { it.config.getOrNull(SemanticsProperties.TestTag) }
        assertTrue(drawn.indexOf("HomeScreen") in 0 until drawn.indexOf("RaldaTroScreen"))
        assertEquals(0f, tagged("BottomGnbComponent::GnbButton::menu")!!.boundsInWindow.height)
        picture(main.get(), "34-travel-home")
        val travelHome = topFragment(main) as RaldaTroFragment

        // A landmark opens its page over the travel home, and back returns to the travel home
        scrolledTo("Osaka Castle").tapItsItem()
        val page = waitFor { topFragment(main) as? WebViewFragment }
        assertTrue(page.requireView().isShown && !travelHome.requireView().isShown)
        main.get().onBackPressedDispatcher.onBackPressed()
        waitFor { travelHome.takeIf { topFragment(main) == it && it.requireView().isShown && !page.isAdded } }

        // Its recommended open chats and its ad banner (the placement's image from the ad server) are shown
        scrolledTo("Osaka night walk")
        fun adOnScreen() = adOnScreen(main)
        waitFor { adOnScreen()?.takeIf { it.obleRiaLayout.childCount > 0 } ?: null.also { if (adOnScreen() == null) scroll() } }
        val room = onScreen("Osaka night walk")!!
        picture(main.get(), "34-travel-home-open-chats-and-ad")
        // and a recommended room's tap opens the room over it
        room.tapItsItem()
        waitFor { (topFragment(main) as? MainScreenFragment)?.takeIf { "Osaka night walk" in texts(it.requireView()) && it.requireView().isShown } }
    }

    @Test
    fun theTravelHomesAdShowsAgainWhenTheListComesBackToIt() {
        prepareDevice()
        signedInBefore(travelHomeShownToday = false)
        val main = started.fromTheLauncher()
        val list = { waitFor { tagged(main, "RaldaTroScreen::LazyColumn") } }
        // Down the list to the ad banner (its image in it), up to the top, where it is away, and down to it again, twice
        repeat(3) { time ->
            if (time > 0) {
                list().config[SemanticsActions.ScrollToIndex].action!!.invoke(0)
                waitFor { Unit.takeIf { adOnScreen(main) == null } }
            }
            val ad = waitFor { adOnScreen(main)?.takeIf { it.obleRiaLayout.childCount > 0 } ?: null.also { list().config[SemanticsActions.ScrollBy].action!!.invoke(0f, 300f) } }
            assertTrue(ad.height > 0)
            picture(main.get(), "43-travel-home-ad-$time")
        }
    }

    /** The dialog (a window of its own over the activity's) that shows [text], once it shows. */
    private fun dialogWith(text: String) =
        waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && texts(it.window!!.decorView).any { shown -> text in shown } } }

    /** A finger on the button [label] of the dialog that asks [question]. */
    private fun answerDialog(question: String, label: String) {
        val dialog = dialogWith(question)
        touch(dialog.window!!, nodes(dialog.window!!.decorView).first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == label } == true })
        waitFor { Unit.takeIf { !dialog.isShowing } }
    }

    @Test
    fun theTravelHomesConsentDialogsTakeAgreeAsAgreementAndNotNowAsRefusalAndSumUpEachUnderItsName() {
        prepareDevice()
        signedInBefore(travelHomeShownToday = false)
        var main = started.fromTheLauncher()
        val service = "Get service notifications about your trips."
        val marketing = "Get deals and travel news as push notifications."
        waitFor { topFragment(main) as? RaldaTroFragment }
        answer(main.get(), Manifest.permission.POST_NOTIFICATIONS, PackageManager.PERMISSION_GRANTED)
        // the dialogs must be answered: back leaves the first one showing
        val first = dialogWith(service)
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { first.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        idle(500)
        assertTrue(first.isShowing)
        answerDialog(service, "Not now")
        answerDialog(marketing, "Agree")
        dialogWith("Service notifications: declined\nMarketing notifications: agreed\n")
        // the push notification flag that the app keeps with the push SDK on the device
        val pushFlag = { TMS.getInstance(app).notiFlag }
        waitFor { pushFlag().takeIf { it == "N" } }

        // not answered to the end, the dialogs come again on the travel home's next start (from its link, as it was
        // shown today): Agree on both turns push notifications on
        started.closeAll()
        prepareDevice()
        shadowOf(app).clearNextStartedActivities() // the permission prompt's activity
        main = started.fromTheLauncher()
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://native/raldatro")))
        answerDialog(service, "Agree")
        answerDialog(marketing, "Agree")
        answerDialog("Service notifications: agreed\nMarketing notifications: agreed\n", "OK")
        waitFor { pushFlag().takeIf { it == "Y" } }
    }

    @Test
    fun eachHomeComponentIsDrawnOnce() {
        prepareDevice()
        val main = started.fromTheLauncher()
        // The first tab: its key visual (the screen's width at 375:420) with the quick menu right below it, each drawn
        // once (the eight entries once each)
        val menu = listOf("Packages", "Hotels", "Flights", "Tickets", "Cruises", "Golf", "Car rental", "Insurance")
        val nodes = waitFor { shown(main).takeIf { nodes -> nodes.any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Insurance" } == true } } }
        assertEquals(1, nodes.count { it.config.getOrNull(SemanticsProperties.Role) == Role.Image && it.boundsInRoot.width == 720f && it.boundsInRoot.height > 800f })
        val texts = texts(main.get().window.decorView)
        // "Packages" is also the second tab's name
        menu.forEach { assertEquals(it, if (it == "Packages") 2 else 1, texts.count { text -> text == it }) }
    }

    @Test
    fun thePackagesTabShowsTheShortFormDealsAndBannersAndACardOpensItsPlayer() {
        prepareDevice()
        val main = started.fromTheLauncher()
        val height = main.get().window.decorView.height
        fun withText(text: String) = shown(main).filter { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
        // The second tab (its name, above the quick menu's entry of the same name), down its list until the short-form
        // deals (the first cards of their first theme) and banners (their first cards) are on the screen together
        waitFor { withText("Packages").takeIf { it.size == 2 } }.minBy { it.boundsInRoot.top }.tapItsItem()
        val list = generateSequence(waitFor { withText("December departures").firstOrNull() }) { it.parent }.first { SemanticsProperties.VerticalScrollAxisRange in it.config }
        val cards = listOf("Maple leaves in Kyoto", "Hot springs of Hakone", "Paris in one minute", "Swiss Alps by train")
        waitFor {
            cards.map { withText(it).firstOrNull()?.boundsInRoot }.takeIf { all -> all.all { it != null && it.top > list.boundsInRoot.top && it.bottom < height } }
                ?: run { list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 150f); null }
        }
        picture(main.get(), "03-home-shortform")
        // a banner card opens its player page, at that card
        withText("Paris in one minute").single().tapItsItem()
        val player = waitFor { topFragment(main) as? WebViewFragment }
        val page = ViewModelProvider(player)[WebViewViewModel::class.java].currentUrlState.value
        assertTrue(page, page.startsWith("http://127.0.0.1:${server.port}/dcr/shortform/player?setupId=st-banners&id=sf-3101&"))
    }

    /** Taps the toolbar's simple-home switch, the logo's next sibling (as in SimpleHomeToggleTest). */
    private fun tapSimpleHomeSwitch(main: ActivityController<MainActivity>) {
        val controls = shown(main).first { it.config.getOrNull(SemanticsProperties.TestTag) == "HomeScreen" }.children
        val logo = controls.indexOfFirst { SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.Role) == Role.Image }
        controls[logo + 1].tap()
    }

    private fun deviceAt(latitude: Double, longitude: Double) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setLocationEnabled(true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        })
    }

    private fun showing(main: ActivityController<MainActivity>, text: String) =
        waitFor { text.takeIf { layOut(main.get().window.decorView); it in texts(main.get().window.decorView) } }

    /** The app started from the launcher, its home shown, then switched to the simple home by its toolbar switch. */
    private fun simpleHomeFromTheLauncher(): ActivityController<MainActivity> {
        val main = started.fromTheLauncher()
        showing(main, "Packages")
        // the switch ignores taps while the home is still loading
        idle(2_000)
        tapSimpleHomeSwitch(main)
        return main
    }

    @Test
    fun theSimpleHomeShowsTheCityOfTheDevicesPlace() {
        // a device in Osaka, in Japan's time zone (outside Korea's the toolbar offers the simple home)
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        prepareDevice()
        deviceAt(34.6937, 135.5023)
        val first = simpleHomeFromTheLauncher()
        // the city, its landmarks and the services
        listOf("Osaka, Japan", "Landmarks in Osaka", "Osaka Castle", "Kaiyukan", "Planner").forEach { showing(first, it) }

        // far from every city the next start (on the simple home, as it was left) says there is none nearby
        started.closeAll()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        prepareDevice()
        deviceAt(0.0, 0.0)
        val second = started.fromTheLauncher()
        showing(second, app.getString(ResourceIds.StringIds.WARNING_MESSAGE))
    }

    @Test
    fun withNoLocationFixTheSimpleHomeIsAtTheDefaultPlace() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        prepareDevice()
        // location on and allowed, but the device has no fix yet
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val main = simpleHomeFromTheLauncher()
        // the default location is in Seoul
        showing(main, "Seoul, Korea")
    }

    @Test
    fun betweenTwoCitiesTheSimpleHomeAsksForOneAndBackPutsTheQuestionAway() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        prepareDevice()
        // in Nagoya: Osaka and Tokyo are near, the device is in neither
        deviceAt(35.1815, 136.9066)
        simpleHomeFromTheLauncher()
        val question = dialogWith("Tokyo, Japan")
        assertTrue("Osaka, Japan" in texts(question.window!!.decorView))
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { question.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        waitFor { Unit.takeIf { !question.isShowing } }
    }

    companion object {
        @ClassRule @JvmField
        val server = ProgramStartTest.StandInServer()
    }
}
