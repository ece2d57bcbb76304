/*
 * Drives WebJsBridge under Robolectric by calling its hanatourapp entry directly with page
 * messages and recording three outputs. Events posted on the default EventBus collect in posted.
 * Scripts handed to the view model's jsExecutor collect in scripts. Calls to the bridge's finish
 * callback are counted in finished. Before each test, setUp builds a fresh view model through the
 * companion's webViewViewModel and a bridge whose permission requests are answered at once. Most
 * checks run after send idles the main looper. Work that crosses threads, such as server calls, is
 * waited for with settle, and those tests point the server.GW property at a StubServer port and
 * clear it in finally.
 */
package webview.bridge2

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import api.TravelApiService
import app.auth2.AuthLocalDataSource
import app.auth2.AuthRemoteDataSource
import app.auth2.UserLocalDataSource
import app.di.NetworkModule
import app.di.ServedClients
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
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.R
import com.cylevo.dotcom.ResourceIds
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import dagger.Lazy
import event2.HanaEvent
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog
import stubs.server.StubServer
import pedometer.service.PedometerServiceRepository
import tms.TmsManager
import ui.model.UploadRequest
import webview.permission.PermissionRequester
import android.Manifest
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import com.cylevo.dotcom.ProgramStartTest.Companion.touch
import compose.main.RequestPermissionsComponent
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/**
 * The page's side of htmlEventHandler.hanatourapp: each test sends the JSON a page sends and checks
 * what the app does (preferences, view-model state, event-bus moves, scripts sent back).
 */
@RunWith(RobolectricTestRunner::class)
class WebJsBridgeTest {
    /**
     * The application context, not an activity. Tests that need startActivity to be recorded
     * rebuild the bridge with an Activity.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Filled by onEvent only while this instance is registered on the default bus, which lasts
     * from setUp to tearDown. A test can therefore use single() to assert exactly one post.
     */
    private val posted = mutableListOf<HanaEvent>()
    /**
     * Every script the bridge sends back to the page, in order of sending. The entries are
     * recorded as strings and never run in a WebView.
     */
    private val scripts = mutableListOf<String>()
    /**
     * Incremented by the close lambda given to each WebJsBridge. It stays 0 unless a message is
     * expected to close the screen.
     */
    private var finished = 0
    /**
     * Shared by the view model and its TmsManager, so confirm dialogs raised by open-chat moves
     * can be read here and reset between sends.
     */
    private val dialogs = DialogEventHolder()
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
        // Registration must come before any send, or posts made during the send are lost. Without
        // the unregister in tearDown, earlier test instances would keep receiving events.
        EventBus.getDefault().register(this)
        preferences = AppPreferences(context)
        viewModel = webViewViewModel(context, preferences, dialogs)
        // Replaces the executor so answers are captured as text. The coach-mark answer in
        // coachMarkIsReportedUnseenOnceThenSeen is not among them, because it travels inside a
        // posted event instead.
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

    /**
     * Calls the bridge on the test thread as the page's JavaScript interface call would, then runs
     * whatever the bridge posted to the main looper. Assertions after send therefore see
     * main-thread work, but not work left on other threads.
     */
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

        // With a callback name, get answers through jsExecutor, with the stored value quoted as a
        // JavaScript string argument.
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
        // single() also fails if the move posts more than one event, so the count is checked along
        // with the contents.
        val web = posted.single()
        assertEquals(HanaEvent.MoveCommand.MOVE, web.command)
        assertEquals(WebViewFragment::class.java, web.getAny(HanaEvent.FRAGMENT_KEY))
        assertEquals("https://m.travel.example/package/detail?code=A1", web.getString(HanaEvent.URL_KEY))

        posted.clear()
        send("""{"scheme":"dcr","tag":"home","params":{"refresh":true,"prePage":"detail"}}""")
        val home = posted.single()
        assertEquals(MainFragment::class.java, home.getAny(HanaEvent.FRAGMENT_KEY))
        // Only the refresh flag is checked; the prePage value does not show in the posted event's
        // checked keys.
        assertEquals(true, home.getBooleanOrNull("BOOLEAN_REFRESH"))

