/*
 * Decides how a URL loaded in a WebView is handled during a payment flow, returning true when the
 * URL is consumed and false to let the WebView load it. start() classifies the current url with
 * UrlType.fromUrl. Only APP URLs go on to openIntentUrl, which parses an intent URI and starts an
 * external app or a store search through the hosting Activity.
 */
package app.payco

import app.util.FileLogger
import app.util.ActivityUtil
import kotlinx.coroutines.CoroutineScope
import webview.bridge2.PgManager
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import java.net.URISyntaxException
import java.util.regex.Pattern

class PaycoPgManager(
    mWebView: WebView,
    mUrl: String,
    private val scope: CoroutineScope
) : PgManager {
    override var webView: WebView = mWebView
    override var url: String = mUrl
    /**
     * Resolved once from the WebView's context; when it is null, openIntentUrl returns false for
     * every URL.
     */
    val activity: Activity? = ActivityUtil.findActivity(webView.context)

    override fun start(): Boolean {
        return when (UrlType.fromUrl(url)) {
            // Consumed without any action, so the WebView does not load them.
            UrlType.BLANK, UrlType.JAVASCRIPT -> true
            UrlType.CLOSE -> {
                webView.goBack()
                true
            }
            UrlType.WEB -> false
            else -> openIntentUrl(url)
        }
    }

    fun openIntentUrl(url: String): Boolean {
        FileLogger.logVerbose(" called__test - url=[${url}]")
        // APP covers every scheme that is not web, but only URLs starting with intent are started
        // here; any other scheme returns false and is left to the WebView.
        if (activity == null || !url.startsWith("intent")) {
            return false
        }

        val intent = try {
            Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                // Clearing component and selector leaves resolution to the intent's action, data
                // and package rather than to an explicit target written in the URL.
                component = null
                selector = null
            }
        } catch (e: URISyntaxException) {
            FileLogger.logVerbose(" URISyntaxException=[${e.message}]")
            return false
        }

        val resolveActivity = activity.packageManager.resolveActivity(intent, 0)
        val intent2 = if (null == resolveActivity) {
            // No app handles the intent: open the store search for its package, if it names one
            intent.getPackage()?.let {
                Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:$it"))
            } ?: intent
        } else {
            // When an activity resolves, a new VIEW intent that carries only the parsed data
            // string is started; the parsed intent's action, package and extras are not passed on.
            Intent(Intent.ACTION_VIEW, Uri.parse(intent.dataString ?: "")).apply {
                if (url.contains("lotteappcard")) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            }
        }

        return try {
            activity.startActivity(intent2)
            true
        } catch (e: ActivityNotFoundException) {
            FileLogger.logInfo(" ActivityNotFoundException=[${e.message}]")
            false
        }
    }

    enum class UrlType {
        WEB,
        JAVASCRIPT,
        BLANK,
        APP,
        CLOSE;

        companion object {
            fun fromUrl(url: String): UrlType {
                return when {
                    Pattern.compile("^(https?):\\/\\/([^:\\/\\s]+)(/?)").matcher(url).find() -> WEB
                    url.startsWith("javascript:") -> JAVASCRIPT
                    url.startsWith("about:blank") -> BLANK
                    url.startsWith("payco://close") -> CLOSE
                    else -> APP
                }
            }
        }
    }

    companion object {
        const val REQUEST_CODE = 4001
    }
}
