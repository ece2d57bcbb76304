/*
 * Starts the app as the launcher would, or through its deep-link and splash activities, under
 * Robolectric, and checks where links, taps, touches, back presses, Remote Config values and
 * network states lead. Every test calls ProgramStartTest.prepareDevice first, and the activities
 * it starts are handed to the StartedActivities rule. The class rule's StandInServer answers the
 * app on a local port, which some tests stop, restart or build into URLs. Most checks poll with
 * waitFor until a fragment, Compose node, dialog state or view-model value shows up, because the
 * app finishes its work asynchronously. Deeper state is read from view models through
 * ViewModelProvider, and open chat's screens by reflection into the navigation controller's
 * view-model stores.
 */
package com.cylevo.dotcom

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import com.cylevo.dotcom.ProgramStartTest.Companion.layOut
import com.cylevo.dotcom.ProgramStartTest.Companion.signedInBefore
import com.cylevo.dotcom.ProgramStartTest.Companion.topFragment
import com.cylevo.dotcom.ProgramStartTest.StartedActivities
import org.junit.ClassRule
import org.junit.Rule
import org.robolectric.shadows.ShadowSensor
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.children
import app.pip.LiveEnums.ScreenMode
import app.pip.LiveJsBridge
import draravex.DraraVexViewModel
import webview.bridge2.WebJsBridge
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.hilt.fragment.MainScreenFragment
import app.chatroom2.ChatRoomViewModel
import app.home2.MainHomeViewModel
import app.openchat.create2.OpenChatViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import app.ui.base.PedometerFragment
import app.login.LoginFragment
import app.ui.fragment.MainFragment
import app.ui.fragment.WebViewFragment
import app.ui.fragment.MenuFragment
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.launcherIntent
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import com.cylevo.dotcom.ProgramStartTest.Companion.prepareDevice
import com.cylevo.dotcom.ProgramStartTest.Companion.startMain
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import com.cylevo.dotcom.renew.common.worker.AppIconChangeWork
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import com.cylevo.dotcom.ui.activity.DeeplinkActivity
import com.cylevo.dotcom.ui.activity.MainActivity
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import event2.HanaEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import search.SearchFragment
import app.home2.WebViewViewModel
import app.home2.OverlayStatusViewModel
import app.home2.VisibilityState
import splash.viewmodel.SplashViewModel
import status.ConfigChangeReason
import stubs.server.StubServer

