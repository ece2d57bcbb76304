/*
 * MainActivity hosts the main screen. It draws a Compose navigation host, the bottom navigation
 * bar, the toast, a draggable chat button and the dialogs into ComposeViews from activity_main,
 * and keeps a fragment stack in HanaFragmentManager. Requests to move arrive as HanaEvent objects
 * over EventBus or as incoming intents; deep links are unwrapped, classified by scheme, host and
 * path, and turned into route navigation, fragment moves, open-chat moves or dialogs. The
 * navigator's destination changes switch the chat overlay on or off, and the fragment manager gets
 * a callback that asks the navigator whether it can go back. All setup in onCreate depends on
 * AppGlobals.versionInfo being set, and onStop and onDestroy use the same data to schedule or
 * apply the app icon alias change.
 */
package com.cylevo.dotcom.ui.activity

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.rememberNavController
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.ui.composable.ComposableSingletons
import app.ui.composable.HiltBaseActivity
import app.gnb.BottomGnbComponent
import chat.ChatManager
import servertime.ServerClock
import com.appsflyer.AppsFlyerLib
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.R
import com.cylevo.dotcom.renew.common.worker.AppIconChangeWork
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import app.constant.AppIconType
import app.constant.OpenChatConstants
import app.toast.DialogEventHolder
import app.toast.DraggableFabComponent
import app.toast.ToastComponent
import app.action.RaldaTroConstants
import app.crm.ScreenId
import dagger.hilt.android.AndroidEntryPoint
import app.refresh.DialogComponent
import app.refresh.doubleButtonDialogComponent
import app.refresh.DialogData
import common.extension.setTransparentStatusBar
import event2.HanaEvent
import event2.HanaToast
import app.ui.fragment.HanaFragmentManager
import app.ui.fragment.MainFragment
import app.hilt.fragment.MainScreenFragment
import app.ui.fragment.WebViewFragment
import app.home2.BottomGnbViewModel
import app.home2.MarketingPopupViewModel
import app.home2.OverlayStatusViewModel
import app.home2.VisibilityState
import presentation.viewmodel.raldatro.RaldaTroViewModel
import app.inappmessage.InAppMessageViewWrapperFactory
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.compose.extension.pageIndexState
import app.logging2.AppCrashlytics
import app.navigation.NavDestination as AppDestination
import app.navigation.AppNavHost
import app.navigation.AppNavigator
import app.navigation.MainAppRoute as AppRoute
import app.openchat3.OpenChatNavigationHandler
import app.serverconfig.ServerEnvironment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pedometer.service.PedometerServiceRepository
import app.ui.base.PedometerFragment
import search.SearchFragment
import app.pedometer2.PedometerMoveUseCase
import app.util.AppPreferences
import app.util.AppUtils
import app.util.FileLogger

@AndroidEntryPoint
@Suppress("DEPRECATION")
class MainActivity : HiltBaseActivity() {
    @Inject
    lateinit var preference: AppPreferences


    @Inject
    lateinit var pedometerServiceRepository: PedometerServiceRepository

    @Inject
    lateinit var pedometerMoveUseCase: PedometerMoveUseCase


    @Inject
    lateinit var openChatMoveUseCase: OpenChatNavigationHandler

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so a
     * first press can never pass the two-second test in onBackPressed.
     */
    private var lastBackPressTime: Long = 0

    @Inject
    lateinit var dialogEventHolder: DialogEventHolder


    /**
     * Kept in step with onWindowCountChanged: true while at least one window is open.
     */
    var hasOpenWindows: Boolean = false

    /**
     * Built on first use; the lambda reads the navigator's back-stack state each time it is
     * called, not once at creation.
     */
    private val chatController: HanaFragmentManager by lazy {
        HanaFragmentManager(this) { hasNavigatorStack() }
    }

    /**
     * The callback posts every event it is handed to the default EventBus, which this activity
     * also listens on while registered.
     */
    private val navigator: AppNavigator by lazy {
        AppNavigator { event -> EventBus.getDefault().post(event) }
    }
    private val mainViewModel : RaldaTroViewModel by viewModels()
    /**
     * Fetched through ViewModelProvider on first access, so it is the same activity-scoped
     * instance that by viewModels() would return.
     */
    private val naviBarViewModel: MarketingPopupViewModel by lazy {
        ViewModelProvider(this).get(MarketingPopupViewModel::class.java)
    }
    private val floatingViewModel: BottomGnbViewModel by lazy {
        ViewModelProvider(this).get(BottomGnbViewModel::class.java)
    }
    private val bottomNavViewModel: OverlayStatusViewModel by viewModels()

