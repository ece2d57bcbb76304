/*
 * Turns a location request from the web page into a value the view model observes. The constructor
 * passes any incoming JSON to onMessage, which stores the type, service name and callback name.
 * start then publishes the service and callback names as a pair on locationRequestState, and only
 * when the parsed type is LOCATION.
 */
package webview.bridge

import android.content.Context
import app.home2.WebViewViewModel
import org.json.JSONException
import org.json.JSONObject
import webview.bridge2.WebEventInterface

internal class LocationEventManager @Throws(JSONException::class) constructor(
    val context: Context,
    obj: JSONObject?,
    private val viewModel: WebViewViewModel
) : WebEventInterface {

    private var type: Type? = null
    private var serviceName = ""
    private var resultCallback = ""

    enum class Type (val value: String) {
        LOCATION("location");

        companion object {
            /**
             * Returns null for a null string or for any value with no matching entry; start then
             * does nothing.
             */
            fun fromValue(value: String?) : Type? = value?.let { entries.find { it.value == value } }
        }
    }

    init {
        obj?.let {
            onMessage(it)
        }
    }

    @Throws(JSONException::class)
    override fun onMessage(data: JSONObject) {
        if(data.has("params")) {
            // params is read as a string and parsed again as an object, so text that is not a JSON
            // object throws JSONException.
            val params: JSONObject = JSONObject(data.getString("params"))

            type = Type.fromValue(params.optString(WebEventInterface.ParamKey.TYPE.value))
            serviceName = params.optString(WebEventInterface.ParamKey.SERVICE_NAME.value)
            resultCallback = params.optString(WebEventInterface.ParamKey.RESULT_CALLBACK.value)
        }
    }

    private fun postLocation(serviceName: String, resultCallback: String) {
        viewModel.locationRequestState.value = Pair(serviceName, resultCallback)
    }

    override fun start() {
        when(type) {
            Type.LOCATION -> {
                postLocation(serviceName, resultCallback)
            }
            else -> {}
        }
    }
}
