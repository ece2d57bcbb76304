/*
 * A WebView client that overrides only URL loading and HTTP-error logging, while its page, error
 * and SSL callbacks just call the default behaviour. Each navigation goes through handleUrlLoad,
 * which consumes blank pages and lets two payment managers claim the URL before the WebView loads
 * it.
 */
package app.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.payco.KsPayPgManager
import app.payco.PaycoPgManager
import app.util.FileLogger
import kotlinx.coroutines.CoroutineScope

class ScopedWebViewClient (val scope:CoroutineScope):WebViewClient() {

    /**
     * Returns true to stop the WebView loading; each manager is built only if the one before it
     * returned false from start.
     */
    fun handleUrlLoad(view: WebView, url: String): Boolean {
        return when {
            url.startsWith("about:blank") -> true
            PaycoPgManager(view,url,scope).start() -> true
            KsPayPgManager(view,url,scope).start() -> true
            else -> false
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request yields the string "null" here, which still goes through the checks in
        // handleUrlLoad.
        val url = request?.url.toString()
        return handleUrlLoad(view!!,url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }



    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        // Logs the status code and response headers when a response is present, then the request
        // and response objects themselves.
        errorResponse?.let{
            FileLogger.logInfo("${it.statusCode}")
            FileLogger.logInfo(it.responseHeaders.toString())
        }
        FileLogger.logInfo("$request")
        FileLogger.logInfo("$errorResponse")
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)
    }
}
