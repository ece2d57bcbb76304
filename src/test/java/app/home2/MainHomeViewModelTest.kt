package app.home2

import analytics.AnalyticsSource.ComponentType
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.os.Looper
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ApplicationProvider
import api.TravelApiService
import app.auth2.AuthLocalDataSource
import app.auth2.AuthRemoteDataSource
import app.auth2.UserLocalDataSource
import app.auth3.RequestLogin
import app.config.ScheduleRepositoryImpl
import app.content.TabLoadStrategy
import app.di.NetworkModule
import app.draravex.DraraVexEntity
import app.draravex.repository.DraraVexRepositoryImpl
import app.exhibition.RecommendExhibitionRepositoryImpl
import app.openchat3.OpenChatNavigationHandler
import app.openchat4.OpenChatPreference
import app.pedometer.repository.PedometerRepositoryImpl
import app.repository.AuthUserRepositoryImpl
import app.repository.MainHomeRepositoryImpl
import app.review3.ReviewRepositoryImpl
import app.tabmenu.MainTabMenuUIModel
import app.toast.DialogEventHolder
import app.util.AppPreferences
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.R
import com.cylevo.dotcom.database.HanaDatabase
import compose.main.closeLiveAlert
import compose.main.liveAlert
import dagger.Lazy
import data.repository.cynodor.CynodorRepositoryImpl
import event2.HanaEvent
import event2.HanaToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import network.NordeVexRepositoryImpl
import network2.GarvezaRepositoryImpl
import openchat.OpenChatServiceRepository
import openchat.repository.ChatDetailRepositoryImpl
import openchat.repository.JoinChatRoomRepositoryImpl
import openchat.repository.UserRepositoryImpl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pedometer.service.PedometerServiceRepository
import shortformdata.ShortformRepositoryImpl
import stubs.server.StubServer
import tms.TmsManager
import ui.model.DataState
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The main home: MainHomeViewModel with MainHomeRepositoryImpl and the component repositories on the
 * gateway client that NetworkModule builds, against the stand-in server's tabs (exhibit-tabs.json,
 * exhibit-tab-components.json), schedules and reviews (home.json) and broadcasts (draravex.json), with
 * the Room tab cache. One server serves the class: the review repository keeps the gateway address it
 * first saw (ReviewConfig).
 */
