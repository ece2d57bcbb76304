/*
 * Opens the default SMS app with a recipient and message from the web page. The constructor fills
 * phoneNumber and message from params and leaves either empty when it is absent. start builds a
 * text/plain ACTION_SEND intent, pinned to the default SMS package when one exists, and launches
 * it.
 */
package webview.bridge

import android.content.Context
import android.content.Intent
import android.provider.Telephony
import app.util.FileLogger
import org.json.JSONException
import org.json.JSONObject
import webview.bridge2.WebEventInterface

class SmsEventManager @Throws(JSONException::class) constructor(val context: Context, data: JSONObject) : WebEventInterface {

    lateinit var phoneNumber: String
    lateinit var message: String

    init {
        phoneNumber = ""
        message = ""
        onMessage(data)
    }

    @Throws(JSONException::class)
    override fun onMessage(data: JSONObject) {
        if (data.has("params")) {
            val params: JSONObject = JSONObject(data.getString("params"))

            if (params.has(PHONE_NUMBER_KEY)) {
                phoneNumber = params.getString(PHONE_NUMBER_KEY)
            }

            if (params.has(MESSAGE_KEY)) {
                message = params.getString(MESSAGE_KEY)
            }
        }
    }

    override fun start() {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            // With no default SMS app the package is left unset, so the system may offer any app
            // that handles the intent.
            Telephony.Sms.getDefaultSmsPackage(context)?.let {
                intent.setPackage(it)
            }
            if ("" != phoneNumber) {
                intent.putExtra("address", phoneNumber)
            }

            // The text is put under both EXTRA_TEXT and "sms_body"; an empty message adds neither.
            if ("" != message) {
                intent.putExtra(Intent.EXTRA_TEXT, message)
                intent.putExtra("sms_body", message)
            }
            this.context.startActivity(intent)
        } catch (e: Exception) {
            // Any failure to start the activity is only logged, and the page is not told.
            FileLogger.logInfo(e.toString())
        }
    }

    companion object {
        const val PHONE_NUMBER_KEY = "phoneNumber"
        const val MESSAGE_KEY = "message"
    }
}