/**
 * The jobs of the program's start and shell, each reached from the launcher against the stand-in server. Native
 * graphics, as the start command, also gives these tests the start command's sandbox, apart from the other tests'
 * Compose state.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class LauncherJobsTest {

    /**
     * A getter, so each use asks ApplicationProvider for the application again.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val started = StartedActivities()

    /**
     * For a MainActivity that a test gets to after driving a splash itself; adding it to the rule
     * includes it in the activities the rule tracks.
     */
    private fun startHome() = startMain().also { started += it }

    private fun clickTag(main: ActivityController<MainActivity>, tag: String) {
        // first throws NoSuchElementException when no node carries the tag yet, so callers use it
        // only once the screen is known to be shown.
        val node = nodes(main.get().window.decorView).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        // Invokes the node's OnClick semantics action directly; no touch event goes through the
        // views, unlike ProgramStartTest.touch.
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** The first Compose node under [root] that [find] takes, once laid out. */
    private fun shown(root: View, find: (SemanticsNode) -> Boolean) = waitFor { layOut(root); nodes(root).firstOrNull(find) }

    /**
     * ViewModelProvider on the splash activity reads the activity's own store, so this is the same
     * SplashViewModel instance the activity drives.
     */
    private fun splashViewModel(splash: ActivityController<SplashActivity>) =
        ViewModelProvider(splash.get())[SplashViewModel::class.java]

    @Test
    fun deepLinkGoesThroughTheSplashToItsScreen() {
        prepareDevice()
        // The link is aimed explicitly at DeeplinkActivity by class name.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://native/search"))
            .setClassName(app, DeeplinkActivity::class.java.name)
        started.start(DeeplinkActivity::class.java, link)
        // DeeplinkActivity only forwards: the started intent names SplashActivity and keeps the
        // link as its data.
        val toSplash = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, toSplash.component?.className)
        assertEquals("travelapp://native/search", toSplash.dataString)

        // Robolectric does not start a requested activity by itself, so the test starts the splash
        // with the forwarded intent, and then the main activity.
        started.start(SplashActivity::class.java, toSplash)
        val main = startHome()
        waitFor { topFragment(main) as? SearchFragment }
    }

    @Test
    fun linksThatTheRunningAppCannotFollowExplainWhy() {
        prepareDevice()
        val main = started.fromTheLauncher()
        // The activity's holder of pending alert and confirm dialogs; waitFor polls each value
        // until it is not null.
        val dialogs = main.get().dialogEventHolder

        // The pedometer needs a signed-in member
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://native/pedometer?invitationCode=ABC")))
        assertEquals(R.string.pedometer_login_title, waitFor { dialogs.alertDialog.value }.title)
        // The invitation code is kept in AppGlobals even though the guest is only shown the login
        // dialog.
        assertEquals("ABC", AppGlobals.invitationCode)

        // A native page that this version does not know offers the store
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://native/somewhere-new")))
        assertEquals(R.string.deeplink_not_supported_message, waitFor { dialogs.confirmDialog.value }.messageRes)

        // A page outside the app's servers, wrapped in a link, opens in the browser, not in the app's web view
        val outside = "https://outside.example/page"
        // Uri.encode keeps the outside URL's own ':' and '/' characters inside the single
        // deep_link_value query value.
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://native/home?deep_link_value=${Uri.encode(outside)}")))
        // Each nextStartedActivity call removes one intent, so other started intents are skipped
        // while this waits for the browser's.
        waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW && it.dataString == outside } }
        // The outside page did not become a web view screen in the app.
        assertFalse(topFragment(main) is WebViewFragment)
    }

    @Test
    fun aMembersLinksOpenThePedometerOpenChatAndWebPages() {
        prepareDevice()
        // The member is signed in from an earlier run before the launcher start.
        signedInBefore()
        // a device with a step counter
        shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
        val main = started.fromTheLauncher()

        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://native/pedometer")))
        waitFor { topFragment(main) as? PedometerFragment }
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://native/openchat")))
        // With no destination in the link, open chat's container fragment comes on top.
        waitFor { topFragment(main) as? MainScreenFragment }
        // without a destination open chat shows its sub-main, whose rows include the all-rooms button
        waitFor { "All open chats".takeIf { layOut(main.get().window.decorView); it in ProgramStartTest.texts(main.get().window.decorView) } }

        // A shared link wraps the page in deep_link_value; leaving open chat for it asks first
        val page = "http://127.0.0.1:${server.port}/event/spring"
        // A link on the server's own host and port, with the page wrapped in deep_link_value and a
        // pid of share.
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:${server.port}/onelink/1?deep_link_value=${Uri.encode(page)}&pid=share")))
        // The confirm dialog's onConfirm is invoked directly; confirming leaves open chat for the
        // page.
        waitFor { main.get().dialogEventHolder.confirmDialog.value }.onConfirm!!.invoke()
        val web = waitFor { topFragment(main) as? WebViewFragment }
        assertEquals("$page?pid=share", ViewModelProvider(web)[WebViewViewModel::class.java].currentUrlState.value)

        // Open chat stays open behind the page, and its floating button (42 dp at the screen's right edge) brings it back
        waitFor { ViewModelProvider(main.get())[OverlayStatusViewModel::class.java].status.value.takeIf { it == VisibilityState.SHOW } }
        // In pixels, like boundsInRoot.
        val width = main.get().window.decorView.width
        val fab = waitFor {
            // Idles half a second before each poll, so the button has time to be composed and laid
            // out.
            idle(500)
            nodes(main.get().window.decorView).firstOrNull {
                // 84 px is 42 dp at the xhdpi qualifier's 2 px per dp; its right edge must sit
                // exactly at the window's width.
                it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.width.toInt() == 84 && it.boundsInRoot.right.toInt() == width
            }
        }
        fab.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { topFragment(main) as? MainScreenFragment }
    }

    @Test
    fun homeLinkOpensTheHomeOnTheTabItNames() {
        prepareDevice()
        val main = started.fromTheLauncher()
        // Search first, so the home link has to move off another screen.
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://native/search")))
        waitFor { topFragment(main) as? SearchFragment }

        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://native/home?tabId=2002")))
        // The home comes back on top of search.
        val home = waitFor { topFragment(main) as? MainFragment }
        // Packages, the second of the home's tabs on the stand-in server
        waitFor { layOut(main.get().window.decorView); ViewModelProvider(home)[MainHomeViewModel::class.java].pendingPosition.intValue.takeIf { it == 1 } }
    }

    /** The view models of the open-chat container's screens (its nav entries keep them in the fragment's store). */
    private fun openChatScreens(fragment: MainScreenFragment): List<ViewModel> {
        // Finds the navigation controller's view model among the fragment's store entries by
        // simple class name; with none there yet, no screens are returned.
        val nav = fragment.viewModelStore.let { store -> store.keys().mapNotNull { store[it] } }
            .firstOrNull { it.javaClass.simpleName == "NavControllerViewModel" } ?: return emptyList()
        // Reads the private viewModelStores map by reflection; its values are the nav entries'
        // stores.
        val stores = nav.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(nav) as Map<*, *>
        // Collects every view model from every entry's store, in the map's order.
        return stores.values.filterIsInstance<ViewModelStore>().flatMap { store -> store.keys().mapNotNull { store[it] } }
    }

    @Test
    fun openChatLinksAndTheSubMainOpenRoomsTheRoomListAndRoomCreation() {
        prepareDevice()
        signedInBefore()
        val main = started.fromTheLauncher()
        val view = main.get().window.decorView
        fun link(path: String) = main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://native/$path")))
        fun showing(text: String) = waitFor { text.takeIf { layOut(view); it in ProgramStartTest.texts(view) } }
        // Casts the top fragment, so it throws ClassCastException if open chat's container is not
        // on top; otherwise it waits until a ChatRoomViewModel with this room id exists.
        fun room(id: Int) = waitFor { openChatScreens(topFragment(main) as MainScreenFragment).filterIsInstance<ChatRoomViewModel>().firstOrNull { it.chatRoomId == id } }
        fun withText(text: String) = nodes(view).firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
        // Walks from the node showing the text up through its parents to the first that has the
        // given action; null when the text is not shown.
        fun up(text: String, action: androidx.compose.ui.semantics.SemanticsPropertyKey<*>) =
            generateSequence(withText(text)) { it.parent }.firstOrNull { it.config.getOrNull(action) != null }

        // the sub-main's new rooms (below the first rows): a tap opens the room's join screen, whose Join enters it
        link("openchat")
        val openChat = waitFor { topFragment(main) as? MainScreenFragment }
        // The scrolling ancestor of the all-rooms row is the sub-main's list.
        val list = waitFor { layOut(view); up("All open chats", SemanticsActions.ScrollBy) }
        // to the list's end, as its rows come in
        waitFor { list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 5000f); layOut(view); withText("Bangkok street markets") }
        // Taps the row that holds the room's name, not the text node itself.
        up("Bangkok street markets", SemanticsActions.OnClick)!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Join is enabled only once the join screen has loaded; until then the Disabled property
        // keeps the wait going.
        waitFor { layOut(view); up("Join", SemanticsActions.OnClick)?.takeIf { SemanticsProperties.Disabled !in it.config } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Joining shows room 106's screen inside open chat's container.
        room(106)

        // with open chat on top, each link moves its container: the room list (its search bar), room creation, and
        // a room I am in (the server's room details say so)
        link("openchat/all")
        showing("Search chat rooms")
        link("openchat/create")
        waitFor { openChatScreens(openChat).firstOrNull { it is OpenChatViewModel } }
        // The roomID query names room 102, whose details come from the server.
        link("openchat/chatroom?roomID=102")
        assertEquals("Tokyo food trip", waitFor { room(102).chatRoomDetailState.value }.room_name)
        // All three links worked inside the same container instance, which stayed on top.
        assertTrue(topFragment(main) === openChat)
    }

    @Test
    fun tokensThatThePageHandsOverAndTheServerRefusesEndWithTheTokenErrorDialog() {
        prepareDevice()
        val main = started.fromTheLauncher()
        // Opens the server's page in the app's web view through HanaEvent.
        HanaEvent.moveToUrl("http://127.0.0.1:${server.port}/event/spring")
        val web = waitFor { topFragment(main) as? WebViewFragment }
        // Depth-first search of the view tree for the first WebView; null when there is none yet.
        fun webViewIn(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { webViewIn(it) }
        val page = waitFor { web.view?.let { webViewIn(it) } }
        // The page's JavaScript interface is registered under the name htmlEventHandler.
        val bridge = shadowOf(page).getJavascriptInterface("htmlEventHandler") as WebJsBridge

        // The page hands over an auth token message with stale tokens, which the server refuses.
        bridge.hanatourapp("""{"scheme":"auth","tag":"token","params":{"xAuthToken":"stale","xAuthRefreshToken":"stale","xFndAuth":""}}""")
        val dialog = waitFor { main.get().dialogEventHolder.alertDialog.value }
        assertEquals(R.string.token_error_title, dialog.title)
        // Confirming the token error dialog finishes the main activity.
        dialog.onConfirm!!.invoke()
        assertTrue(main.get().isFinishing)
    }

    @Test
    fun tabBarMovesBetweenTheTabsAndBackExitsFromTheHome() {
        prepareDevice()
        val main = started.fromTheLauncher()

        // The tab bar's search item, by its test tag.
        clickTag(main, "BottomGnbComponent::GnbButton::search")
        waitFor { topFragment(main) as? SearchFragment }
        // Back leaves the tab for the home, where the bar offers the menu
        main.get().onBackPressedDispatcher.onBackPressed()
        waitFor { topFragment(main) as? MainFragment }
        clickTag(main, "BottomGnbComponent::GnbButton::menu")
        waitFor { topFragment(main) as? MenuFragment }
        main.get().onBackPressedDispatcher.onBackPressed()
        waitFor { topFragment(main) as? MainFragment }

        // On the home, back asks once more before it exits
        main.get().onBackPressed()
        // The first back on the home only shows the exit toast.
        assertEquals(app.getString(R.string.back_press_exit_message), ShadowToast.getTextOfLatestToast())
        assertFalse(main.get().isFinishing)
        main.get().onBackPressed()
        // A second back finishes the activity.
        assertTrue(main.get().isFinishing)
    }

    @Test
    fun aFingerOnTheWindowReachesTheTabBarAndTheHomeBelowTheComposeHost() {
        prepareDevice()
        val main = started.fromTheLauncher()
        val view = main.get().window.decorView
        // Waits for the node, then puts a finger on its position through the activity's window, so
        // the touch passes through the views above it.
        fun touch(find: (SemanticsNode) -> Boolean) = ProgramStartTest.touch(main.get(), shown(view, find))

        touch { it.config.getOrNull(SemanticsProperties.TestTag) == "BottomGnbComponent::GnbButton::search" }
        waitFor { topFragment(main) as? SearchFragment }
        main.get().onBackPressedDispatcher.onBackPressed()
        waitFor { topFragment(main) as? MainFragment }
        // the home toolbar's notifications, in the home's fragment, ask a guest to log in
        touch { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == app.getString(R.string.notification) } == true }
        // Notifications take a guest to the login screen.
        waitFor { topFragment(main) as? LoginFragment }
    }

    /** Each tab bar item's id and the colour at the middle of its 24 dp icon, above its label, in the window's picture [name]. */
    private fun tabIcons(main: ActivityController<MainActivity>, name: String): Map<String, Int> {
        // The picture is the window's bitmap, read pixel by pixel below.
        val picture = ProgramStartTest.picture(main.get(), name)
        // Only the tab bar's items, whose tags share this prefix.
        return nodes(main.get().window.decorView).filter { it.config.getOrNull(SemanticsProperties.TestTag)?.startsWith("BottomGnbComponent::GnbButton::") == true }
            .associate { item ->
                val label = item.children.first { SemanticsProperties.Text in it.config }.boundsInWindow
                // The id is the tag's text after its last ':', e.g.
                // BottomGnbComponent::GnbButton::search gives search; the pixel is read 31 px
                // (15.5 dp) above the label's top, on the label's horizontal centre.
                item.config[SemanticsProperties.TestTag].substringAfterLast(':') to picture.getPixel(label.center.x.toInt(), (label.top - 31).toInt())
            }
    }

    @Test
    fun theTabBarShowsEachItemsIconAboveItsLabelOnTheHomeAndOnAPage() {
        prepareDevice()
        val main = started.fromTheLauncher()
        val view = main.get().window.decorView
        // each item's own placeholder (a colour each, loaded from the server), not the bar's background
        fun icons(name: String, ids: Set<String>) = waitFor {
            layOut(view)
            // Accepted only when the ids match exactly, every item has a colour of its own, and
            // none is the bar's background colour; otherwise it lays out and takes the picture
            // again.
            tabIcons(main, name).takeIf { it.keys == ids && it.values.toSet().size == ids.size && app.getColor(R.color.gnb_background) !in it.values }
        }
        // On the home the bar offers menu instead of home.
        val home = icons("49-tab-bar-home", setOf("menu", "search", "mypage"))
        ProgramStartTest.touch(main.get(), shown(view) { it.config.getOrNull(SemanticsProperties.TestTag) == "BottomGnbComponent::GnbButton::search" })
        waitFor { topFragment(main) as? SearchFragment }
        // On the search page, home takes menu's place.
        val page = icons("49-tab-bar-search", setOf("home", "search", "mypage"))
        // The search item keeps the same icon colour on both screens.
        assertEquals(home["search"], page["search"])
    }

    @Test
    fun theSearchHomesRankingsReadOneToTenInRankOrder() {
        prepareDevice()
        val main = started.fromTheLauncher()
        val view = main.get().window.decorView
        // Opens the search home through the tab bar with a touch.
        ProgramStartTest.touch(main.get(), shown(view) { it.config.getOrNull(SemanticsProperties.TestTag) == "BottomGnbComponent::GnbButton::search" })
        // each list's keywords by the rank shown beside them
        fun ranked(list: String) = waitFor {
            layOut(view)
            // Each ranking item's children give two texts, the rank and then the keyword; the map
            // keyed by rank number and sorted puts them in rank order, e.g. rank 2 with Danang
            // comes second.
            nodes(view).filter { it.config.getOrNull(SemanticsProperties.TestTag)?.startsWith("PKC::RankingItem::$list::") == true }
                .map { item -> item.children.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text } }.takeIf { it.size >= 5 }
        }.associate { (rank, keyword) -> rank.toInt() to keyword }.toSortedMap().values.toList()
        // The popular keywords, read from rank 1 to rank 10.
        assertEquals(listOf("Osaka", "Danang", "Tokyo", "Bangkok", "Guam", "Paris", "Sapporo", "Cebu", "Taipei", "Hanoi"), ranked("POPULAR"))
        assertEquals(listOf("#hot spring", "#family trip", "#golf", "#honeymoon", "#free time", "#food trip", "#beach", "#city break", "#cruise", "#with parents"),
            ranked("HASHTAG"))
    }

    @Test
    fun aLivePlayerInPictureInPictureLeavesTheRestOfTheWindowToTouches() {
        prepareDevice()
        val main = started.fromTheLauncher()
        val view = main.get().window.decorView
        // The overlay view the live player is put in.
        val overlay = main.get().findViewById<View>(R.id.first_overlay_view)!!
        // The activity's live view model, whose status state tells full screen from picture in
        // picture.
        val live = ViewModelProvider(main.get())[DraraVexViewModel::class.java]
        // the home's floating live card (one tap a second) opens the player over the window; its page asks for picture in picture
        idle(1_000)
        // Only a LIVE node whose bottom lies inside the window is touched.
        ProgramStartTest.touch(main.get(), shown(view) { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "LIVE" } == true && it.boundsInWindow.bottom < view.height })
        fun webViewIn(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { webViewIn(it) }
        (shadowOf(waitFor { webViewIn(overlay) }).getJavascriptInterface("sauceflex") as LiveJsBridge).sauceflexPictureInPicture()
        // The page's sauceflex bridge call switches the player to picture in picture.
        waitFor { live.statusState.value.takeIf { it == ScreenMode.PIP_MODE } }
        // beside it the tab bar takes a finger, and the small player its own
        idle(1_000)
        // With the small player showing, a finger on the tab bar still reaches search.
        ProgramStartTest.touch(main.get(), shown(view) { it.config.getOrNull(SemanticsProperties.TestTag) == "BottomGnbComponent::GnbButton::search" })
        waitFor { topFragment(main) as? SearchFragment }
        // The first clickable node in the overlay is the small player.
        ProgramStartTest.touch(main.get(), shown(overlay) { SemanticsActions.OnClick in it.config })
        // Its tap makes the player full screen again.
        waitFor { live.statusState.value.takeIf { it == ScreenMode.FULL_SCREEN_MODE } }
    }

    @Test
    fun movingBackToAStackedScreenClosesTheScreensAboveIt() {
        prepareDevice()
        val main = started.fromTheLauncher()
        // Posts a MOVE command that names the screen's class under the FRAGMENT key on the default
        // EventBus.
        fun move(screen: Class<*>) = EventBus.getDefault().post(HanaEvent(HanaEvent.MoveCommand.MOVE).apply { putAny("FRAGMENT", screen) })

        move(SearchFragment::class.java)
        waitFor { topFragment(main) as? SearchFragment }
        move(MenuFragment::class.java)
        waitFor { topFragment(main) as? MenuFragment }
        move(SearchFragment::class.java)
        waitFor { topFragment(main) as? SearchFragment }
        // The stacked search screen is shown again, not a second one, and the menu above it is gone
        assertEquals(1, main.get().supportFragmentManager.fragments.count { it is SearchFragment })
        // The menu stacked above it is removed.
        assertTrue(main.get().supportFragmentManager.fragments.none { it is MenuFragment })
    }

    @Test
    fun forcedUpdateKeepsTheSplashAndOffersOnlyTheStore() {
        prepareDevice()
        // The Remote Config default for UPDATE lists version 99.0.0 under force, with no
        // recommended versions.
        Firebase.remoteConfig.setDefaultsAsync(mapOf("UPDATE" to """{"android":{"force":[{"ver":"99.0.0","msg":"Update, please."}],"recommend":[]}}"""))
        // Started as from the launcher, without a main activity yet.
        val splash = started.start(SplashActivity::class.java, launcherIntent())
        val dialog = waitFor { splashViewModel(splash).dialogState.value }
        // No cancel action and not cancelable, so the dialog can only be confirmed.
        assertNull(dialog.onCancel)
        assertFalse(dialog.isCancelable)
        idle(2_000)
        // Two seconds on, the splash has still started nothing.
        assertNull(shadowOf(app).nextStartedActivity)

        dialog.onConfirm!!.invoke()
        // Confirming finishes the splash.
        waitFor { splash.get().isFinishing.takeIf { it } }
    }

    @Test
    fun recommendedUpdateMayBeSkippedToTheHome() {
        prepareDevice()
        // The version is only recommended, with an interval of 24.
        Firebase.remoteConfig.setDefaultsAsync(mapOf("UPDATE" to """{"android":{"force":[],"recommend":[{"ver":"99.0.0","msg":"A new version.","interval":24}]}}"""))
        val splash = started.start(SplashActivity::class.java, launcherIntent())
        val dialog = waitFor { splashViewModel(splash).dialogState.value }
        assertTrue(dialog.isCancelable)

        // Cancelling the dialog lets the splash go on to the main activity.
        dialog.onCancel!!.invoke()
        startHome()
    }

    @Test
    fun parkingPageShowsInsteadOfTheStart() {
        prepareDevice()
        // PARKING_URL points at the server's parking page.
        Firebase.remoteConfig.setDefaultsAsync(mapOf("PARKING_URL" to "http://127.0.0.1:${server.port}/parking"))
        val splash = started.start(SplashActivity::class.java, launcherIntent())
        // The splash's status switches to PARKING.
        waitFor { splashViewModel(splash).statusState.value.takeIf { it == ConfigChangeReason.PARKING } }
        idle(2_000)
        // Nothing is started from the splash.
        assertNull(shadowOf(app).nextStartedActivity)
        // The splash keeps the parking page's URL.
        assertEquals("http://127.0.0.1:${server.port}/parking", splashViewModel(splash).strParkingUrl)
    }

    @Test
    fun networkErrorOffersARestartOfTheSplash() {
        prepareDevice()
        // The server on this port stops answering, so the splash's requests fail.
        StubServer.stop(server.port)
        val splash = started.start(SplashActivity::class.java, launcherIntent())
        val dialog = waitFor { splashViewModel(splash).dialogState.value }
        assertEquals(R.string.network_error, dialog.title)

        // Restarted before confirming, so the restarted splash reaches the server.
        StubServer.start(server.port)
        dialog.onConfirm!!.invoke()
        startHome()
    }

    @Test
    fun aStartWithoutANetworkGoesOnWhenTheNetworkComesBack() {
        prepareDevice()
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Starts with the default network marked inactive.
        network.setDefaultNetworkActive(false)
        val splash = started.start(SplashActivity::class.java, launcherIntent())
        // Three seconds without a network.
        idle(3_000)
        network.setDefaultNetworkActive(true)
        startHome()
        // The start went on without the splash setting a dialog.
        assertNull(splashViewModel(splash).dialogState.value)
    }

    @Test
    fun leavingTheAppSchedulesTheLauncherIconSwap() {
        prepareDevice()
        // A WORKMANAGER_DELAY of 1 in Remote Config's defaults.
        Firebase.remoteConfig.setDefaultsAsync(mapOf("WORKMANAGER_DELAY" to 1L))
        // The system creates the manifest's start-up provider, which starts WorkManager; Robolectric leaves it to the test
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val main = started.fromTheLauncher()
        val basic = ComponentName(app, "${app.packageName}.BasicAppIconAlias")
        // Before leaving, the alias is in its manifest default state.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.packageManager.getComponentEnabledSetting(basic))

        // Leaving the app queues the swap to the server's icon (BASIC) after the Remote Config delay
        main.pause().stop()
        // Waits until exactly one work item carries AppIconChangeWork's class name as its tag;
        // zero or several keep the wait going.
        val work = waitFor { WorkManager.getInstance(app).getWorkInfosByTag(AppIconChangeWork::class.java.name).get().singleOrNull() }
        // Still enqueued, waiting out the delay.
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // Closing it sets the aliases at once
        main.destroy()
        // Destroying the activity enables the BASIC alias.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(basic))
        // And disables the event alias.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, "${app.packageName}.EventAppIconAlias")))
    }

    companion object {
        @ClassRule @JvmField
        val server = ProgramStartTest.StandInServer()
    }
}
