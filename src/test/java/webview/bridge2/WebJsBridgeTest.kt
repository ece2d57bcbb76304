package webview.bridge2

import android.content.Context
import android.os.Looper
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import api.TravelApiService
import app.auth2.AuthLocalDataSource
import app.auth2.AuthRemoteDataSource
import app.auth2.UserLocalDataSource
import app.di.NetworkModule
import app.home2.WebViewViewModel
import app.openchat3.OpenChatNavigationHandler
import app.openchat4.OpenChatPreference
import app.pedometer.repository.PedometerRepositoryImpl
import app.pedometer2.PedometerMoveUseCase
import app.repository.AuthUserRepositoryImpl
import app.repository.SquadXRepositoryImpl
import app.repository.WebViewRepositoryImpl
import app.toast.DialogEventHolder
import app.ui.fragment.MainFragment
import app.ui.fragment.WebViewFragment
import app.util.AppPreferences
import dagger.Lazy
import event2.HanaEvent
import login.KakaoLogin
import login.NaverLogin
import openchat.OpenChatServiceRepository
import openchat.repository.ChatDetailRepositoryImpl
import openchat.repository.JoinChatRoomRepositoryImpl
import openchat.repository.UserRepositoryImpl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pedometer.service.PedometerServiceRepository
import tms.TmsManager
import ui.model.UploadRequest
import webview.permission.PermissionRequester

/**
 * The page's side of htmlEventHandler.hanatourapp: each test sends the JSON a page sends and checks
 * what the app does (preferences, view-model state, event-bus moves, scripts sent back).
 */
