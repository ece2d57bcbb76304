package app.webview

import android.app.Dialog
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * 專門用來處理 Popup WebView（例如付款網頁）行為的 WebChromeClient。
 * 僅覆寫關閉視窗邏輯，當網頁請求關閉時，會清空頁面並關閉包裹它的 Dialog。
 *
 * @param dialog 用來呈現 Popup WebView 的 Dialog，當網頁請求關閉時會呼叫 dialog.dismiss()
 */
class PopupChromeClient(
    private val dialog: Dialog
) : WebChromeClient() {

    /**
     * 當 Popup WebView 觸發關閉窗口（如 window.close()）時呼叫。
     * 將 WebView 指向空白頁（about:blank），並 dismiss 對話方塊。
     *
     * @param window 要關閉的 WebView
     */
    override fun onCloseWindow(window: WebView) {
        window.loadUrl("about:blank")
        dialog.dismiss()
    }
}
