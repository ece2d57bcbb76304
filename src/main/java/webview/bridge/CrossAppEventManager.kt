package webview.bridge

import app.home2.WebViewViewModel
import app.webview2.WebViewController
import webview.bridge2.WebEventInterface
import android.content.Context
import android.content.Intent
import org.json.JSONObject

/**
 * Either launches another app from an intent URI or checks whether it is installed,
 * reporting the check result back to JavaScript via `isCrossAppInstalledCallback`.
 *
 * The message [data] carries:
 * - `url`     Intent URI (e.g. an `intent://` scheme string) of the target app.
 * - `type`    Arbitrary type string echoed back in the JS callback.
 * - `isCheck` When "Y" the manager performs an installation check instead of
 *             launching the app.
 */
internal class CrossAppEventManager(
    private val context: Context,
    data: JSONObject,
    private val viewModel: WebViewViewModel
) : WebEventInterface {

    /** Target URI, set from [data] in [init]. */
    private var url = ""
    private var type = ""
    private var isCheck = ""

    init {
        onMessage(data)
    }
    override fun onMessage(data: JSONObject) {
        if(data.has("params")){
            val params = data.getString("params")
            val jsonData  = JSONObject(params)

            if(jsonData.has(URL_KEY)){
                url = jsonData.getString(URL_KEY)
            }

            if(jsonData.has(TYPE_KEY)){
                type = jsonData.getString(TYPE_KEY)
            }

            if(jsonData.has(IS_CHECK_KEY)){
                isCheck = jsonData.getString(IS_CHECK_KEY)
            }
        }
    }



    /**
     * Checks whether the app described by [intentUri] is installed on the device.
     *
     * Parses [intentUri] as an intent URI and looks up a launch intent for the
     * target package. A launch intent confirms installation.
     * Result is reported to JavaScript via `isCrossAppInstalledCallback`:
     * "Y" if installed, "N" if not.
     *
     * @param intentUri Intent URI string (typically an `intent://` scheme URL).
     */
    private fun checkInstalledApp(intentUri: String) {
        val intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME)
        val packageName = intent.`package`

        val launchIntent = if (packageName != null) {
            context.packageManager.getLaunchIntentForPackage(packageName)
        } else null

        val isInstalled = if (launchIntent != null) "Y" else "N"

        viewModel.sendJavascript("isCrossAppInstalledCallback(${JSONObject.quote(type)}, '$isInstalled')")
    }

    /**
     * [WebEventInterface] entry point.
     *
     * Reads [isCheck] to decide the operation:
     * - "Y" → calls [checkInstalledApp] to verify installation and reports the result.
     * - otherwise → launches the app directly via [WebViewController.openExternalUrl].
     */
    override fun start() {
        if (isCheck == "Y") {
            checkInstalledApp(url)
        } else {
            app.webview2.WebViewController.openExternalUrl(context, url)
        }
    }

    companion object {
        const val URL_KEY = "url"
        const val TYPE_KEY = "type"
        const val IS_CHECK_KEY = "isCheck"
    }

}