@RunWith(RobolectricTestRunner::class)
class WebJsBridgeTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val posted = mutableListOf<HanaEvent>()
    private val scripts = mutableListOf<String>()
    private var finished = 0
    private lateinit var preferences: AppPreferences
    private lateinit var viewModel: WebViewViewModel
    private lateinit var webView: WebView
    private lateinit var bridge: WebJsBridge

    @Subscribe
    fun onEvent(event: HanaEvent) {
        posted += event
    }

    @Before
    fun setUp() {
        EventBus.getDefault().register(this)
        preferences = AppPreferences(context)
        viewModel = webViewViewModel(context, preferences)
        viewModel.jsExecutor = { scripts += it }
        webView = WebView(context)
        // Permission prompts are answered "granted" at once.
        val permissions = PermissionRequester({ _, onResult -> onResult(true) }, { onResult -> onResult(true) })
        bridge = WebJsBridge(context, webView, viewModel, { finished++ }, permissions)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    private fun send(json: String) {
        bridge.hanatourapp(json)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun cookieSetThenGetGoesThroughAppPreferences() {
        send("""{"scheme":"appCookie","tag":"set","params":{"id":"lastCity","value":"Osaka"}}""")
        send("""{"scheme":"appCookie","tag":"set","params":{"id":"lastMonth","value":"2027-03"}}""")
        assertEquals("Osaka", preferences.getCookieString("lastCity"))
        assertEquals("2027-03", preferences.getCookieString("lastMonth"))

        send("""{"scheme":"appCookie","tag":"get","params":{"id":"lastCity","callback":"cookieCallback"}}""")
        assertEquals(listOf("javascript:cookieCallback(\"Osaka\")"), scripts)

        // An empty id stores nothing and a get without a callback answers nothing.
        send("""{"scheme":"appCookie","tag":"set","params":{"id":"","value":"x"}}""")
        send("""{"scheme":"appCookie","tag":"get","params":{"id":"lastCity","callback":""}}""")
        assertEquals("", preferences.getCookieString(""))
        assertEquals(1, scripts.size)
    }

    @Test
    fun dcrMovesPostTheirFragmentMoves() {
        send("""{"scheme":"dcr","tag":"moveURL","params":{"url":"https://m.travel.example/package/detail?code=A1"}}""")
        val web = posted.single()
        assertEquals(HanaEvent.MoveCommand.MOVE, web.command)
        assertEquals(WebViewFragment::class.java, web.getAny(HanaEvent.FRAGMENT_KEY))
        assertEquals("https://m.travel.example/package/detail?code=A1", web.getString(HanaEvent.URL_KEY))

        posted.clear()
        send("""{"scheme":"dcr","tag":"home","params":{"refresh":true,"prePage":"detail"}}""")
        val home = posted.single()
        assertEquals(MainFragment::class.java, home.getAny(HanaEvent.FRAGMENT_KEY))
        assertEquals(true, home.getBooleanOrNull("BOOLEAN_REFRESH"))

        // back without the search label closes the screen.
        send("""{"scheme":"dcr","tag":"back"}""")
        assertEquals(1, finished)
    }

    @Test
    fun coachMarkIsReportedUnseenOnceThenSeen() {
        val ask = """{"scheme":"dcr","tag":"hasSeenCoachMark","params":{"page":"schedule","callbackJs":"coachCallback"}}"""
        send(ask)
        send(ask)
        val callbacks = posted.map { it.getString(HanaEvent.CALLBACK_JS_KEY) }
        assertEquals(listOf("coachCallback(\"false\")", "coachCallback(\"true\")"), callbacks)
    }

    @Test
    fun subWebViewOpensAndClosesThroughTheViewModel() {
        send("""{"scheme":"subwebview","tag":"loadUrl","params":{"url":"https://pay.example/start","closeable":"Y"}}""")
        assertEquals("https://pay.example/start", viewModel.pendingUrlState.value)
        assertTrue(viewModel.downloadFile2.value)

        send("""{"scheme":"subwebview","tag":"close","params":{"state":"done"}}""")
        assertNull(viewModel.pendingUrlState.value)
        assertEquals(listOf("javascript:subWebviewCallback('done')"), scripts)
        assertEquals(0, finished)
    }

    @Test
    fun uploadRequestIsKeptOnlyForAKnownSourceAndTarget() {
        send("""{"scheme":"common","tag":"upload","params":{"from":"camera","to":"unknown","type":"image","resultCallback":"uploadCallback"}}""")
        assertNull(viewModel.pendingWebCallback.value)

        send("""{"scheme":"common","tag":"upload","params":{"from":"media","to":"cynodor","type":"video","resultCallback":"uploadCallback"}}""")
        val request = viewModel.pendingWebCallback.value!!
        assertEquals(UploadRequest.UploadSource.MEDIA, request.findFromSource())
        assertEquals(UploadRequest.MediaFilter.VIDEO, request.findTypeOrAll())
    }

    @Test
    fun htmlToPdfAndDownloadAreHandedToTheScreen() {
        send("""{"scheme":"common","tag":"htmlToPdf","params":{"url":"https://m.travel.example/itinerary","fileName":"itinerary"}}""")
        assertEquals("https://m.travel.example/itinerary" to "itinerary", viewModel.downloadRequestState.value)

        send("""{"scheme":"common","tag":"download","params":{"url":"https://m.travel.example/voucher.pdf","fileName":"voucher.pdf"}}""")
        assertEquals("https://m.travel.example/voucher.pdf" to "voucher.pdf", viewModel.pdfState.value)
    }

    @Test
    fun gnbAndAssistantEventsArePosted() {
        send("""{"scheme":"hAi","tag":"showFab"}""")
        send("""{"scheme":"hAi","tag":"hideFab"}""")
        send("""{"scheme":"guideCommunication","tag":"reviewCompletion"}""")
        assertEquals(
            listOf<Any>(HanaEvent.GnbEvent.SHOW_FAB, HanaEvent.GnbEvent.HIDE_FAB, HanaEvent.LiveDialogEvent.REFRESH_GUIDE_REVIEW),
            posted.map { it.command }
        )
    }

    @Test
    fun tokenCallbackCarriesAuthAndRefresh() {
        send("""{"scheme":"auth","tag":"setToken","params":{"callbackJs":"tokenCallback"}}""")
        val script = scripts.single()
        assertTrue(script, script.startsWith("javascript:tokenCallback({\"auth\":"))
        assertTrue(script, script.contains("\"refresh\":"))
    }

    /** SMS, other apps and the location go to the device (Robolectric's package manager and location
     *  service stand for it) and their answers back to the page. */
    @Test
    fun smsOtherAppsAndTheLocationReachTheDeviceAndAnswerThePage() {
        // The bridge runs in the screen's activity, as WebViewFragment gives it.
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        bridge = WebJsBridge(activity, WebView(activity), viewModel, { finished++ },
            PermissionRequester({ _, onResult -> onResult(true) }, { onResult -> onResult(true) }))
        send("""{"scheme":"common","tag":"sendSMS","params":{"phoneNumber":"01012345678","message":"Gate 12"}}""")
        val sms = shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_SEND, sms.action)
        assertEquals("01012345678", sms.getStringExtra("address"))
        assertEquals("Gate 12", sms.getStringExtra("sms_body"))

        val maps = """intent://open#Intent;scheme=maps;package=com.example.maps;end"""
        send("""{"scheme":"common","tag":"crossApp","params":{"url":"$maps","type":"route","isCheck":"Y"}}""")
        val mapsMain = android.content.ComponentName("com.example.maps", "com.example.maps.Main")
        shadowOf(context.packageManager).addActivityIfNotPresent(mapsMain)
        shadowOf(context.packageManager).addIntentFilterForActivity(mapsMain,
            android.content.IntentFilter(android.content.Intent.ACTION_MAIN).apply { addCategory(android.content.Intent.CATEGORY_LAUNCHER) })
        send("""{"scheme":"common","tag":"crossApp","params":{"url":"$maps","type":"route","isCheck":"Y"}}""")
        assertEquals(listOf("javascript:isCrossAppInstalledCallback(\"route\", 'N')",
            "javascript:isCrossAppInstalledCallback(\"route\", 'Y')"), scripts)
        scripts.clear()

        // The screen asks the user (RequestPermissionsComponent) and hands the answer back.
        val location = """{"scheme":"common","tag":"permission","params":{"type":"location","serviceName":"near","resultCallback":"onLocation"}}"""
        send(location)
        assertEquals("near" to "onLocation", viewModel.locationRequestState.value)
        kotlinx.coroutines.runBlocking { viewModel.sendLocationPermissionResult(false) }
        send(location)
        // Without the OS permission the app answers its default place (Seoul City Hall).
        kotlinx.coroutines.runBlocking { viewModel.sendLocationPermissionResult(true) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("javascript:onLocation({\"isSuccess\":false})",
            "javascript:onLocation({\"isSuccess\":true,\"lat\":37.56317,\"lon\":126.9757528})"), scripts)
        assertNull(viewModel.locationRequestState.value)
    }

    @Test
    fun unknownOrBrokenMessagesDoNothing() {
        send("""{"scheme":"unknownScheme","tag":"home","params":{"refresh":true}}""")
        send("""{"scheme":"dcr","tag":"noSuchTag"}""")
        send("""not json at all""")
        assertTrue(posted.isEmpty())
        assertTrue(scripts.isEmpty())
        assertEquals(0, finished)
    }

    companion object {
        /** The view model with the repositories the program joins to it (see NetworkModule). */
        internal fun webViewViewModel(context: Context, preferences: AppPreferences): WebViewViewModel {
            val dialogs = DialogEventHolder()
            val tmsManager = TmsManager(context, dialogs)
            val authLocal = AuthLocalDataSource(preferences)
            val userLocal = UserLocalDataSource()
            lateinit var api: TravelApiService
            val authRemote = AuthRemoteDataSource(Lazy { api }, authLocal, userLocal, tmsManager)
            api = NetworkModule.provideGatewayService(
                NetworkModule.provideGatewayRetrofit(Lazy { authRemote }, Lazy { authLocal }, Lazy { userLocal })
            )
            val openChatApi = NetworkModule.provideOpenChatApi(
                NetworkModule.provideOpenChatRetrofit(Lazy { authRemote }, Lazy { authLocal }, Lazy { userLocal })
            )
            val authApi = AuthUserRepositoryImpl(authRemote, authLocal, userLocal)
            val chatUserState = UserRepositoryImpl(Lazy { api }, userLocal)
            val openChatMove = OpenChatNavigationHandler(
                authApi,
                ChatDetailRepositoryImpl(openChatApi, openChatApi),
                JoinChatRoomRepositoryImpl(Lazy { openChatApi }),
                chatUserState,
                Lazy<OpenChatServiceRepository> { error("open chat is not entered in these tests") },
                OpenChatPreference(context),
                dialogs
            )
            val pedometerMove = PedometerMoveUseCase(
                context,
                PedometerServiceRepository(context, authApi, PedometerRepositoryImpl(Lazy { api }, userLocal), preferences),
                authLocal,
                dialogs
            )
            return WebViewViewModel(
                context, authApi, chatUserState, WebViewRepositoryImpl(), SquadXRepositoryImpl(Lazy { api }),
                KakaoLogin(context), NaverLogin(context), preferences, pedometerMove, openChatMove, tmsManager
            )
        }
    }
}
