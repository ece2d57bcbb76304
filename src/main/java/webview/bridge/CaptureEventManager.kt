package webview.bridge

import app.util.FileLogger
import webview.bridge2.WebEventInterface
import webview.permission.PermissionRequester
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.webkit.WebView
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import org.json.JSONObject

/**
 * Captures the current WebView content as a bitmap, saves it as a JPEG in a
 * DCIM subfolder of external storage, and notifies the web page of the result
 * via the `htmlCaptureCallback` JavaScript function.
 *
 * The permission is requested via [webViewPermissionHandler] before the capture is attempted.
 */
class CaptureEventManager(
    val context: Context,
    val webView: WebView,
    private val webViewPermissionHandler: PermissionRequester
) : WebEventInterface {

    override fun onMessage(data: JSONObject) {}

    /**
     * Saves the captured [bitmap] as a JPEG file in the DCIM subfolder.
     *
     * Also triggers a media scan so the file appears in the gallery immediately.
     *
     * @return `true` if the file was saved successfully, `false` on any error.
     */
    private fun saveBitmap(bitmap: Bitmap): Boolean {
        return try {
            val timeStamp = Date().time.toString()
            val folderPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/SampleApp"
            val file = File(folderPath)
            file.mkdirs()

            val filePath = "$timeStamp.jpg"
            val fos = FileOutputStream(folderPath + "/" + filePath)

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            scanMediaFile(folderPath + "/" + filePath)
            fos.close()
            true
        } catch (e: Exception) {
            FileLogger.logInfo(e.toString())
            false
        }
    }

    /**
     * Sends a media scan broadcast so the new file is indexed by the system gallery.
     */
    private fun scanMediaFile(path: String) {
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$path")))
    }

    override fun start() {
        webViewPermissionHandler.download { permission: Boolean ->
            // Proceed with the capture only when the permission was granted
            if (permission) {

                webView.post {
                    // Draw the entire WebView content (contentHeight scaled by display density) into a bitmap
                    val scale = context.resources.displayMetrics.density
                    val picture = (webView.contentHeight.times(scale)).toInt()

                    val bitmap: Bitmap = Bitmap.createBitmap(
                        webView.width,
                        picture,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(bitmap)
                    webView.draw(canvas)
                    val result = saveBitmap(bitmap)

                    webView.post {
                        // Report 'Y' (89) on success, 'N' (78) on failure
                        val state = if (result) 89 else 78
                        webView.loadUrl("javascript:htmlCaptureCallback('${state.toChar()}')")

                    }
                }
            }
        }
    }
}