        // back without the search label closes the screen.
        send("""{"scheme":"dcr","tag":"back"}""")
        // Only finished is asserted here. Any event back may post is not checked, since posted was
        // last read before this send.
        assertEquals(1, finished)
    }

    @Test
    fun coachMarkIsReportedUnseenOnceThenSeen() {
        val ask = """{"scheme":"dcr","tag":"hasSeenCoachMark","params":{"page":"schedule","callbackJs":"coachCallback"}}"""
        // The same request is sent twice. The first answer is false and the second true, so the
        // first ask itself marks the page as seen.
        send(ask)
        send(ask)
        // The answer travels in the event's CALLBACK_JS_KEY without the javascript: prefix, for
        // the screen to run.
        val callbacks = posted.map { it.getString(HanaEvent.CALLBACK_JS_KEY) }
        assertEquals(listOf("coachCallback(\"false\")", "coachCallback(\"true\")"), callbacks)
    }

    @Test
    fun subWebViewOpensAndClosesThroughTheViewModel() {
        send("""{"scheme":"subwebview","tag":"loadUrl","params":{"url":"https://pay.example/start","closeable":"Y"}}""")
        assertEquals("https://pay.example/start", viewModel.pendingUrlState.value)
        // closeable "Y" is expected to turn downloadFile2 on.
        assertTrue(viewModel.downloadFile2.value)

        send("""{"scheme":"subwebview","tag":"close","params":{"state":"done"}}""")
        assertNull(viewModel.pendingUrlState.value)
        // The close state is quoted with single quotes in subWebviewCallback. finished stays 0, so
        // closing the sub web view leaves the screen open.
        assertEquals(listOf("javascript:subWebviewCallback('done')"), scripts)
        assertEquals(0, finished)
    }

    @Test
    fun uploadRequestIsKeptOnlyForAKnownSourceAndTarget() {
        // The source "camera" is known but the target "unknown" is not, so nothing is kept. Both
        // the source and the target have to pass.
        send("""{"scheme":"common","tag":"upload","params":{"from":"camera","to":"unknown","type":"image","resultCallback":"uploadCallback"}}""")
        assertNull(viewModel.pendingWebCallback.value)

        send("""{"scheme":"common","tag":"upload","params":{"from":"media","to":"cynodor","type":"video","resultCallback":"uploadCallback"}}""")
        val request = viewModel.pendingWebCallback.value!!
        // findFromSource maps "media" to MEDIA, and findTypeOrAll maps "video" to VIDEO.
        assertEquals(UploadRequest.UploadSource.MEDIA, request.findFromSource())
        assertEquals(UploadRequest.MediaFilter.VIDEO, request.findTypeOrAll())
    }

    /**
     * A camera upload for any media asks the user for a photo or a video (ImageVideoDialog, shown
     * by the web screen's RequestPermissionsComponent). Leaving that choice with back cancels the
     * page's upload; taking the photo keeps it waiting for the camera.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // drawn as the app's other screen tests draw
    fun aCameraUploadWhoseChoiceIsLeftIsCancelledToThePage() {
        // ComponentActivity is needed for setContent. CAMERA is granted on the application's
        // shadow so the flow reaches the choice dialog.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.setContent { RequestPermissionsComponent(viewModel) {} }
        val upload = """{"scheme":"common","tag":"upload","params":{"from":"camera","to":"cynodor","type":"all","resultCallback":"uploadCallback"}}"""

        send(upload)
        // The dialog is shown by composition after the view model changes, so the test polls for
        // the latest dialog that is showing.
        val choice = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // A dialog treats back as a press only after both the down and the up event, so both are
        // sent to its decor view.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { choice.window!!.decorView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        val cancel = waitFor { scripts.singleOrNull() }
        // The cancel answer is a JSON object carrying "success":false to the page's
        // resultCallback. The message argument prints the script if the check fails.
        assertTrue(cancel, cancel.startsWith("javascript:uploadCallback(") && cancel.contains("\"success\":false"))
        assertNull(viewModel.pendingWebCallback.value)
        waitFor { choice.takeIf { !it.isShowing } }

        send(upload)
        val again = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it !== choice && it.isShowing } }
        val photo = context.getString(ResourceIds.StringIds.imageOption)
        // The test looks up the node whose semantics text contains the localized image-option
        // label, then taps it inside the dialog's window.
        touch(again.window!!, nodes(again.window!!.decorView).first { photo in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } })
        waitFor { again.takeIf { !it.isShowing } }
        // The count is still 1, so choosing the photo sends nothing to the page. The request stays
        // pending with the CAMERA source.
        assertEquals(1, scripts.size)
        assertEquals(UploadRequest.UploadSource.CAMERA, viewModel.pendingWebCallback.value?.findFromSource())
    }

    @Test
    fun htmlToPdfAndDownloadAreHandedToTheScreen() {
        send("""{"scheme":"common","tag":"htmlToPdf","params":{"url":"https://m.travel.example/itinerary","fileName":"itinerary"}}""")
        // Each tag leaves a url and file-name pair in its own view-model state for the screen to
        // act on.
        assertEquals("https://m.travel.example/itinerary" to "itinerary", viewModel.downloadRequestState.value)

        send("""{"scheme":"common","tag":"download","params":{"url":"https://m.travel.example/voucher.pdf","fileName":"voucher.pdf"}}""")
        assertEquals("https://m.travel.example/voucher.pdf" to "voucher.pdf", viewModel.pdfState.value)
    }

    @Test
    fun gnbAndAssistantEventsArePosted() {
        send("""{"scheme":"hAi","tag":"showFab"}""")
        send("""{"scheme":"hAi","tag":"hideFab"}""")
        send("""{"scheme":"guideCommunication","tag":"reviewCompletion"}""")
        // The commands come from different enum types, hence listOf<Any>. The expected order
        // matches the order of the three sends.
        assertEquals(
            listOf<Any>(HanaEvent.GnbEvent.SHOW_FAB, HanaEvent.GnbEvent.HIDE_FAB, HanaEvent.LiveDialogEvent.REFRESH_GUIDE_REVIEW),
            posted.map { it.command }
        )
    }

    @Test
    fun tokenCallbackCarriesAuthAndRefresh() {
        send("""{"scheme":"auth","tag":"setToken","params":{"callbackJs":"tokenCallback"}}""")
        val script = scripts.single()
        // Only the shape is checked: an object with auth and refresh keys passed to the named
        // callback. The token values are not checked.
        assertTrue(script, script.startsWith("javascript:tokenCallback({\"auth\":"))
        assertTrue(script, script.contains("\"refresh\":"))
    }

    /** SMS, other apps and the location go to the device (Robolectric's package manager and location
     *  service stand for it) and their answers back to the page. */
    @Test
    fun smsOtherAppsAndTheLocationReachTheDeviceAndAnswerThePage() {
        // The bridge runs in the screen's activity, as WebViewFragment gives it.
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // An Activity context lets shadowOf(activity).nextStartedActivity see the intents the
        // bridge starts.
        bridge = WebJsBridge(activity, WebView(activity), viewModel, { finished++ },
            PermissionRequester({ _, onResult -> onResult(true) }, { onResult -> onResult(true) }))
        send("""{"scheme":"common","tag":"sendSMS","params":{"phoneNumber":"01012345678","message":"Gate 12"}}""")
        // nextStartedActivity removes the intent it returns. The SMS is sent as ACTION_SEND with
        // address and sms_body extras.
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
        // The scripts are cleared so that the location answers below are compared on their own.
        scripts.clear()

        // The screen asks the user (RequestPermissionsComponent) and hands the answer back.
        val location = """{"scheme":"common","tag":"permission","params":{"type":"location","serviceName":"near","resultCallback":"onLocation"}}"""
        send(location)
        // The request is parked as a service-name and callback pair until the screen reports the
        // user's answer.
        assertEquals("near" to "onLocation", viewModel.locationRequestState.value)
        // A refusal answers {"isSuccess":false} and needs no location.
        kotlinx.coroutines.runBlocking { viewModel.sendLocationPermissionResult(false) }
        send(location)
        // Without the OS permission the app answers its default place (Seoul City Hall).
        kotlinx.coroutines.runBlocking { viewModel.sendLocationPermissionResult(true) }
        // The location answer is delivered through the main looper, so it is idled before the
        // scripts are compared.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("javascript:onLocation({\"isSuccess\":false})",
            "javascript:onLocation({\"isSuccess\":true,\"lat\":37.56317,\"lon\":126.9757528})"), scripts)
        // Once answered, the pending request is cleared, so a later answer has nothing to reply
        // to.
        assertNull(viewModel.locationRequestState.value)
    }

    @Test
    fun biometricSettingIsAskedStoredAndReportedToThePage() {
        // The fingerprint feature is turned on, so support reports the stored setting instead of
        // N.
        shadowOf(context.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true)
        // First login with no setting yet: the user is asked to register.
        send("""{"scheme":"bioLogin","tag":"checkFirstLogin"}""")
        assertEquals(R.string.biometric_register_message, viewModel.errorDialogState.value!!.messageRes)
        assertEquals(false, viewModel.getBioSetting())

        // Trace of the expected answers: registComplete stores on, so support answers ON; delete
        // clears it, so support answers OFF; with the feature removed, support answers N.
        // checkFirstLogin, registComplete and delete send no script.
        send("""{"scheme":"bioLogin","tag":"registComplete"}""")
        send("""{"scheme":"bioLogin","tag":"support"}""")
        send("""{"scheme":"bioLogin","tag":"delete"}""")
        send("""{"scheme":"bioLogin","tag":"support"}""")
        shadowOf(context.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, false)
        send("""{"scheme":"bioLogin","tag":"support"}""")
        assertEquals(listOf("ON", "OFF", "N").map { "javascript:isBioLoginSupportedCallback('$it')" }, scripts)
    }

    /** Push settings need Google Play services; the test device has none, and from outside an
     *  activity there is no screen to offer their install on: the switch is left as it was. */
    @Test
    fun pushSettingsWithoutPlayServicesChangeNothing() {
        // The flag pair is taken before the sends, so the test shows that neither flag moved.
        val before = viewModel.tmsManager.notificationFlag to viewModel.tmsManager.marketingFlag
        send("""{"scheme":"tms","tag":"allOnOff","params":{"value":"Y"}}""")
        send("""{"scheme":"tms","tag":"push"}""")
        assertEquals(before, viewModel.tmsManager.notificationFlag to viewModel.tmsManager.marketingFlag)
        assertTrue(scripts.isEmpty())
        assertNull(viewModel.dialogState.value)
    }

    /** With Play services on the device, the page's switches set the push flags and the page hears them back; while
     *  the device blocks the app's notifications, switching on only asks for them. */
    @Test
    @Config(shadows = [PlayServicesPresent::class])
    fun pushSettingsFromThePageSetTheFlagsAndAnswerIt() {
        // allOnOff Y answers twice, with pushOnOffCallback('Y') and then adOnOffCallback('Y').
        // settle waits for both, since they arrive off the test thread.
        send("""{"scheme":"tms","tag":"allOnOff","params":{"value":"Y"}}""")
        settle { scripts.size == 2 }
        send("""{"scheme":"tms","tag":"adOnOff","params":{"value":"N"}}""")
        settle { scripts.size == 3 }
        // push only reports the current flags, as the fourth and fifth scripts, Y and N.
        send("""{"scheme":"tms","tag":"push"}""")
        settle { scripts.size == 5 }
        assertEquals(
            listOf("pushOnOffCallback('Y')", "adOnOffCallback('Y')", "adOnOffCallback('N')", "pushOnOffCallback('Y')", "adOnOffCallback('N')"),
            scripts.map { it.removePrefix("javascript:") }
        )
        assertEquals("Y" to "N", viewModel.tmsManager.notificationFlag to viewModel.tmsManager.marketingFlag)

        // With notifications blocked on the device, adOnOff Y raises the permission dialog and
        // leaves marketingFlag at N.
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        send("""{"scheme":"tms","tag":"adOnOff","params":{"value":"Y"}}""")
        settle { viewModel.dialogState.value != null }
        assertEquals(ResourceIds.StringIds.notification_permission_title, viewModel.dialogState.value?.title)
        assertEquals("N", viewModel.tmsManager.marketingFlag)
    }

    @Test
    fun retargetingEventsReachTheTracker() {
        // The log is cleared so that only the two events sent here are counted under the tracker's
        // tag.
        ShadowLog.clear()
        // The program's start (AppGlobals.initialize) sets the tracker.
        AppGlobals.repository = app.criteo.CriteoEventManager(context)
        try {
            send("""{"scheme":"crtevent","params":{"svc":"pkg","evt":"home"}}""")
            send("""{"scheme":"crtevent","params":{"svc":"pkg","evt":"product_list","pid":"[7648322, 7836645]"}}""")
        } finally {
            // The global is reset in finally so that later tests do not send to this tracker.
            AppGlobals.repository = null
        }
        val tracked = ShadowLog.getLogsForTag("CriteoEvents").map { it.msg }
        assertEquals(2, tracked.size)
        // pid arrives as a string holding a JSON array, and the second logged event is expected to
        // carry its second id.
        assertTrue(tracked[1], tracked[1].contains("7836645"))
    }

    @Test
    fun liveColorsAlarmsAndStartOnlyForAllowedPages() {
        // Theme "In" selects the status_bar_live_in color resource for the status bar state.
        send("""{"scheme":"DraraVex","tag":"StatusBar","params":{"Theme":"In"}}""")
        assertEquals(androidx.compose.ui.graphics.Color(context.getColor(R.color.status_bar_live_in)), viewModel.statusBarColorState.value)
        send("""{"scheme":"DraraVex","tag":"toggleAlarmOnOff","params":{"isAlarm":true,"broadcastId":"b7"}}""")
        assertEquals(true, posted.single().getBooleanOrNull("BOOLEAN_TOGGLE"))
        assertEquals("b7", posted.single().getString("STR_BROADCAST_ID"))
        posted.clear()

        val show = """{"scheme":"DraraVex","tag":"show","params":{"page":"https://live.example/room/7","broadcastId":"b7"}}"""
        send(show)
        // Without an allowed page list, show posts nothing.
        assertTrue(posted.isEmpty())
        // Once versionInfo lists the page's host in pipURLs, the same show posts
        // LiveCommand.START. versionInfo is reset in finally.
        AppGlobals.versionInfo = com.google.gson.Gson().fromJson("""{"pipURLs":["live.example"]}""", belnefen.InitAppData::class.java)
        try {
            send(show)
        } finally {
            AppGlobals.versionInfo = null
        }
        assertEquals(HanaEvent.LiveCommand.START, posted.single().command)
        assertEquals("https://live.example/room/7", posted.single().getString("draravex_url"))
    }

    @Test
    fun socialLoginHandsTheTokenOrABackToThePage() {
        // The signed-in token is set on the SDK's client so the kakao answer can carry it. It is
        // reset in finally, so naver runs without it.
        com.kakao.sdk.user.UserApiClient.instance.signedInAccessToken = "kakao-access-1"
        try {
            send("""{"scheme":"login","tag":"kakao"}""")
        } finally {
            com.kakao.sdk.user.UserApiClient.instance.signedInAccessToken = null
        }
        send("""{"scheme":"login","tag":"naver"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(scripts[0], scripts[0].startsWith("javascript:socialLoginCallback(") && scripts[0].contains("kakao-access-1"))
        // naver, with nothing signed in, answers the page with the back action.
        assertEquals("javascript:socialLoginCallback({\"action\":\"back\"})", scripts[1])
    }

    @Test
    fun refreshAndLogoutGoToTheServerAndAnswerThePage() {
        // A failed call is reported to analytics, which needs Firebase.
        com.cylevo.dotcom.ProgramStartTest.prepareDevice()
        // The view model below is rebuilt after server.GW is set, so its gateway clients are
        // created against the local server.
        val port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        try {
            viewModel = webViewViewModel(context, preferences, dialogs)
            viewModel.jsExecutor = { scripts += it }
            bridge = WebJsBridge(context, webView, viewModel, { finished++ }, PermissionRequester({ _, r -> r(true) }, { r -> r(true) }))
            send("""{"scheme":"auth","tag":"refresh","params":{"callbackJs":"refreshCallback","key":"k1"}}""")
            settle { scripts.isNotEmpty() }
            val script = scripts.single()
            // The refresh answer carries the new auth and echoes the page's key k1 at the end.
            assertTrue(script, script.startsWith("javascript:refreshCallback({\"auth\":") && script.endsWith("\"key\":\"k1\"})"))

            send("""{"scheme":"auth","tag":"logout"}""")
            settle { posted.isNotEmpty() }
            assertEquals(listOf<Any>(HanaEvent.MoveCommand.MOVE), posted.map { it.command })
            // A successful logout sends the page home with refresh off.
            assertEquals(false, posted.single().getBooleanOrNull("BOOLEAN_REFRESH"))
            posted.clear()

            // A failed response: the page is still sent home and the app tells of the network.
            StubServer.stop(port)
            send("""{"scheme":"auth","tag":"logout"}""")
            settle { posted.size == 2 }
            assertEquals(listOf<Any>(HanaEvent.ErrorType.NETWORK_ERROR, HanaEvent.MoveCommand.MOVE), posted.map { it.command })
        } finally {
            System.clearProperty("server.GW")
            StubServer.stop(port)
        }
    }

    /** After the page has changed the member's details on the server, the app reads the member again and keeps it. */
    @Test
    fun updateInfoReadsTheMemberAgain() {
        val port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        try {
            val clients = ServedClients(context)
            clients.logIn()
            // The logged-in user and auth sources are handed to the view model, so the member it
            // reloads is the one checked below.
            viewModel = webViewViewModel(context, preferences, dialogs, clients.userLocal, clients.authLocal)
            bridge = WebJsBridge(context, webView, viewModel, { finished++ }, PermissionRequester({ _, r -> r(true) }, { r -> r(true) }))
            // What the page sent to the server itself.
            runBlocking { clients.api.updateNickName(hashMapOf("nickName" to "Night owl", "channelCode" to 26)) }

            send("""{"scheme":"user","tag":"updateInfo"}""")
            // The kept member's nickname is read through countryCode.
            settle { clients.userLocal.countryCode == "Night owl" }
            assertEquals("Night owl", clients.userLocal.countryCode)
        } finally {
            System.clearProperty("server.GW")
            StubServer.stop(port)
        }
    }

    @Test
    fun voiceRecognitionAndSpeechAnswerTheirCallbacks() {
        send("""{"scheme":"voiceRecognition","tag":"start","params":{"recognitionCallback":"onHeard","resultCallback":"onVoice"}}""")
        // Starting only marks recognition active. The recognizer exists once startRecognition
        // runs.
        assertTrue(viewModel.recognitionActiveState.value)
        // The screen starts listening once the microphone is granted.
        viewModel.startRecognition()
        val recognizer = org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        // The recognizer reports two candidates. Only the first, Osaka, reaches onVoice, and
        // recognition is no longer active afterwards.
        shadowOf(recognizer).triggerOnResults(android.os.Bundle().apply {
            putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("Osaka", "Oslo"))
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("javascript:onVoice({\"isSuccess\":true,\"text\":\"Osaka\"})"), scripts)
        assertTrue(!viewModel.recognitionActiveState.value)
        scripts.clear()

        send("""{"scheme":"textToSpeech","tag":"start","params":{"requestText":"<b>Gate 12</b>!","resultCallback":"onSpoken"}}""")
        val tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance()
        shadowOf(tts).onInitListener.onInit(android.speech.tts.TextToSpeech.SUCCESS)
        // The markup and the trailing "!" are gone from the spoken text.
        assertEquals("Gate 12", shadowOf(tts).lastSpokenText)
        send("""{"scheme":"textToSpeech","tag":"stop","params":{"resultCallback":"onStopped"}}""")
        // The two answers are compared as sets, so their order is not checked.
        assertEquals(setOf("onSpoken", "onStopped").map { "javascript:$it({\"isSuccess\":true})" }.toSet(), scripts.toSet())
    }

    @Test
    fun themeColorsGoToTheBarsAndTheMenu() {
        send("""{"scheme":"theme","tag":"bgColors","params":{"top":"#112233","bottom":"#000000","style":"light"}}""")
        assertEquals(HanaEvent.GnbEvent.CHANGE_THEME, posted.single().command)
        assertEquals("#000000", posted.single().getString("THEME_BOTTOM"))
        // The top color "#112233" becomes Color(0xFF112233), fully opaque.
        assertEquals(androidx.compose.ui.graphics.Color(0xFF112233), viewModel.statusBarColorState.value)
        assertTrue(!viewModel.fromNotification)
    }

    @Test
    fun openChatMovesAskAGuestToLogIn() {
        send("""{"scheme":"openchat","tag":"main"}""")
        assertEquals(context.getString(R.string.open_chat_login_title), dialogs.confirmDialog.value!!.titleText)
        // The dialog is reset so that the next assertion proves the chatroom move raised its own
        // dialog.
        dialogs.confirmDialog.value = null
        send("""{"scheme":"openchat","tag":"chatroom","params":{"params":"12,hello"}}""")
        assertEquals(context.getString(R.string.open_chat_login_title), dialogs.confirmDialog.value!!.titleText)
    }

    /**
     * The loop idles the main looper and checks the condition up to times rounds, sleeping 20 ms
     * between rounds, which is about 4 s at the default. It returns quietly if the condition never
     * holds, leaving the next assertion to fail.
     */
    private fun settle(times: Int = 200, condition: () -> Boolean) {
        repeat(times) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun unknownOrBrokenMessagesDoNothing() {
        // Each of the three messages is to be ignored without throwing: an unknown scheme, an
        // unknown tag for a known scheme, and text that is not JSON.
        send("""{"scheme":"unknownScheme","tag":"home","params":{"refresh":true}}""")
        send("""{"scheme":"dcr","tag":"noSuchTag"}""")
        send("""not json at all""")
        assertTrue(posted.isEmpty())
        assertTrue(scripts.isEmpty())
        assertEquals(0, finished)
    }

    companion object {
        /** The view model with the repositories the program joins to it (see NetworkModule). */
        internal fun webViewViewModel(
            context: Context, preferences: AppPreferences, dialogs: DialogEventHolder = DialogEventHolder(),
            userLocal: UserLocalDataSource = UserLocalDataSource(), authLocal: AuthLocalDataSource = AuthLocalDataSource(preferences)
        ): WebViewViewModel {
            // The TmsManager shares dialogs with the caller, so dialogs it raises can be read by
            // the tests.
            val tmsManager = TmsManager(context, dialogs)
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
            // userLocal and authLocal are new for each call unless passed in, as
            // updateInfoReadsTheMemberAgain does with its logged-in sources.
            return WebViewViewModel(
                context, authApi, chatUserState, WebViewRepositoryImpl(), SquadXRepositoryImpl(Lazy { api }),
                KakaoLogin(context), NaverLogin(context), preferences, pedometerMove, openChatMove, tmsManager
            )
        }
    }

    /** Google Play services as a device that has them reports them. */
    @Implements(GoogleApiAvailability::class)
    class PlayServicesPresent {
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
    }
}
