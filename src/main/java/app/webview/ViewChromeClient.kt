package app.webview

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import app.home2.WebViewViewModel
import app.refresh.DialogData
import app.security.NotificationPermissionLauncher
import app.util.FileLogger

internal open class ViewChromeClient(
    private val context: Context,
    private val viewModel: WebViewViewModel,
    private val webFileChooser: WebFileChooser
) : WebChromeClient() {
    val popupMarker = "HntPayISPMWebview"
    val cancelMarker = "kbappNointInf"
    val closeScript = "javascript:window.close();"
    val paymentCode = "PG"
    val paymentEndEvent = "endPayment"

    /**
     * 處理網頁關閉事件。
     * 當網頁要求關閉窗口時，將 WebView 隱藏並銷毀，釋放資源。
     *
     * @param window 需要關閉的 WebView
     */
    override fun onCloseWindow(window: WebView) {
        window.apply {
            visibility = View.GONE
            destroy()
        }
        super.onCloseWindow(window)
    }

    /**
     * 處理來自網頁的 JavaScript 控制台訊息，通常用於 debug 或日誌紀錄。
     *
     * @param consoleMessage 包含日誌訊息的物件
     * @return false 表示事件未被完全處理，仍會傳遞給預設處理器
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        val sourceInfo =
            "${consoleMessage.message()}|" +
                    "${consoleMessage.sourceId()}"
        FileLogger.logTrace("$consoleMessage|$sourceInfo|")
        return super.onConsoleMessage(consoleMessage)
    }

    /**
     * 建立新的 WebView 視窗，常用於付款流程。
     * 透過 Dialog 呈現新視窗並載入傳入的 WebView 資源。
     *
     * @param view 原始的 WebView 宣告建立請求的視窗
     * @param isDialog boolean 是否作為對話方塊開
     * @param isUserGesture 是否為使用者操作觸發
     * @param resultMsg Message 對象來傳遞新建立的 WebView
     * @return true 表示事件已被接受並處理
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        val newWebView = WebView(context)
        if (view.url?.contains(popupMarker) == true) {
            WebViewConfigurator(context, newWebView )

            val dialog = Dialog(context).apply {
                setContentView(newWebView)
                if (view.url!!.contains(cancelMarker)) {
                    setCancelable(true)
                    setOnCancelListener { di ->
                        newWebView.loadUrl(closeScript)
                        viewModel.buildCancelResult(paymentCode,paymentEndEvent)
                    }
                } else {
                    setCancelable(false)
                }
            }

            newWebView.webChromeClient = PopupChromeClient(dialog)
            newWebView.webViewClient = ScopedWebViewClient(viewModel.viewModelScope)

            val layoutParams = dialog.window!!.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }

            dialog.window?.attributes = layoutParams
            dialog.show()
        }

        // 傳遞剛建立的 WebView 給原始的父 WebView
        resultMsg.apply {
            (obj as WebView.WebViewTransport).webView = newWebView
            sendToTarget()
        }
        return true
    }

    /**
     * 處理網頁請求地理位置權限。
     * 一律允許該來源的定位請求。
     *
     * @param origin 要求定位的網站來源
     * @param callback 用來接收允許或拒絕結果
     */
    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        super.onGeolocationPermissionsShowPrompt(origin, callback)
        callback?.invoke(origin, true, true)
    }

    /**
     * 攔截來自網頁的 JavaScript alert 對話方塊。
     * 建立一個自訂的提示對話方塊，
     * 使用者點選確認後繼續處理。
     *
     * @param view 來源的 WebView
     * @param url 產生 alert 的 URL
     * @param message alert 顯示的訊息內容
     * @param result 用於回傳使用者的確認
     * @return true 表示已處理該 alert，不讓瀏覽器預設行為觸發
     */
    override fun onJsAlert(
        view: WebView,
        url: String,
        message: String,
        result: JsResult,
    ): Boolean {

        viewModel.dialogState.value = DialogData(
            message = message,
            onConfirm = {
                result.confirm()
            })

        FileLogger.logTrace("onJsAlert : $url|$message|$result|")
        return true
    }

    /**
     * 攔截來自網頁的 JavaScript confirm 對話方塊。
     * 與 onJsAlert 類似，但支援使用者交點選確認或取消。
     *
     * @param view 來源的 WebView
     * @param url 產生 confirm 的 URL
     * @param message confirm 顯示的訊息內容
     * @param result 用於回傳使用者的選擇（確認或取消）
     * @return true 表示已處理該 confirm，不讓瀏覽器預設行為觸發
     */
    override fun onJsConfirm(
        view: WebView,
        url: String,
        message: String,
        result: JsResult,
    ): Boolean {
        viewModel.errorDialogState.value = DialogData(
            message = message,
            onConfirm = {
                result.confirm()
            },
            onCancel = {
                result.cancel()
            }
        )

        FileLogger.logTrace("onJsConfirm : $url|$message|$result|")
        return true
    }

    // 取得預設影片封面圖片
    override fun getDefaultVideoPoster(): Bitmap? {
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    }

    /**
     * 處理 WebView 請求的敏感權限。
     * 支援攝影機（VIDEO_CAPTURE）與麥克風（AUDIO_CAPTURE），會顯示對話方塊供使用者選擇允許或拒絕。
     *
     * @param request 包含請求來源與資源類型的權限請求物件
     */
    override fun onPermissionRequest(request: PermissionRequest?) {
        val origin = request?.origin
        val originResources = request?.resources?.toList()
        FileLogger.logWarning("$origin $originResources")

        val resources = request?.resources?.toSet() ?: return
        val permissionType: NotificationPermissionLauncher.PermissionType

        when {
            PermissionRequest.RESOURCE_VIDEO_CAPTURE in resources &&
                    PermissionRequest.RESOURCE_AUDIO_CAPTURE in resources -> {
                permissionType = NotificationPermissionLauncher.PermissionType.CAMERA_MIC
            }
            PermissionRequest.RESOURCE_VIDEO_CAPTURE in resources -> {
                permissionType = NotificationPermissionLauncher.PermissionType.CAMERA
            }
            PermissionRequest.RESOURCE_AUDIO_CAPTURE in resources -> {
                permissionType = NotificationPermissionLauncher.PermissionType.MIC
            }
            else -> {
                super.onPermissionRequest(request)
                return
            }

        }
        viewModel.permissionState.value = Triple(
            first = permissionType,
            second = { request.grant(request.resources) },
            third = { request.deny() }
        )
    }


    /**
     * 處理網頁發出的檔案選擇請求。
     * 透過 [WebFileChooser] 接收並執行檔案選取的流程（例如相簿、攝影、拍影片）。
     *
     * @param webView 來源的 WebView
     * @param callback 選取結果的回呼，可用來回傳 Uri(s)
     * @param params HTML 檔案選擇器傳入的 FileChooserParams，描述可接受的檔案格式與選項
     * @return true 表示成功處理檔案選擇，false 則交由系統預設行為處理
     */
    override fun onShowFileChooser(
        webView: WebView,
        callback: ValueCallback<Array<Uri>>,
        params: FileChooserParams
    ): Boolean {
        val accept = params.acceptTypes.toList()
        val mode = params.mode
        FileLogger.logWarning("accept : $accept $mode")
        return webFileChooser.chooseFiles(params, callback)
    }
}