    /**
     * Holds the latest toast posted on EventBus; ToastComponent in setupComposeContent reads it.
     */
    private val toastState: MutableState<HanaToast?> = mutableStateOf(null)
    /**
     * Mirrors the open window count from onWindowCountChanged and reaches Compose as
     * pageIndexState; two open windows give a value of 2.
     */
    private val tabIndexState: MutableState<Int> = mutableStateOf(0)
    /**
     * Passed to BottomGnbComponent; it logs the menu click and then marks GNB as the entry point.
     */
    private val gnbStartAction: () -> Unit = {
        mainViewModel.trackMenuClick()
        mainViewModel.updateEntryPoint(RaldaTroConstants.EntryPoint.GNB)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HanaEvent) {
        when (event.command) {
            HanaEvent.OpenChatEvent.SHOW -> {
                bottomNavViewModel.setStatus(VisibilityState.SHOW)
            }

            HanaEvent.OpenChatEvent.HIDE -> {
                bottomNavViewModel.setStatus(VisibilityState.HIDE)
            }

            // Brings the chat fragment to the front first, then asks for any PedometerFragment to
            // be removed, without showing the top, through a REMOVE event.
            HanaEvent.OpenChatEvent.SHOW_OPEN_CHAT -> {
                chatController.bringToFront()

                val removeEvent = HanaEvent(HanaEvent.MoveCommand.REMOVE)
                removeEvent.putAny("FRAGMENT", PedometerFragment::class.java)
                removeEvent.putBoolean("BOOLEAN_SHOW_TOP", false)
                EventBus.getDefault().post(removeEvent)
            }

            HanaEvent.LoginEvent.LOGIN -> {
                // Checks the whole fragment stack, not only the top. A WebViewFragment anywhere in
                // it makes the web view handle the login; otherwise the PiP login starts with
                // empty arguments.
                if (hasChatControllerType(WebViewFragment::class.java))
                    EventBus.getDefault().post(HanaEvent(HanaEvent.LoginEvent.WEB_VIEW_BASE_LOGIN_FOR_PIP))
                else
                    HanaEvent.moveToLoginForPip(webViewIsTop = "", redirectUri = "")
            }

            HanaEvent.ErrorType.NETWORK_ERROR -> {
                // Confirming the network error restarts the app from the splash screen.
                dialogEventHolder.alertDialog.value = DialogData(
                    R.string.network_error_title,
                    messageWithArg = Pair(R.string.network_error_message, " " + AppUtils.CodeLevel.E6),
                    onConfirm = { restartToSplash() }
                )
            }

            HanaEvent.ErrorType.TOKEN_ERROR -> {
                // Confirming a token error closes only this activity.
                dialogEventHolder.alertDialog.value = DialogData(
                    R.string.token_error_title,
                    messageRes = R.string.token_error_message,
                    onConfirm = { finish() }
                )
            }

            HanaEvent.StartMode.DEEPLINK -> {
                val data = event.getString("DATA")
                if (data != null) {
                    val url = Uri.parse(data)
                    val scheme = Uri.Builder()
                        .scheme(url.scheme)
                        .authority(url.host)
                        .path(url.path)
                        .build()
                        .toString()
                    when (scheme) {

                        "travelapp://native/home" -> {
                            HanaEvent.moveToMainRefresh(refresh = false)
                        }

                        "travelapp://native/openchat" -> {
                            openChatMoveUseCase.moveOpenChat(this)
                        }

                        "travelapp://native/raldatro" -> {
                            HanaEvent.moveToHomeTab()
                        }

                        "travelapp://native/pedometer" -> {
                            openPedometerFromUri()
                        }

                        "travelapp://native/openchat/create" -> {
                            // fromValue receives null when the link has no roomType parameter.
                            val roomType = OpenChatConstants.RoomType.fromValue(url.getQueryParameter("roomType"))
                            openChatMoveUseCase.moveOpenChat(this, "openchat/create", roomType = roomType)
                        }

                        "travelapp://native/openchat/chatroom" -> {
                            openChatMoveUseCase.moveOpenChat(
                                this,
                                "openchat/chatroom",
                                url.getQueryParameter("roomID"),
                                url.getQueryParameter("conversation_id"),
                                url.getQueryParameter("is_single_chatroom")
                            )
                        }
                        "travelapp://native/openchat/all" -> {
                            openChatMoveUseCase.moveOpenChat(this, "openchat/all")
                        }
                        "travelapp://native/search" -> {
                            val moveEvent = HanaEvent(HanaEvent.MoveCommand.MOVE)
                            moveEvent.putAny("FRAGMENT", SearchFragment::class.java)
                            navigateTo(moveEvent)
                        }

                        else -> {

                        }
                    }
                }
            }

            else -> {

            }
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(toast: HanaToast) {
        toastState.value = toast
    }

    /**
     * The window count from the base class is copied into the open-window flag, the Compose page
     * index and the fragment manager's top visibility index.
     */
    override fun onWindowCountChanged(count: Int) {
        super.onWindowCountChanged(count)
        hasOpenWindows = count > 0
        tabIndexState.value = count
        chatController.setTopVisibilityIndex(count)
    }

    // 현재 화면이 Dummy 라우트가 아닐 때만 오픈채팅을 활성화
    private fun isChatEnabledFor(navBackStackEntry: NavBackStackEntry?): Boolean {
        // A missing back-stack entry, for example before the graph has a destination, counts as
        // disabled.
        navBackStackEntry ?: return false
        return !navBackStackEntry.destination.hasRoute<AppRoute.Dummy>()
    }

    /**
     * True while the preference tour_first_start is empty; the open-chat deep links in
     * handleIntent stop early in that case.
     */
    private fun isFirstTourStart() = preference.getString("tour_first_start").isEmpty()



    /**
     * Returns false for a null destination; otherwise reports whether that destination's route is
     * of type T.
     */
    inline fun <reified T : AppRoute> isCurrentRoute(nvDes: NavDestination?): Boolean {
        nvDes ?: return false
        return nvDes.hasRoute<T>()
    }

    private fun isBottomGnbVisible(): Boolean {
        return floatingViewModel.gnbVisible.value
    }

    /**
     * Wraps an event-style move as a LegacyMove so the navigator handles it next to Compose
     * routes.
     */
    fun navigateTo(event: HanaEvent) {
        navigator.navigate(AppDestination.LegacyMove(event))
    }

    /**
     * Null dates pass through unchanged into the CitySearch route.
     */
    fun navigateToCitySearch(startDateYmd: String? = null, endDateYmd: String? = null) {
        val safeStartDateYmd = startDateYmd
        val safeEndDateYmd = endDateYmd
        navigateToRoute(AppRoute.CitySearch(safeStartDateYmd, safeEndDateYmd))
    }

    fun <T : AppRoute> navigateToRoute(route: T) {
        navigator.navigate(AppDestination.Compose(route))
    }

    /**
     * Back is handled in order: the navigator pops first, then any enabled dispatcher callback,
     * and only then the double-press exit. For example, a press at 10 000 ms shows the toast and
     * stores 10 000; a press at 11 500 finishes because 12 000 > 11 500, while a press at 12 500
     * shows the toast again.
     */
    override fun onBackPressed() {
        if (navigator.popBackStack())
            return

        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            super.onBackPressed()
        } else {
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                finish()
                return
            }
            Toast.makeText(baseContext, R.string.back_press_exit_message, Toast.LENGTH_SHORT).show()
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When state is being restored but versionInfo is null, null is passed to super, so the
        // saved fragment and view state is not restored.
        super.onCreate(if (savedInstanceState != null && AppGlobals.versionInfo == null) null else savedInstanceState)

        // 앱 전역 데이터가 없으면 이후 초기화를 진행하지 않음
        if(AppGlobals.versionInfo==null)
            // With this early return nothing below runs: no EventBus registration, no content view
            // and no intent handling.
            return
        ServerClock.registerTimeChangeReceiver(this)
        EventBus.getDefault().register(this)

        // setContentView must come before the two setup calls, because they find ComposeViews with
        // requireViewById, which throws when the id is not in the layout.
        configureWindow(true)
        setContentView(R.layout.activity_main)

        setupComposeContent()
        setupComposeOverlays()

        setTransparentStatusBar(true)

        // The fragment manager is initialized and MainFragment opened before the launching intent
        // is handled.
        initView()
        initializeDataLoad()
        handleIntent(intent)

        val eventValues = HashMap<String, Any>()
        // The user agent combines a fixed prefix with the device model and the SDK level.
        eventValues["UserAgent"] =
            "travelappApp+1039+" + Build.MODEL + "+" + Build.VERSION.SDK_INT
        AppsFlyerLib.getInstance().logEvent(this, "af_appinit", eventValues)
    }

    override fun onDestroy() {

        // Cancels the delayed icon-change work scheduled in onStop, because the alias is switched
        // directly just below.
        AppGlobals.workManager?.cancelAllWork()

        AppGlobals.versionInfo?.let {
            // Called with the event alias as target and the basic alias as the opposite; see
            // updateAppIconAlias for which one ends up enabled.
            updateAppIconAlias(it.appIcon,
                "EventAppIconAlias",
                "BasicAppIconAlias")
        }

        ServerClock.unregisterTimeChangeReceiver(this)
        // Registered only when onCreate ran past its early return.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        chatController.release()

        pedometerServiceRepository.unbindPedometerService()
        super.onDestroy()

        (window.decorView.rootView as ViewGroup).run {
            removeAllViews()
        }
        AppGlobals.clearState()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of the activity's intent return this newest intent, not the
        // launch intent.
        setIntent(intent)
        handleIntent(intent)
    }

    @SuppressLint("RestrictedApi")
    override fun onStop() {

        // Pending work from an earlier stop is cancelled first, so at most one icon change from
        // this method is queued. With a delay of 30, the change runs 30 minutes after the stop
        // unless a later stop or onDestroy cancels it.
        AppGlobals.workManager?.cancelAllWork()
        if (AppGlobals.appIconChangeDelay != 0L) {
            if (AppGlobals.versionInfo?.appIcon != null) {
                val inputData = Data.Builder()
                    .putString("AppIconKey", AppGlobals.versionInfo?.appIcon)
                    .build()

                val work =
                    OneTimeWorkRequestBuilder<AppIconChangeWork>()
                        .setInitialDelay(AppGlobals.appIconChangeDelay, TimeUnit.MINUTES)
                        .setInputData(inputData)
                        .build()

                // The WorkManager is stored globally so that onStop and onDestroy can cancel this
                // request later.
                AppGlobals.workManager = WorkManager.getInstance(this)
                AppGlobals.workManager?.enqueue(work)
            }
        }

        super.onStop()
        pedometerServiceRepository.onStop()
        // Both dialogs are cleared on stop, so a dialog left open does not reappear when the
        // activity returns.
        dialogEventHolder.alertDialog.value = null
        dialogEventHolder.confirmDialog.value=null
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }


    // Compose 오버레이 설정
    private fun setupComposeOverlays() {
        // requireViewById throws if either overlay view is missing from activity_main.
        ActivityCompat.requireViewById<ComposeView>(this, R.id.first_overlay_view).setContent(ComposableSingletons.mainActivityLambda1)

        ActivityCompat.requireViewById<ComposeView>(this, R.id.second_overlay_view).setContent(ComposableSingletons.mainActivityLambda2)
        // braze custom 사용을 위함
        BrazeInAppMessageManager.getInstance().run {
            // Braze in-app messages go into in_app_message_container; the cast fails if that view
            // is missing or is not a ViewGroup.
            setCustomInAppMessageViewWrapperFactory(
                InAppMessageViewWrapperFactory(findViewById<View>(R.id.in_app_message_container) as ViewGroup))
        }
    }

    // Compose 설정
    private fun setupComposeContent() {
        // Builds the whole Compose tree of the main view: navigation host, bottom bar, toast,
        // draggable chat button and both dialog hosts.
        ActivityCompat.requireViewById<ComposeView>(this, R.id.main_compose_view).setContent {
            val navController = rememberNavController()

            // NavBackStackEntry가 변경될 때 동작 감지
            DisposableEffect(navController) {
                // Keyed on navController, so the listener is registered with the navigator once
                // per controller and removed when that controller leaves composition.
                val listener =
                    NavController.OnDestinationChangedListener { controller: NavController, _: NavDestination, _: Bundle? ->
                        chatController.setOverlayVisible(isChatEnabledFor(controller.currentBackStackEntry))
                    }

                navigator.setNavController(navController)
                navController.addOnDestinationChangedListener(listener)
                // Sets the overlay state once for the current entry, because the listener only
                // reacts to later destination changes.
                chatController.setOverlayVisible(isChatEnabledFor(navController.currentBackStackEntry))

                // Reverses the setup: it removes the listener, hides the chat overlay and releases
                // this controller from the navigator.
                onDispose {
                    navController.removeOnDestinationChangedListener(listener)
                    chatController.setOverlayVisible(false)
                    navigator.releaseNavController(navController)
                }
            }

            CompositionLocalProvider(
                pageIndexState provides tabIndexState
            ) {
                AppNavHost(navController)
            }

            BottomGnbComponent(floatingViewModel, gnbStartAction)
            // compose toast UI 사용
            ToastComponent(toastState)
            // Tapping the draggable button hides the overlay fragment and logs the click with an
            // empty clickArea.
            DraggableFabComponent(bottomNavViewModel, {
                chatController.hideOverlayFragment()

                bottomNavViewModel.trackEvent(
                    ScreenId.OPENCHAT_FLOAT_BTN_CLICK,
                    mapOf("clickArea" to ""))
            })

            CompositionLocalProvider(
                pageIndexState provides tabIndexState,
                content = ComposableSingletons.mainActivityLambda3
            )

            // compose dialog UI 사용
            DialogComponent(dialogEventHolder.alertDialog)
            doubleButtonDialogComponent(dialogEventHolder.confirmDialog)
        }
    }

    /**
     * The fragment manager must be initialized before MainFragment is opened as the first
     * fragment; the pedometer starts in between.
     */
    private fun initializeDataLoad() {
        chatController.initialize()
        pedometerServiceRepository.startPedometer()
        chatController.openFragment(MainFragment())
    }

    // 이벤트 아이콘 여부에 따라 두 alias 중 하나만 활성화
    private fun updateAppIconAlias(
        mainIcon: String?,
        targetIconAlias: String,
        oppositIconAlias: String
    ) {
        // Exactly one alias is left enabled. If mainIcon equals AppIconType.EVENT.data, the
        // opposite alias is disabled and the target enabled; any other value, null included,
        // enables the opposite and disables the target. DONT_KILL_APP keeps the process alive
        // while the components change.
        packageManager.run {
            setComponentEnabledSetting(ComponentName(
                this@MainActivity,
                packageName + "." + oppositIconAlias,

                ),
                if(!mainIcon.isNullOrEmpty() && AppIconType.EVENT.data == mainIcon)
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED else PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            setComponentEnabledSetting(ComponentName(
                this@MainActivity,
                packageName + "." + targetIconAlias,
                ),
                if(AppIconType.EVENT.data == mainIcon)
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

    // 오픈채팅 화면이 떠 있으면 확인 다이얼로그를 거친 뒤 실행
    private fun runAfterOpenChatCheck(action: () -> Unit) {
        // Only a MainScreenFragment on top causes a prompt; cancelling it drops the action without
        // running it.
        if (chatController.topFragment() is MainScreenFragment) {
            dialogEventHolder.confirmDialog.value = DialogData(
                R.string.openchat_move_title,
                messageRes = R.string.openchat_move_message,
                confirmText = R.string.confirm,
                cancelText = R.string.cancel,
                onConfirm = { action() }
            )
        } else {
            action()
        }
    }

    /**
     * Looks only at the top fragment, while hasChatControllerType searches the whole stack.
     */
    fun isChatTypeOf(classInfo: Class<*>): Boolean {
        return chatController.isTopFragmentClass(classInfo)
    }

    fun hasChatControllerType(classInfo: Class<*>): Boolean = chatController.hasFragmentClass(classInfo)

    fun isNavigatorStackActive(): Boolean = hasNavigatorStack()

    private fun hasNavigatorStack(): Boolean = navigator.canNavigateBack()

    /**
     * While the top fragment is active, lifting a finger outside the focused EditText's global
     * visible rect clears its focus and hides the keyboard. The event is always passed on to super
     * afterwards.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {

        if (chatController.topFragment().isActive) {
            if (event.action == MotionEvent.ACTION_UP) {
                val v = currentFocus

                if (v is EditText) {
                    val r = Rect()
                    v.getGlobalVisibleRect(r)

                    if (!r.contains(event.rawX.toInt(), event.rawY.toInt())) {
                        v.clearFocus()
                        (getSystemService(Context.INPUT_METHOD_SERVICE)
                                as InputMethodManager).hideSoftInputFromWindow(
                            v.windowToken,
                            0
                        )
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    private fun handleIntent(intent: Intent?) {

        // A null intent is treated like a plain start: START entry point, view model active and
        // the marketing popup marked as not yet shown this session.
        if (intent == null) {
            mainViewModel.updateEntryPoint(RaldaTroConstants.EntryPoint.START)
            mainViewModel.active = true
            naviBarViewModel.setShownThisSession(false)
            return
        }

        // 먼저 저장되어 있는 deeplink 를 획득하고, 없으면 intent 의 data 를 사용
        var uri: Uri? = AppGlobals.referrer?.let { Uri.parse(it) }
        if (uri == null) {
            uri = intent.data
        }

        // 값 초기화
        AppGlobals.referrer = null
        // The chat manager receives the link before unwrapping, as it arrived.
        ChatManager.updateDeeplink(uri?.toString())

        val target = unwrapDeepLink(uri)
        // Empty links and launcher profile links get the same plain-start handling as a null
        // intent.
        if(target == null || target.toString().isEmpty() || AppUtils.isLauncherProfileLink(target.toString())) {
            mainViewModel.updateEntryPoint(RaldaTroConstants.EntryPoint.START)
            mainViewModel.active = true
            naviBarViewModel.setShownThisSession(false)
            return
        }

        mainViewModel.active = true
        val url = target.toString()
        FileLogger.logDebug(FileLogger.tag, "DEEPLINK URL : " + target)

        when{
            // A page outside the app's own servers opens in the browser, not in the app's web view.
            (target.scheme == "http" || target.scheme == "https") && ServerEnvironment.entries.none { Uri.parse(it.url).host == target.host } -> {
                HanaEvent.openExternalUrl(url)
            }

            // An http or https URL whose host matches one of the ServerEnvironment entries opens
            // in the in-app web view, possibly after the open-chat confirmation.
            target.scheme == "http" || target.scheme == "https" -> {
                runAfterOpenChatCheck {
                    openWebUrl(url)
                }
            }

            target.scheme == "travelapp" && target.host == "native" -> {

                // Only the first slash of the path is removed, so /openchat/all becomes
                // openchat/all, which matches the branches below.
                val entryURI = target.path?.replaceFirst("/", "")

                when (entryURI) {
                    "home" -> {
                        runAfterOpenChatCheck {
                            handleHomeLink(target,this)
                        }
                    }

                    "search" -> {
                        runAfterOpenChatCheck {
                            navigateToSearch()
                        }
                    }

                    "raldatro" -> {
                        // With MainFragment on top, RaldaTro starts directly with the PUSH entry
                        // point; otherwise the app first moves to the home tab.
                        if (chatController.topFragment() is MainFragment)
                            mainViewModel.initRaldaTro(RaldaTroConstants.EntryPoint.PUSH)
                        else
                            HanaEvent.moveToHomeTab()
                    }

                    "pedometer" -> {
                        runAfterOpenChatCheck {
                            handlePedometerLink(target, this)
                        }
                    }

                    "openchat" -> {
                        // The open-chat branches return early while the first tour has not
                        // started, which also skips the PiP event at the end.
                        if(isFirstTourStart()) return

                        openChatMoveUseCase.moveOpenChat(this, "openchat")
                    }

                    "openchat/chatroom" -> {
                        if(isFirstTourStart()) return

                        openChatMoveUseCase.moveOpenChat(
                            this,
                            "openchat/chatroom",
                            target.getQueryParameter("roomID"),
                            target.getQueryParameter("conversation_id"),
                            target.getQueryParameter("is_single_chatroom")
                        )
                    }

                    "openchat/all" -> {
                        if(isFirstTourStart()) return

                        openChatMoveUseCase.moveOpenChat(this, "openchat/all")
                    }

                    "openchat/create" -> {
                        if(isFirstTourStart()) return

                        val roomType = OpenChatConstants.RoomType.fromValue(target.getQueryParameter("roomType"))
                        openChatMoveUseCase.moveOpenChat(this, "openchat/create", roomType = roomType)
                    }

                    else -> {
                        // An unknown native path offers a dialog that opens the store on confirm,
                        // records the link in Crashlytics and returns without the PiP event.
                        dialogEventHolder.confirmDialog.value = DialogData(
                            titleText = "",
                            messageRes = R.string.deeplink_not_supported_message,
                            onConfirm = { openStore() },
                            onCancel = {
                                doNothing()
                            }
                        )
                        AppCrashlytics.recordException(Throwable("deeplink scheme not valid. " + url))
                        return
                    }
                }
            }

            // A launcher key link on this host is accepted but does nothing further.
            target.scheme == "travelapp" && target.host == "main.travelapp.example"
                    && target.getQueryParameter("key") == "launcher" -> {
                return
            }

            else -> {
                AppCrashlytics.recordException(Throwable("deeplink scheme not valid. $url"))
                return
            }

        }
        // Reached only by the http(s) branches and the native paths that do not return early.
        EventBus.getDefault().post(HanaEvent(HanaEvent.LoginEvent.ENTER_PIP_MODE))
    }

    // deep_link_value 로 감싼 링크를 풀고 나머지 query 를 붙임
    private fun unwrapDeepLink(uri: Uri?): Uri? {
        if(uri == null) return null

        val raw = uri.getQueryParameter("deep_link_value").orEmpty()
        if(raw.isEmpty()) return uri

        return try {
            val base = Uri.parse(raw)
            val builder = base.buildUpon()
            uri.queryParameterNames.forEach { name ->
                if(name == "deep_link_value")
                    return@forEach

                uri.getQueryParameters(name).forEach { value ->
                    builder.appendQueryParameter(name, value)
                }
            }

            builder.build()
        } catch(e: Exception) {
            FileLogger.logError(e.stackTraceToString(), e)
            uri
        }
    }

    private fun handleHomeLink(
        uri: Uri,
        activity: MainActivity
    ) {
        // refresh counts only for the exact text true. A missing or non-numeric tabId or
        // componentId becomes -1, so ?tabId=3&componentId=x gives TAB_ID 3 and COMPONENT_ID -1.
        val needRefresh = (uri.getQueryParameter("refresh") == "true")
        val tabId = uri.getQueryParameter("tabId")?.toIntOrNull() ?: -1
        val componentId = uri.getQueryParameter("componentId")?.toIntOrNull() ?: -1

        val event = HanaEvent(HanaEvent.MoveCommand.MOVE)
        event.putAny("FRAGMENT", MainFragment::class.java)
        event.putInt("TAB_ID", tabId)
        event.putInt("COMPONENT_ID", componentId)
        event.putBoolean("BOOLEAN_REFRESH", needRefresh)

        activity.navigateTo(event)
    }

    /**
     * Opens the store URL from the string resources with an ACTION_VIEW intent.
     */
    private fun openStore() {
        Intent(Intent.ACTION_VIEW).run {
            data = Uri.parse(getString(R.string.store_url))
            startActivity(this)
        }
    }

    private fun openWebUrl(url: String) {
        HanaEvent.moveToUrl(url, true)
    }

    private fun navigateToSearch() {
        // Posts the MOVE event straight to EventBus, whereas the DEEPLINK event handler sends its
        // search move through navigateTo.
        val event = HanaEvent(HanaEvent.MoveCommand.MOVE)
        event.putAny("FRAGMENT", SearchFragment::class.java)
        EventBus.getDefault().post(event)
    }

    private fun openPedometerFromUri() {
        pedometerMoveUseCase.startPedometer()
    }

    private fun handlePedometerLink(uri: Uri, activity: MainActivity) {
        // A non-empty invitationCode is stored globally even when no user is logged in.
        uri.getQueryParameter("invitationCode")?.let { code ->
            if (code.isNotEmpty()) {
                AppGlobals.invitationCode = code
            }
        }

        // A logged-in user is moved to the main screen without a refresh and then to the
        // pedometer; otherwise only a login alert with no confirm action is shown.
        if (activity.pedometerServiceRepository.hasLoggedInUser) {
            HanaEvent.moveToMainRefresh(refresh = false)
            activity.pedometerMoveUseCase.startPedometer()
        } else {
            activity.dialogEventHolder.alertDialog.value = DialogData(
                R.string.pedometer_login_title,
                messageRes = R.string.pedometer_login_message
            )
        }
    }



    private fun doNothing() {
        // 아무 동작 없음
    }

    fun restartToSplash() {
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so the splash
        // screen starts a fresh task; finish also ends this instance at once.
        val intent = Intent(this, SplashActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        finish()
    }
}