@RunWith(RobolectricTestRunner::class)
class MainHomeViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val toasts = CopyOnWriteArrayList<HanaToast>()
    private val events = CopyOnWriteArrayList<HanaEvent>()
    private val models = mutableListOf<MainHomeViewModel>()
    private val preferences = AppPreferences(context)
    private val authLocal = AuthLocalDataSource(preferences)
    private val userLocal = UserLocalDataSource()
    private val tmsManager = TmsManager(context, DialogEventHolder())
    private lateinit var authRemote: AuthRemoteDataSource

    @Subscribe fun onToast(toast: HanaToast) { toasts += toast }
    @Subscribe fun onEvent(event: HanaEvent) { events += event }

    @Before
    fun setUp() {
        authLocal.clear()
        useServer(port)
        forgetDatabase()
        HanaDatabase.getOrCreateDatabase(context)
        AppGlobals.componentRemoved = false
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        models.forEach { it.onCleared() }
        EventBus.getDefault().unregister(this)
        forgetDatabase()
        AppGlobals.versionInfo = null
        AppGlobals.navigationState = MainTabMenuUIModel(ArrayList(), false)
        System.clearProperty("server.GW")
    }

    private fun forgetDatabase() {
        val field = HanaDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as HanaDatabase?)?.close()
        field.set(null, null)
        context.deleteDatabase("hana-db")
    }

    /** Points the gateway at [serverPort]; the app's config and tabs come from the class's server, as the splash loads them. */
    private fun useServer(serverPort: Int) {
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        val api = gateway()
        AppGlobals.versionInfo = runBlocking { api.getAppInit(HashMap()) }.body()!!.initAppData
        val tabs = runBlocking { api.getExhibitTabs(hashMapOf("device" to "MOBILE", "path" to "/main-v2")) }.body()!!.data
        AppGlobals.navigationState = MainTabMenuUIModel(tabs.tabs, tabs.useSubtitle)
        System.setProperty("server.GW", "http://127.0.0.1:$serverPort")
    }

    private fun gateway(): TravelApiService {
        lateinit var api: TravelApiService
        authRemote = AuthRemoteDataSource(Lazy { api }, authLocal, userLocal, tmsManager)
        api = NetworkModule.provideGatewayService(
            NetworkModule.provideGatewayRetrofit(Lazy { authRemote }, Lazy { authLocal }, Lazy { userLocal })
        )
        return api
    }

    /** The view model joined as the Hilt modules join it, on the gateway at "server.GW". */
    private fun viewModel(): MainHomeViewModel {
        val api = gateway()
        val gateway = Lazy { api }
        val openChatApi = NetworkModule.provideOpenChatApi(
            NetworkModule.provideOpenChatRetrofit(Lazy { authRemote }, Lazy { authLocal }, Lazy { userLocal })
        )
        val authApi = AuthUserRepositoryImpl(authRemote, authLocal, userLocal)
        val dialogs = DialogEventHolder()
        return MainHomeViewModel(
            context, MainHomeRepositoryImpl(gateway), CynodorRepositoryImpl(gateway), ReviewRepositoryImpl(gateway),
            ScheduleRepositoryImpl(gateway), NordeVexRepositoryImpl(gateway), authApi, UserRepositoryImpl(gateway, userLocal),
            PedometerServiceRepository(context, authApi, PedometerRepositoryImpl(gateway, userLocal), preferences),
            ShortformRepositoryImpl(gateway), DraraVexRepositoryImpl(gateway), RecommendExhibitionRepositoryImpl(gateway),
            GarvezaRepositoryImpl(gateway), preferences,
            OpenChatNavigationHandler(
                authApi, ChatDetailRepositoryImpl(openChatApi, openChatApi), JoinChatRoomRepositoryImpl(Lazy { openChatApi }),
                UserRepositoryImpl(gateway, userLocal), Lazy<OpenChatServiceRepository> { error("not entered here") },
                OpenChatPreference(context), dialogs
            ),
            tmsManager
        ).also { models += it }
    }

    private fun signIn(id: String, password: String) = runBlocking {
        authRemote.requestLogin(RequestLogin(issueType = "LOGIN", id = id, password = password, from = RequestLogin.LoginFrom.LoginWithId), true)
    }

    /** Loads the home as MainHomeComponent does, then lets the live-commerce job (on the main thread) finish. */
    private fun load(viewModel: MainHomeViewModel, firstLoad: Boolean = true) {
        runBlocking(Dispatchers.IO) { viewModel.getFrontMain(firstLoad) }
        settle { viewModel.liveCommerceState.value != DataState.Uninitialized }
    }

    private fun settle(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun MainHomeViewModel.types(tabId: Int) = componentsByTab[tabId]!!.map { it.componentType }.distinct()

    private fun storedVersions() = runBlocking(Dispatchers.IO) {
        HanaDatabase.requireDatabase().getHomeDao().getAllTabs().associate { it.tabId to it.version }
    }

    @Test
    fun theHomeLoadsItsServedTabsWithTheirComponentsAndStoresThem() {
        val viewModel = viewModel()
        load(viewModel)

        // Tab 2003 is listed, but the server has no components for it: it is left out.
        assertEquals(listOf(2001, 2002), viewModel.tabs.map { it.id })
        assertEquals(0, viewModel.selectedTabIdState.value)
        assertEquals(listOf(ComponentType.KEY_VISUAL, ComponentType.QUICK_MENU_V3, ComponentType.SLIDE_BANNER_LIST), viewModel.types(2001))
        // Signed out: no reviews.
        assertEquals(listOf(ComponentType.SLIDE_BANNER_LIST, ComponentType.SCHEDULE_LIST, ComponentType.LIVE_COMMERCE, ComponentType.SHORTFORM_V2), viewModel.types(2002))
        assertEquals(listOf("December departures", "January departures"), viewModel.schedulesState.value!!.data.map { it.displayInfo!!.title })
        // The first broadcast is on air: the floating live button shows it.
        val live = (viewModel.liveCommerceState.value as DataState.Success<DraraVexEntity>).data
        assertEquals(listOf("LB1001", "LB1002"), live.liveData.map { it.broadcastId })
        assertEquals("LB1001", viewModel.draraVexAlert.value!!.broadcastId)
        // Closed, it comes back with the home's refresh.
        viewModel.closeLiveAlert()
        assertNull(viewModel.liveAlert.value)
        EventBus.getDefault().post(HanaEvent(HanaEvent.LiveDialogEvent.REFRESH_HANA_LIVE_FLOATING))
        assertEquals("LB1001", viewModel.liveAlert.value!!.broadcastId)
        // A first load collects the plain items (the marketing popup's source).
        assertEquals(9, viewModel.getComponentList()!!.size)
        assertEquals(mapOf(2001 to 1, 2002 to 1), storedVersions())
    }

    @Test
    fun theNextStartUsesTheStoredTabsAndKeepsThemWhenTheServerFails() {
        load(viewModel())
        val repository = MainHomeRepositoryImpl(Lazy { gateway() })
        // A tab whose listed version moved is fetched again; the others come from the store.
        AppGlobals.navigationState = MainTabMenuUIModel(AppGlobals.navigationState.tabs.map { if (it.id == 2002) it.copy(version = 2) else it }, true)
        val partial = runBlocking(Dispatchers.IO) { repository.loadAllTabDataWithVersionCheck() }
        assertEquals(TabLoadStrategy.PARTIAL_UPDATE, partial.strategy)
        assertEquals(listOf(2002), partial.newVersionTabIds)

        // The next start finds the same versions, so it reads the store only; the server is gone.
        val gone = StubServer.start(0).also { StubServer.stop(it) }
        useServer(gone)
        val offline = viewModel()
        load(offline)
        assertEquals(listOf(2001, 2002), offline.tabs.map { it.id })
        assertEquals(3, offline.types(2001).size)
        // The schedules cannot be fetched: their item goes; the live list is empty.
        assertEquals(listOf(ComponentType.SLIDE_BANNER_LIST, ComponentType.LIVE_COMMERCE, ComponentType.SHORTFORM_V2), offline.types(2002))
        assertNull(offline.schedulesState.value)
        assertEquals(DataState.Empty, offline.liveCommerceState.value)
        // A failed pull to refresh keeps what the tab shows.
        runBlocking(Dispatchers.IO) { offline.refreshTabData(2001) }
        assertEquals(3, offline.types(2001).size)

        // Nothing stored and no server: no tab at all.
        forgetDatabase()
        HanaDatabase.getOrCreateDatabase(context)
        val empty = viewModel()
        runBlocking(Dispatchers.IO) { empty.getFrontMain(true) }
        assertTrue(empty.tabs.isEmpty())
    }

    @Test
    fun reviewsShowForSignedInMembersAndATripUnderWayComesFirst() {
        signIn("traveler@example.com", "travel1234")
        val traveler = viewModel()
        load(traveler)
        assertEquals(ComponentType.REVIEW, traveler.componentsByTab[2002]!!.last().componentType)
        assertEquals(listOf("Osaka and Kyoto, 4 days", "Jeju 3 days"), traveler.reviewState.value!!.data!!.afterTravelList!!.map { it.productName })
        assertNull(traveler.reviewTravelingStateNullable.value)

        signIn("planner@example.com", "planner5678")
        val planner = viewModel()
        load(planner)
        assertEquals(ComponentType.REVIEW_TRAVELING, planner.componentsByTab[2002]!!.first().componentType)
        assertEquals(listOf("Mina", "Joon"), planner.reviewTravelingStateNullable.value!!.guideList!!.map { it.guideName })

        // Reviews the member removed from the home stay away.
        AppGlobals.componentRemoved = true
        val removed = viewModel()
        load(removed)
        assertFalse(removed.types(2002).any { it == ComponentType.REVIEW || it == ComponentType.REVIEW_TRAVELING })
    }

    @Test
    fun aLinkOrARefreshSelectsItsTabAndComponentOnce() {
        val viewModel = viewModel()
        // A link to component 512 of tab 2002 arrived before the home loaded.
        viewModel.setSelectedTabId(2002)
        viewModel.setSelectedIndex(512)
        load(viewModel)
        assertEquals(1, viewModel.selectedTabIdState.value)
        assertEquals(512, viewModel.selectedTabIdStateInt.value)
        // Applied once: the next restore falls back to the default tab, as does an unknown tab.
        viewModel.restoreTabSelection()
        assertEquals(0, viewModel.selectedTabIdState.value)
        assertEquals(0, viewModel.selectedTabIdStateInt.value)
        viewModel.setSelectedTabId(9999)
        viewModel.restoreTabSelection()
        assertEquals(0, viewModel.selectedTabIdState.value)

        // Pull to refresh on tab 2002: the server answers "not modified", the stored tab is shown, and the tab stays selected.
        viewModel.scrollOffset.add(2002)
        runBlocking(Dispatchers.IO) { viewModel.refreshTabData(2002) }
        assertEquals(1, viewModel.refreshTrigger)
        assertEquals(1, viewModel.selectedTabIdState.value)
        assertEquals(ComponentType.SCHEDULE_LIST, viewModel.types(2002)[1])
        // The home's refresh puts every list back to its top.
        viewModel.resetTabComponents()
        assertTrue(viewModel.scrollOffset.isEmpty())
        assertTrue(viewModel.componentsByTab[2002]!!.all { it.expanded })
    }

    @Test
    fun agreeingToPushOnTheFirstStartTurnsPushOnAndEndsTheFirstStart() {
        val viewModel = viewModel()
        viewModel.onPushAgreementConfirmed()
        settle { tmsManager.notificationFlag == "Y" }
        assertEquals("Y", tmsManager.notificationFlag)
        // What the toolbar's first-start flag (CommonMainViewModel.isFirstStart) reads.
        assertEquals("N", preferences.getString(AppPreferences.TOUR_FIRST_START_KEY))
    }

    @Test
    fun theHomePlayersAreReleasedTogether() {
        val viewModel = viewModel()
        val players = listOf(ExoPlayer.Builder(context).build(), ExoPlayer.Builder(context).build())
        players.forEachIndexed { index, player -> viewModel.putExoPlayer(501 + index, player) }
        assertEquals(players[1], viewModel.exoPlayers[502])

        viewModel.releaseExoPlayers()
        assertTrue(viewModel.exoPlayers.isEmpty())
        assertTrue(players.all { it.isReleased })
    }

    @Test
    fun aLiveAlarmAsksForSignInNotificationsAndConsentBeforeItIsSet() {
        val viewModel = viewModel()
        load(viewModel)
        val live = (viewModel.liveCommerceState.value as DataState.Success<DraraVexEntity>).data.liveData.first { it.broadcastId == "LB1002" }

        // Signed out: the login page opens.
        viewModel.handleDraraVexAlarm(live, true)
        assertEquals(HanaEvent.MoveCommand.MOVE, events.last().command)

        signIn("planner@example.com", "planner5678")
        // Notifications off: a dialog leads to the app's notification settings.
        viewModel.handleDraraVexAlarm(live, false)
        assertEquals(R.string.notification_permission_required, viewModel.pushPermissionDialogState.value!!.title)
        viewModel.pushPermissionDialogState.value!!.onConfirm!!.invoke()
        val settings = events.last { it.command == HanaEvent.StartMode.START }.getAny("INTENT") as Intent
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        // Without push and marketing consent, the consent popup shows; agreeing there sets both flags and then the alarm.
        viewModel.handleDraraVexAlarm(live, true)
        assertEquals("LB1002", viewModel.draraVexDialog.value!!.broadcastId)
        tmsManager.setConfigAllFlag("Y", "Y") {
            EventBus.getDefault().post(HanaEvent(HanaEvent.LiveCommand.SET_HANA_LIVE_ALARM).apply { putAny("DATA", live) })
        }
        // The alarm is set; the planner takes no live subscription, so the popup offering one shows.
        settle { viewModel.showSubscribeDialog.value }
        assertTrue(viewModel.showSubscribeDialog.value)
        val updated = viewModel.componentsByTab[2002]!!.first { it.componentType == ComponentType.LIVE_COMMERCE }.apiData as DraraVexEntity
        assertTrue(updated.liveData.first { it.broadcastId == "LB1002" }.isAlarmOn)

        // The same button again cancels it.
        viewModel.handleDraraVexAlarm(live, true)
        settle { toasts.isNotEmpty() }
        assertEquals(R.string.live_alarm_cancelled, toasts.single().messageId)
    }

    @Test
    fun aLiveSubscriberGetsTheAlarmWithoutTheConsentPopup() {
        signIn("traveler@example.com", "travel1234")
        val viewModel = viewModel()
        load(viewModel)
        val live = (viewModel.liveCommerceState.value as DataState.Success<DraraVexEntity>).data.liveData.first { it.broadcastId == "LB1002" }
        assertTrue(live.isSubscribed)

        viewModel.handleDraraVexAlarm(live, true)
        settle { toasts.isNotEmpty() }
        assertNull(viewModel.draraVexDialog.value)
        assertEquals(R.string.live_alarm_registered, toasts.single().messageId)
        var subscribed: Boolean? = null
        viewModel.fetchLiveSubscriptionStatus { subscribed = it }
        settle { subscribed != null }
        assertEquals(true, subscribed)
    }

    companion object {
        private var port = 0

        @BeforeClass @JvmStatic
        fun startServer() {
            port = StubServer.start(0)
        }

        @AfterClass @JvmStatic
        fun stopServer() = StubServer.stop(port)
    }
}
