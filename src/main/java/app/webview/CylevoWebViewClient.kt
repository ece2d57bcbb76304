/*
 * Turns page events from a WebView driven by a WebViewViewModel into app-wide EventBus events and
 * native login screens. Navigation enters through shouldOverrideUrlLoading. It first resolves
 * short-link intent URIs to their web fallback. It then lets interceptForNativeLogin replace
 * login, unify and join pages with LoginFragment. doUpdateVisitedHistory catches join and unify
 * pages once they enter history and steps back off them. The view model supplies the login state,
 * authentication, the logging-out flag, the back-press check and loading control; lastUrl is the
 * only state kept between calls.
 */
package app.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import app.home2.WebViewViewModel
import app.login.LoginFragment
import app.logging2.AppCrashlytics
import app.util.FileLogger
import common.extension.getRedirectUri
import common.extension.isJoinUrl
import common.extension.isLoginRootUrl
import common.extension.isUnifyUrl
import event2.HanaEvent
import org.greenrobot.eventbus.EventBus

internal class CylevoWebViewClient(private val viewModel: WebViewViewModel) :
    BaseWebViewClient(viewModel.viewModelScope) {

    /**
     * Both helpers step the WebView back one entry only when history allows it. They are run
     * through view.post, so the back step happens after the current history-update callback has
     * returned.
     */
    companion object {
        private fun goBackAfterRedirect(view: WebView) {
            if (view.canGoBack()) view.goBack()
        }

        private fun goBackAfterLogin(view: WebView) {
            if (view.canGoBack()) view.goBack()
        }
    }

    /**
     * URL of the previous history update, so a repeated update for the same URL does not post the
     * tooltip event again; it is null before the first update.
     */
    private var lastUrl: String? = null
    /**
     * In the logged-in state, a join or unify page that lands in history is left by going back and
     * replaced by LoginFragment. The join case also forwards its redirectUri query value, e.g. a
     * join URL with redirectUri=/home sends /home as STR_URL, or null if the parameter is absent.
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        if (lastUrl != url) {
            EventBus.getDefault().post(
                HanaEvent(HanaEvent.GnbEvent.SHOW_AI_TOOLTIP).apply {
                    putString("STR_URL", url)
                }
            )
        }
        if (viewModel.isLoggedInState()) {
            // join 페이지에 직접 접근 시
            if (url?.isJoinUrl() == true) {
                val uri = Uri.parse(url)
                view?.post { goBackAfterRedirect(view) }
                EventBus.getDefault().post(
                    HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                        putAny("FRAGMENT", LoginFragment::class.java)
                        putString("LOGIN_INTERCEPT_STR_URL", url)
                        putString("STR_URL", uri.getQueryParameter("redirectUri"))
                    }
                )
            }
            // 통합로그인페이지로 에 직접 접근 시
            else if (url?.isUnifyUrl() == true){
                view?.post { goBackAfterLogin(view) }
                EventBus.getDefault().post(
                    HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                        putAny("FRAGMENT", LoginFragment::class.java)
                        putString("LOGIN_INTERCEPT_STR_URL", url)
                    }
                )
            }
        }
        // Recorded after the checks, so the comparison at the top always sees the previous
        // update's URL.
        lastUrl = url
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    /**
     * Returns true when the URL was handed to a native screen or turned into a reload or redirect,
     * so the caller cancels the WebView's own load. It does nothing while not in the logged-in
     * state or while logging out. Any exception thrown while parsing is logged and treated as not
     * handled.
     */
    private fun interceptForNativeLogin(view: WebView, url: String): Boolean {
        if (!viewModel.isLoggedInState() || viewModel.loggingOut) return false
        try {
            if (url.isLoginRootUrl()) {
                // Already authenticated: skip the login page and load its redirect target, or
                // reload the current page when the URL carries none.
                if(viewModel.isAuthenticated()){
                    val redirectUrl = Uri.parse(url).getRedirectUri()
                    when {
                        !redirectUrl.isNullOrEmpty() -> view.loadUrl(redirectUrl)
                        else -> view.reload()
                    }
                }else {
                    // Not authenticated: open LoginFragment with the redirect target and the
                    // redirectNative, isReserve and memberOnlyYn query values, each null when
                    // absent.
                    EventBus.getDefault().post(
                        HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                            val uri = Uri.parse(url)
                            putAny("FRAGMENT", LoginFragment::class.java)
                            putString("STR_URL", uri.getRedirectUri())
                            putString("STR_SCREEN", uri.getQueryParameter("redirectNative"))
                            putString("IS_RESERVE", uri.getQueryParameter("isReserve"))
                            putString("MEMBER_ONLY", uri.getQueryParameter("memberOnlyYn"))
                        }
                    )
                }
                return true
            } else if (url.isUnifyUrl()) {
                EventBus.getDefault().post(
                    HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                        putAny("FRAGMENT", LoginFragment::class.java)
                        putString("LOGIN_INTERCEPT_STR_URL", url)
                    }
                )
                return true
            } else if (url.isJoinUrl()) {
                val uri = Uri.parse(url)
                EventBus.getDefault().post(
                    HanaEvent(HanaEvent.MoveCommand.MOVE).apply {
                        putAny("FRAGMENT", LoginFragment::class.java)
                        putString("LOGIN_INTERCEPT_STR_URL", url)
                        putString("STR_URL", uri.getQueryParameter("redirectUri"))
                    }
                )
                return true
            }
        } catch (e: Exception) {
            FileLogger.logInfo("interceptForNativeLogin error : $e")
        }
        return false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // CookieManager에 변경되었다면 반영
        CookieManager.getInstance().flush()
        // Hides the loading indicator only when the finished URL is the one the WebView now shows,
        // so a finish for a page that has already moved elsewhere leaves it visible.
        if (view?.url == url) {
            viewModel.hideLoading()
        }
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Null and about:blank loads post no GNB event.
        if (url != null && url != "about:blank") {
            // A null backPressedCheck counts as false, so no event is posted.
            if (viewModel.backPressedCheck?.invoke() == true) {
                EventBus.getDefault().post(
                    HanaEvent(HanaEvent.GnbEvent.CHECK_GNB_SHOW).apply {
                        putString("STR_URL", url)
                        putBoolean(
                            "BOOLEAN_BOTTOM_GNB_LOTTIE_ANIM",
                            view?.copyBackForwardList()?.let {
                                // True when the current entry is the last one in history, e.g.
                                // index 2 of 3 entries; false when there is no view.
                                it.currentIndex + 1 == it.size
                            } ?: false
                        )
                    }
                )
                AppCrashlytics.setCustomKeys(mapOf("webUrl" to url))
            }
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        error?.let {
            FileLogger.logInfo("onReceivedError : ${it.errorCode}")
            FileLogger.logInfo("onReceivedError : ${it.description}")
        }
    }

    /**
     * Only logs the error; whether the load continues is left to the base class.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        FileLogger.logInfo(error.toString())
        super.onReceivedSslError(view, handler, error)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        FileLogger.logWarning("=============== shouldInterceptRequest old ===============")
        return super.shouldInterceptRequest(view, request)

    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        FileLogger.logWarning("=============== shouldOverrideUrlLoading new ===============")
        val url = request.url.toString()

        // 단축 URL 호스트일 경우 fallback URL로 이동
        // Intent로 변환할 수 없는 URL은 null로 처리
        val intent = try {
            // Parses intent-style URIs so their extras, including browser_fallback_url, can be
            // read. A URL that fails to parse gives null and skips the short-link branch.
            Intent.parseUri(request.url.toString(), Intent.URI_INTENT_SCHEME)
        } catch (e: Exception) {
            null
        }

        if (intent?.data?.host == "short-links.example") {
            val fallbackUrl = intent.extras?.getString("browser_fallback_url")
            val fallbackScheme = fallbackUrl?.let { Uri.parse(it).scheme?.lowercase() }

            // With no fallback, or with a fallback whose scheme is not http or https, the short
            // link is not handled here and goes on to the login check. An http or https fallback
            // is loaded instead, and the original navigation is cancelled.
            if (fallbackUrl.isNullOrEmpty() || (fallbackScheme != "http" && fallbackScheme != "https")) {
            } else {
                view.loadUrl(fallbackUrl)
                return true
            }
        }

        // Login-page URLs are replaced by native screens only after the short-link check has
        // passed them on.
        if (interceptForNativeLogin(view, url)) {
            return true
        }

        return super.shouldOverrideUrlLoading(view, request)
    }
}
