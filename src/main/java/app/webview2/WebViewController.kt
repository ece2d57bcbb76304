/*
 * Hooks a WebView up to its page and chrome clients, two JavaScript bridges and a download
 * listener, and handles the downloads it starts through the system DownloadManager. A download
 * begins only after the permission requester grants access. startDownload records the download id,
 * the resolved MIME type and the manager, and the completion receiver reads that shared state to
 * report the result and open the file. registerWebView must run before a completion can be
 * observed, and unregisterDownloadReceiver releases the receiver. The companion's static helpers
 * launch intent-scheme URLs, falling back to a store page, and open the dialer.
 */
package app.webview2

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.webkit.WebView
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.lifecycle.viewModelScope
import app.home2.WebViewViewModel
import app.util.FileLogger
import app.webview.CylevoWebViewClient
import app.webview.ViewChromeClient
import app.webview.WebFileChooser
import com.cylevo.dotcom.ResourceIds.StringIds
import event2.HanaToast
import java.net.URISyntaxException
import java.util.Locale
import webview.bridge2.MarketingInterface
import webview.bridge2.WebJsBridge
import webview.permission.PermissionRequester

internal class WebViewController(
    private val context: Context,
    private val webView: WebView,
    viewModel: WebViewViewModel,
    finishFragment: () -> Unit,
    private val webViewPermissionHandler: PermissionRequester,
    webFileChooser: WebFileChooser,
) {
    /**
     * Exposed to page scripts as "htmlEventHandler" once registerWebView runs.
     */
    private var htmlEventHandler: WebJsBridge = WebJsBridge(
        context = context,
        webView = webView,
        viewModel = viewModel,
        finishFragment = finishFragment,
        webViewPermissionHandler = webViewPermissionHandler
    )

    /**
     * Gets the view model's coroutine scope rather than one of its own.
     */
    private var marketingEventHandler: MarketingInterface =
        MarketingInterface(context, viewModel.viewModelScope)

    /**
     * Both clients are built once here and installed on the WebView only by registerWebView.
     */
    private val webViewClient: CylevoWebViewClient = CylevoWebViewClient(viewModel)
    private val webChromeClient: ViewChromeClient = ViewChromeClient(context, viewModel, webFileChooser)

    /**
     * Assigned only in startDownload, and the completion receiver queries it.
     */
    private lateinit var downloadManager: DownloadManager
    /**
     * Holds only the most recent enqueued id, so the receiver ignores a completion for any earlier
     * download.
     */
    private var downloadId: Long = -1
    /**
     * Set per download and read by the receiver, both to skip opening PDFs and as the type of the
     * view intent.
     */
    private var mimeType: String = ""

    /**
     * The download listener calls this only after permission is granted.
     */
    fun startDownload(url: String, userAgent: String, contentDisposition: String, mimetype: String) {
        // Sends the cookies of the page currently shown, so the request carries the same session
        // as the WebView.
        val cookie = CookieManager.getInstance().getCookie(webView.url)

        // Any failure is logged and swallowed, so the user sees no start toast and no error.
        try {
            val request = DownloadManager.Request(Uri.parse(url)).apply {
                addRequestHeader("cookie", cookie)
                addRequestHeader("User-Agent", userAgent)
                addRequestHeader("Referer", "http://mobile.example")
                setDescription(context.getString(StringIds.download_description))
            }

            // 파일 명
            val fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)!!
                .replace("\"".toRegex(), "")

            // Mimetype
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length)
                    .lowercase(Locale.getDefault())
            ) ?: mimetype

            // mimeType above comes from the text after the last dot, lowercased, with the server's
            // mimetype as the fallback: "Report.PDF" gives "pdf" and then "application/pdf", while
            // a name with no dot uses the whole name as its extension.
            request.apply {
                setTitle(fileName)
                allowScanningByMediaScanner()
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // The file is saved in the public Downloads directory under the guessed,
                // quote-stripped name.
                setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                setVisibleInDownloadsUi(true)
            }

            // Start Async Download
            downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // The returned id is what the completion receiver matches against.
            downloadId = downloadManager.enqueue(request)
            HanaToast.show(message = context.getString(StringIds.download_started))
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }
    }

    /**
     * Call once per WebView, and pair it with unregisterDownloadReceiver, since it registers the
     * completion receiver on the context.
     */
    fun registerWebView() {
        webView.webViewClient = webViewClient
        webView.webChromeClient = webChromeClient

        webView.addJavascriptInterface(htmlEventHandler, "htmlEventHandler")
        webView.addJavascriptInterface(marketingEventHandler, "marketingEventHandler")
        // Permission is requested on every download, and a denial simply drops the download.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, _ ->
            webViewPermissionHandler.download {
                if (it) {
                    startDownload(url, userAgent, contentDisposition, mimetype)
                }
            }
        }

        // Setup Async Download Handler
        val filter = IntentFilter().apply {
            addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED)
        }
        // On Android 13 and later the receiver is registered as not exported, so other apps cannot
        // send broadcasts to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(downloadCompleteReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(downloadCompleteReceiver, filter)
        }
    }

    // Release Async Download Handler
    fun unregisterDownloadReceiver() {
        // runCatching keeps a call without a prior registration, or a second call, from throwing.
        runCatching {
            context.unregisterReceiver(downloadCompleteReceiver)
        }
    }

    // region [웹뷰 다운로드]
    /** 다운로드 완료 시 동작 */
    val downloadCompleteReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Defaults to -1 when the broadcast carries no id.
            val receiverDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)

            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                // Completions of downloads other than the last one started here are ignored.
                if (downloadId == receiverDownloadId) {
                    val query = DownloadManager.Query().apply {
                        setFilterById(receiverDownloadId)
                    }

                    // use closes the cursor, and an empty result ends handling with no toast.
                    downloadManager.query(query).use { cursor ->
                    if (!cursor.moveToFirst()) return

                    // Only the successful and failed statuses cause any action, and every other
                    // status is ignored.
                    when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            HanaToast.show(message = context.getString(StringIds.download_completed))
                            // Any MIME type containing "pdf" only gets the toast and is not
                            // opened.
                            if (!mimeType.contains("pdf")) {
                                // 성공 시 파일 열기 인탠트
                                val localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))!!
                                // The local URI is a file URI, and toFile accepts only the file
                                // scheme.
                                val path = Uri.parse(localUri).toFile()

                                // A raw file URI cannot be passed to another app on newer Android,
                                // so the file is shared as a FileProvider content URI under this
                                // authority.
                                val uri = FileProvider.getUriForFile(context, "com.cylevo.dotcom.fileprovider", path)
                                val intent = Intent(Intent.ACTION_VIEW).apply {
                                    // Lets the viewing app read the content URI.
                                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    setDataAndType(uri, mimeType)
                                }
                                // If no app can handle the type, the error is only logged and the
                                // user sees just the completed toast.
                                try {
                                    context.startActivity(intent)
                                } catch (e: ActivityNotFoundException) {
                                    FileLogger.logTrace(e.stackTraceToString())
                                }
                            }
                        }

                        // A failure shows a toast only, and no retry happens.
                        DownloadManager.STATUS_FAILED -> {
                            HanaToast.show(message = context.getString(StringIds.download_failed))
                        }
                    }
                    }
                }
            }
        }
    }

    /**
     * These helpers are static, so callers can use them without a controller instance.
     */
    companion object {
        /**
         * 핸드폰에 설치 되어 있지 않으면 Store로 이동 시킨다.
         *
         * @param url
         * @return <ul><li><code>false</code> 설치 안내 대상이 아닌 URL</li> <li><code>true</code> 그외</li></ul>
         */
        @SuppressLint("ShowToast")
        fun openExternalUrl(context: Context, url: String): Boolean {
            // The lowercase copy is used only for package matching, and the original URL is what
            // gets parsed.
            val suburl = url.lowercase(Locale.US)
            try {
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                    // Clearing component and selector stops the URL from naming an explicit
                    // target, so Android resolves the intent from its other fields.
                    component = null
                    selector = null
                }
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                HanaToast.show(message = "해당 모듈이 설치 되어 있지 않습니다. 설치하시기 바랍니다.")
                val SubIntent: Intent

                // The store_url_free_air check must come before the store_url_free check, because
                // the shorter package string is a prefix of the longer one and would otherwise
                // match first.
                SubIntent = if (suburl.contains("com.cylevo.dotcom")) {
                    val uri = Uri.parse(context.getString(StringIds.store_url_dotcom))
                    Intent(Intent.ACTION_VIEW, uri)
                } else if (suburl.contains("com.cylevo.hanafreeair")) {
                    val uri = Uri.parse(context.getString(StringIds.store_url_free_air))
                    Intent(Intent.ACTION_VIEW, uri)
                } else if (suburl.contains("kr.co.alocan.cylevo03")) {
                    val uri = Uri.parse(context.getString(StringIds.store_url_tour_app))
                    Intent(Intent.ACTION_VIEW, uri)
                } else if (suburl.contains("com.cylevo.hanafree")) {
                    val uri = Uri.parse(context.getString(StringIds.store_url_free))
                    Intent(Intent.ACTION_VIEW, uri)
                } else if (suburl.contains("com.mobilehanafreedh")) {
                    val uri = Uri.parse(context.getString(StringIds.store_url_mobile_free))
                    Intent(Intent.ACTION_VIEW, uri)
                } else if (suburl.contains("com.hana.freeticket")) {
                    val uri = Uri.parse(context.getString(StringIds.store_url_free_ticket))
                    Intent(Intent.ACTION_VIEW, uri)
                } else
                    return@openExternalUrl false
                context.startActivity(SubIntent)
            } catch (e: URISyntaxException) {
                FileLogger.logInfo(e.toString())
            }
            // True covers a launched intent, a store redirect and a parse failure.
            return true
        }

        /**
         * 전화걸기.
         */
        fun dialNumber(context: Context, number: String) {
            // The prefix is added only when "tel:" appears nowhere in the string, so "0212345678"
            // becomes "tel:0212345678".
            val telStr = when {
                number.contains("tel:") -> number
                else -> "tel:$number"
            }
            // ACTION_DIAL only fills in the dialer and places no call, so no call permission is
            // needed.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse(telStr))
            context.startActivity(intent)
        }
    }
}
