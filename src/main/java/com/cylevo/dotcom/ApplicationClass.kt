package com.cylevo.dotcom

import app.ads.AdsManager
import app.crm.AnalyticsTracker
import app.repository.CynoDorService
import app.crypto.AesCipher
import app.di3.BaseApplication
import app.logging2.AppAnalytics
import app.security.AfDeeplinkUseCase
import app.util.FileLogger
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkListener
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.configuration.BrazeConfig
import com.braze.models.inappmessage.IInAppMessage
import com.braze.support.BrazeLogger
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.listeners.IHtmlInAppMessageActionListener
import com.cylevo.dotcom.ui.activity.DeeplinkActivity
import com.cylevo.dotcom.ui.activity.MainActivity
import event2.HanaEvent
import javax.inject.Inject
import dagger.hilt.android.HiltAndroidApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sdk.SdkInitializer
import theme.ThemeManager
import tms.TmsManager
import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.webkit.WebView

@HiltAndroidApp
open class ApplicationClass: BaseApplication(), Application.ActivityLifecycleCallbacks {

    /**
     * Must be assigned before onCreate reaches configureTmsSettings, or the lateinit access
     * throws.
     */
    @Inject
    lateinit var tmsManager: TmsManager

    /**
     * The event log (CynoDorRepositoryImpl), handed to the tracker that the screens log through as each activity is
     * created: made then, not while the application starts, as it builds the session store that reads the saved login.
     */
    @Inject
    lateinit var cynoDorService: dagger.Lazy<CynoDorService>

    init {
        // Set in the constructor rather than in onCreate, so appContext is non-null as soon as the
        // Application instance exists. Only this class can assign it.
        appContext = this
    }

    private val scope = CoroutineScope(Dispatchers.Default)

    companion object {
        @JvmStatic
        var appContext: Context? = null
            private set
    }

    override fun onCreate() {
        super.onCreate()

        FileLogger.logWarning("${AppGlobals.currentDate}")
        // Clears any pending interval, so the first MainActivity start logs no STOP_TIME.
        AppGlobals.startTime = 0L
        AppGlobals.remoteConfig?.refresh()

        forceLightTheme()
        createNotificationChannels()
        setSecurityProperty()
        initBraze()
        initAppsFlyer()
        tmsManager.configureTmsSettings()
        enableWebViewSlowDraw()

        // Runs on the IO dispatcher without blocking onCreate, so the steps below may run before
        // configureTms finishes.
        scope.launch {
            withContext(Dispatchers.IO) {
                tmsManager.configureTms()
            }
        }

        AdsManager.initialize(this)
        SdkInitializer.initialize(applicationContext)
        // Registered last, so these callbacks only see activities created after every initialiser
        // above has run.
        registerActivityLifecycleCallbacks(this)
    }

    override fun onTerminate() {
        unregisterActivityLifecycleCallbacks(this)
        super.onTerminate()
    }

    // 1: night mode off
    private fun forceLightTheme() {
        ThemeManager.setNightMode(1)
    }

