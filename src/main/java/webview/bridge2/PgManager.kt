package webview.bridge2

import android.webkit.WebView

/**
 * A payment gateway's hand-off for a URL the web view is about to load (PaycoPgManager,
 * KsPayPgManager): [start] returns true when it handled [url] itself (an app opened, the store
 * opened, or the URL swallowed), false when [webView] should load it.
 */
interface PgManager {
    var webView: WebView
    var url: String

    fun start(): Boolean
}
