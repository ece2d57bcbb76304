/*
 * Prepares a WebView for web content in a single construction pass: view flags, WebSettings,
 * cookie acceptance, cache mode, and a user agent tagged with app and device data. All setup runs
 * in init. configureSettings and applyUserAgent both work on the webSettings field, so it must be
 * assigned before either is called. The instance keeps no other state and does nothing after
 * construction.
 */
package app.webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import app.logging2.AppCrashlytics
import app.util.FileLogger

@SuppressLint("SetJavaScriptEnabled")
class WebViewConfigurator(context: Context, view: WebView) {
    private val webSettings: WebSettings

    init {
        view.setVerticalScrollBarEnabled(true)
        view.requestFocus(View.FOCUS_DOWN) // 화면 스크롤 시 포커스를 가져감
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)   // 웹 컨텐츠 렌더링 속도 개선
        webSettings = view.settings
        configureSettings()
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE  // 혼합 컨텐츠 (https, http) 문제 해결
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            // Third-party cookie acceptance is set for this WebView only, while cookie acceptance
            // in general is set on the shared CookieManager.
            setAcceptThirdPartyCookies(view, true)
        }
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        applyUserAgent(context)
    }

    private fun configureSettings() {
        with(webSettings) {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            displayZoomControls = false
            builtInZoomControls = true
            setSupportZoom(true)
            setGeolocationEnabled(true)
            setSupportMultipleWindows(true)
            loadWithOverviewMode = true
            useWideViewPort = true
            defaultTextEncodingName = "utf-8"
            allowFileAccess = true
            domStorageEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            textZoom = 100

            mediaPlaybackRequiresUserGesture  = false
        }
    }

    /**
     * Rebuilds the user agent from the part before any existing cylevoApp marker, so configuring
     * the same WebView twice does not add the tag twice. For example, "X cylevoApp+..." becomes "X
     * " plus a fresh tag.
     */
    private fun applyUserAgent(context: Context) {
        val currentUA = webSettings.userAgentString

        // 기존 UA에 cylevoApp 값이 있으면 그 앞부분만 사용
        val sourceUA = if (currentUA?.contains("cylevoApp") == true) {
            currentUA.split("cylevoApp")[0]
        } else {
            currentUA
        }

        // 기기 너비값
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Screen width in density-independent pixels, e.g. 1080 px at density 2.625 gives 411
        // after truncation.
        val deviceHeight = (displayMetrics.widthPixels / displayMetrics.density).toInt()

        // Fields follow the marker joined by '+', including the device model, the width computed
        // above and the SDK level.
        val userAgentCustom =
            "cylevoApp+1039+${Build.MODEL}+${deviceHeight}+${Build.VERSION.SDK_INT}+11.11.0"
        val newUA = "${sourceUA}${userAgentCustom}"
        webSettings.userAgentString = newUA

        FileLogger.logWarning("userAgent String : \n" + webSettings.userAgentString)
        // The final string is also attached to crash reports as a custom key.
        AppCrashlytics.setCustomKeys(
            mapOf(
                "userAgent" to  webSettings.userAgentString
            )
        )
    }
}