    private fun initBraze() {
        // Int.MAX_VALUE is above every Braze log level, so Braze logging is suppressed.
        BrazeLogger.logLevel = Int.MAX_VALUE
        registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener())
        BrazeInAppMessageManager.getInstance()
            .ensureSubscribedToInAppMessageEvents(this@ApplicationClass)
        BrazeInAppMessageManager.getInstance()
            .setCustomHtmlInAppMessageActionListener(HtmlInAppMessageListener(this))
        BrazeConfig.Builder().apply {
            setDefaultNotificationChannelName("Braze Push")
            setDefaultNotificationChannelDescription("Braze related push")
            setPushDeepLinkBackStackActivityEnabled(true)
            setPushDeepLinkBackStackActivityClass(DeeplinkActivity::class.java)
            setInAppMessageTestPushEagerDisplayEnabled(true)
            setHandlePushDeepLinksAutomatically(true)
            setApiKey(getString(R.string.braze_api_key))
            setCustomEndpoint(getString(R.string.braze_custom_endpoint))
            setIsFirebaseCloudMessagingRegistrationEnabled(true)
            setFirebaseCloudMessagingSenderIdKey("YOUR_FCM_SENDER_ID")
        }.run {
            // Configuration is applied only here, after the lifecycle listener and in-app message
            // listeners are registered.
            Braze.configure(this@ApplicationClass, build())
        }
    }

    private fun enableWebViewSlowDraw() {
        // Android requires this call before any WebView is created, so it stays in onCreate ahead
        // of any activity.
        WebView.enableSlowWholeDocumentDraw()
    }

    private fun setSecurityProperty() {
        // This sets a process-wide system property named by AesCipher.KeyType.SEC.type. It is set
        // early in onCreate so the later initialisers can read it.
        System.setProperty(AesCipher.KeyType.SEC.type, getString(R.string.secure_key))
    }

    inner class HtmlInAppMessageListener(val context: Context) :
        IHtmlInAppMessageActionListener {

        /** Braze HTML 인앱 메시지 이벤트.
         * 인앱 메시지 닫힘 이벤트
         * @param inAppMessage In-app message
         * @param url Url
         * @param queryBundle Bundle of query string */
        override fun onCloseClicked(inAppMessage: IInAppMessage, url: String, queryBundle: Bundle) {
            BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(false)
        }

        /** Braze HTML 인앱 메시지 이벤트.
         * 인앱 메시지 커스텀 액션 발생 이벤트
         * @param inAppMessage In-app message
         * @param url Url
         * @param queryBundle Bundle of query string
         * @return True if the event was consumed by this handler and
         * Braze should not perform its default in-app message click action. */
        override fun onCustomEventFired(
            inAppMessage: IInAppMessage,
            url: String,
            queryBundle: Bundle
        ): Boolean = true

        /** Braze HTML 인앱 메시지 이벤트.
         * 인앱 메시지 네이티브 연결 이벤트
         * @param inAppMessage In-app message
         * @param url Url
         * @param queryBundle Bundle of query string
         * @return True if the event was consumed by this handler and
         * Braze should not perform its default in-app message click action. */
        override fun onNewsfeedClicked(
            inAppMessage: IInAppMessage,
            url: String,
            queryBundle: Bundle
        ): Boolean {
            BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(false)
            return true
        }

        /** Braze HTML 인앱 메시지 이벤트.
         * 인앱 메시지 외부 링크 이동 이벤트
         * @param inAppMessage In-app message
         * @param url Url
         * @param queryBundle Bundle of query string
         * @return True if the event was consumed by this handler and
         * Braze should not perform its default in-app message click action. */
        override fun onOtherUrlAction(
            inAppMessage: IInAppMessage,
            url: String,
            queryBundle: Bundle
        ): Boolean {
            BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(false)
            HanaEvent.moveToUrl(url, true)
            return true
        }

    }

    private fun initAppsFlyer() {
        val conversionListener: AppsFlyerConversionListener = AppsFlyerConversionHandler()
        // AppsFlyer 딥링크 스킴 콜백입니다.
        val deepLinkListener: DeepLinkListener = DeepLinkListener { deepLinkResult ->
            val uri = AfDeeplinkUseCase().resolveDeepLink(deepLinkResult)
            // A null URI also overwrites referrer, setting it to null.
            uri?.toString().run { AppGlobals.referrer = this }
        }

        AppsFlyerLib.getInstance().run run1@{
            // Zero means there is no minimum gap, so every launch counts as a new session.
            setMinTimeBetweenSessions(0)
            setDebugLog(false)
            // The deep-link listener is subscribed before init and start, so it is in place when
            // the SDK starts.
            subscribeForDeepLink(deepLinkListener)
            init(getString(R.string.appsflyer_key), conversionListener, this@ApplicationClass)
            start(this@ApplicationClass)
        }
    }

    private fun createNotificationChannels() {
        val id: String = getString(R.string.channel_id)
        val name: String = getString(R.string.channel_name)
        val mNotificationManager = getSystemService(NotificationManager::class.java)!!
        val mChannel =
            NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH).apply { setShowBadge(false) }
        // Android applies importance only when the id is new. Recreating an existing channel does
        // not raise it to HIGH.
        mNotificationManager.createNotificationChannel(mChannel)
        // Removes the channel with id "notification_channel" after the configured channel is
        // created.
        mNotificationManager.deleteNotificationChannel("notification_channel")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The Braze push trampoline activity is never recorded in classNames.
        if (activity.localClassName == "com.braze.push.NotificationTrampolineActivity") return
        AppGlobals.classNames.add(activity.localClassName)
        FileLogger.logFatal("activity: ${activity.localClassName}")
        AnalyticsTracker.cynoDorService = cynoDorService.get()
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity is MainActivity) {
            // startTime is the MainActivity stop time, and 0 means no interval is pending. For
            // example, a stop at 1,000,000 ms and a start at 1,045,000 ms logs TIME = 45,000. It
            // is then reset so the same interval is not logged twice.
            if ((AppGlobals.startTime != 0L)) {
                AppAnalytics.logEvent(
                    event = AppAnalytics.AnalyticsEvent.STOP_TIME,
                    map = mapOf(AppAnalytics.ParamKey.TIME to (System.currentTimeMillis() - AppGlobals.startTime))
                )
                AppGlobals.startTime = 0L
            }
            AppGlobals.appState = AppGlobals.AppLifecycle.FOREGROUND
        }
    }

    override fun onActivityResumed(activity: Activity) { }

    override fun onActivityPaused(activity: Activity) {
        if (activity is MainActivity) {
            // The state flips on pause, not on stop, so a paused MainActivity that is still
            // visible counts as BACKGROUND.
            AppGlobals.appState = AppGlobals.AppLifecycle.BACKGROUND
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity is MainActivity) {
            // Only MainActivity stops are timed. Stops of other activities leave startTime
            // unchanged.
            AppGlobals.startTime = System.currentTimeMillis()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }

    override fun onActivityDestroyed(activity: Activity) {
        // An activity destroyed without finishing, such as one being recreated, keeps its entry.
        if (activity.isFinishing)
            AppGlobals.classNames.remove(activity.localClassName)
        FileLogger.logFatal("activity: ${activity.localClassName}, isFinishing: ${activity.isFinishing}")
    }

    class AppsFlyerConversionHandler : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(conversionDataMap: Map<String, Any>) {
            for (attr in conversionDataMap.keys) {
                FileLogger.logVerbose("AppsFlyer Conversion attribute: $attr = ${conversionDataMap[attr]}")
            }
            // `!!` throws if the map has no af_status key. is_first_launch is required only for
            // non-organic data.
            val status = conversionDataMap["af_status"]!!
            if (status.toString() == "Non-organic") {
                val isFirstLaunch = conversionDataMap["is_first_launch"]!!
                FileLogger.logVerbose("AppsFlyer Conversion attribute: ${if (isFirstLaunch.toString() == "true") "Conversion: First Launch" else "Conversion: Not First Launch"}")
            } else {
                FileLogger.logVerbose("AppsFlyer Conversion: This is an organic install.")
            }
        }

        override fun onConversionDataFail(errorMessage: String) {
            FileLogger.logVerbose("AppsFlyer error getting conversion data: $errorMessage")
        }

        override fun onAppOpenAttribution(attributionData: Map<String, String>) {
            FileLogger.logVerbose("AppsFlyer onAppOpenAttribution: This is fake call.")
        }

        override fun onAttributionFailure(errorMessage: String) {
            FileLogger.logVerbose("AppsFlyer error onAttributionFailure : $errorMessage")
        }
    }
}
