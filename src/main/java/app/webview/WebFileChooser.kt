package app.webview

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams

/**
 * Answers a page's file input: [ViewChromeClient.onShowFileChooser] hands the request on, and the
 * chooser returns the picked files through [callback]. Returns false when it cannot take the
 * request.
 */
interface WebFileChooser {
    fun chooseFiles(params: FileChooserParams, callback: ValueCallback<Array<Uri>>): Boolean
}
