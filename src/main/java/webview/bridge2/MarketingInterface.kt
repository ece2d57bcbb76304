/*
 * Receives JSON messages from page script through a WebView JavaScript interface and forwards them
 * to Braze, TrackingManager (for the Amplitude scheme), AppsFlyer or AppAnalytics (for the
 * FirebaseAnalytics scheme). The single entry method parses the text and reads the scheme and tag
 * keys named in WebEventInterface.KEYS to pick the SDK call. Most branches parse the params value
 * as a second JSON object whose keys are event names. All work is handed to the injected coroutine
 * scope, whose dispatcher decides where it runs. addPageInfo is shared by the Braze and Amplitude
 * event paths to stamp the previous screen from AppGlobals onto main_menu events.
 */
package webview.bridge2

import android.content.Context
import android.webkit.JavascriptInterface
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.inappmessage.BrazeEventLogger
import app.logging2.AppCrashlytics
import app.logging2.AppAnalytics
import app.util.FileLogger
import com.appsflyer.AppsFlyerLib
import com.cylevo.dotcom.AppGlobals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import tracking.TrackingManager

/**
 * Holds only the context that AppsFlyer's logEvent needs and the scope that every message is
 * handled in; it keeps no other state between calls.
 */
class MarketingInterface(private val context: Context, private val scope: CoroutineScope) {
    /**
     * Mutates the event object in place, writing AppGlobals.previousScreen under both
     * locationPathname and prePage, so any values the page sent under those keys are replaced.
     */
    private fun addPageInfo(jsonObject: JSONObject) {
        val tcLocationPathname = AppGlobals.previousScreen
        jsonObject.put("locationPathname", tcLocationPathname)
        jsonObject.put("prePage", tcLocationPathname)
    }

    /**
     * Entry point callable from page script, expecting text such as
     * {"scheme":"AppsFlyer","tag":"AppsFlyerEvent","params":"{\"purchase\":{\"price\":1}}"}.
     */
    @JavascriptInterface
    fun hanatourapp(data: String) {
        scope.launch {
            try {
                // The raw message goes to the file log before parsing, so malformed input is
                // recorded there too.
                FileLogger.logVerbose(data)
                val jsonObject = JSONObject(data)
                // Input without a scheme key is parsed, then nothing is forwarded and no error is
                // raised.
                if (jsonObject.has(WebEventInterface.KEYS.SCHEME)) {
                    val scheme = jsonObject.getString(WebEventInterface.KEYS.SCHEME)
                    // optString yields an empty string when tag is absent, so a missing tag
                    // matches none of the named tags below.
                    val tag = jsonObject.optString(WebEventInterface.KEYS.TAG)
                    if ("Braze" == scheme) {
                        if (tag == "BrazeChangeUser") {
                            if (jsonObject.has(WebEventInterface.KEYS.PARAMS)) {
                                // A params object without userKey passes an empty string to
                                // changeUser.
                                val userKey = JSONObject(jsonObject.getString(WebEventInterface.KEYS.PARAMS)).optString("userKey", "")
                                BrazeEventLogger.changeUser(userKey)
                            }
                        } else if (tag == "BrazeEvent") {
                            if (jsonObject.has(WebEventInterface.KEYS.PARAMS)) {
                                val params = JSONObject(jsonObject.getString(WebEventInterface.KEYS.PARAMS))
                                // Every key of params is treated as an event name; an empty params
                                // object makes names() null, and the resulting exception lands in
                                // the generic catch below.
                                val eventNames = params.names()
                                val length = eventNames.length()
                                for (i in 0 until length) {
                                    val eventName = eventNames.getString(i)
                                    // Each event's value must itself be a JSON object, otherwise
                                    // getJSONObject throws and the remaining events in this
                                    // message are skipped.
                                    val eventParams = params.getJSONObject(eventName)
                                    if (eventName == "main_menu") {
                                        addPageInfo(eventParams)
                                    }
                                    BrazeEventLogger.logEvent(eventName, eventParams)
                                }
                            }
                        }
                    }
                    // The scheme blocks are separate ifs, but scheme holds a single string, so at
                    // most one of them runs per message.
                    if ("Amplitude" == scheme) {
                        if (tag != null) {
                            // Branches key on the tag's hash and each re-checks the exact tag
                            // string, so a different tag with an equal hash does nothing.
                            when (tag.hashCode()) {
                                218678979 -> {
                                    if (tag == "AmplitudeUserProperty" &&
                                        jsonObject.has(WebEventInterface.KEYS.PARAMS)
                                    ) {
                                        val params = JSONObject(jsonObject.getString(WebEventInterface.KEYS.PARAMS))
                                        // Flattens params into a map of its top-level keys; nested
                                        // objects and arrays stay as org.json values.
                                        TrackingManager.setUserProperties(params.keys().asSequence().associateWith { params.opt(it) })
                                    }
                                }
                                622837897 -> {
                                    if (tag == "AmplitudeUserId" &&
                                        jsonObject.has(WebEventInterface.KEYS.PARAMS)
                                    ) {
                                        val userId = JSONObject(jsonObject.getString(WebEventInterface.KEYS.PARAMS)).optString("userId", "")
                                        TrackingManager.setUserId(userId)
                                    }
                                }
                                1252330487 -> {
                                    if (tag == "AmplitudeEvent") {
                                        if (jsonObject.has(WebEventInterface.KEYS.PARAMS)) {
                                            val params = JSONObject(jsonObject.getString(WebEventInterface.KEYS.PARAMS))
                                            val eventNames = params.names()
                                            val length = eventNames.length()
                                            for (i in 0 until length) {
                                                val eventName = eventNames.getString(i)
                                                val eventParams = params.getJSONObject(eventName)
                                                if (eventName == "main_menu") {
                                                    addPageInfo(eventParams)
                                                }
                                                // The event is logged before the page-load check, so
                                                // a load-pages event is both logged and tracked as a
                                                // screen.
                                                TrackingManager.logEvent(eventName, eventParams.keys().asSequence().associateWith { eventParams.opt(it) })
                                                val screen = ScreenId.LOAD_PAGES
                                                if (eventName == screen.key) {
                                                    // Reads the same entry as eventParams, because
                                                    // eventName equals screen.key at this point.
                                                    val pageLoadParams = params.optJSONObject(screen.key)
                                                    if (pageLoadParams != null) {
                                                        // getString throws if locationPathname or
                                                        // queryString is missing, which abandons the rest of
                                                        // the message through the JSONException catch.
                                                        val pathname = pageLoadParams.getString("locationPathname")
                                                        val queryString = pageLoadParams.getString("queryString")

                                                        if (pathname != null && pathname.length != 0) {
                                                            // The screen name is the path followed by the query,
                                                            // e.g. "/main" and "?tab=1" give "/main?tab=1"; an
                                                            // empty path skips tracking.
                                                            AnalyticsTracker.trackScreen(pathname + queryString)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }


                        }
                    }
                    if ("AppsFlyer" == scheme) {
                        if (tag == "AppsFlyerEvent") {
                            if (jsonObject.has(WebEventInterface.KEYS.PARAMS)) {
                                val params = JSONObject(jsonObject.getString(WebEventInterface.KEYS.PARAMS))
                                val eventNames = params.names()
                                val length = eventNames.length()
                                for (i in 0 until length) {
                                    val eventName = eventNames.getString(i)
                                    val eventParams = params.getJSONObject(eventName)
                                    // AppsFlyer takes a plain map, so each top-level key of the
                                    // event object is copied into a HashMap.
                                    val eventValues: MutableMap<String, Any> = HashMap()
                                    try {
                                        val keys = eventParams.keys()
                                        while (keys.hasNext()) {
                                            val next = keys.next()
                                            eventValues[next] = eventParams.opt(next)
                                        }
                                    } catch (e: JSONException) {
                                        // A failure while copying is only printed, and the event
                                        // is still sent with whatever keys were copied.
                                        e.printStackTrace()
                                    }
                                    AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues)
                                }
                            }
                        } else if (tag == "AppsFlyerUserId" && jsonObject.has(WebEventInterface.KEYS.PARAMS)) {
                            // A params object without userId sets an empty string as the customer
                            // user id.
                            val userId = JSONObject(jsonObject.getString(WebEventInterface.KEYS.PARAMS)).optString("userId", "")
                            AppsFlyerLib.getInstance().setCustomerUserId(userId)
                        }
                    }
                    if ("FirebaseAnalytics" == scheme) {
                        // When params is absent or not an object, return@launch ends the coroutine
                        // with nothing logged; this is the last scheme block, so no other handling
                        // is skipped.
                        val params = jsonObject.optJSONObject(WebEventInterface.KEYS.PARAMS) ?: return@launch
                        AppAnalytics.logJson(tag, params)
                    }
                }
            } catch (e: JSONException) {
                // Parse failures log the raw message as a breadcrumb and record an exception whose
                // message embeds the data and the parse error.
                AppCrashlytics.log(data)
                AppCrashlytics.recordException(Exception("MarketingInterface fail, Receive data is : $data and || ${e.message}"))
            } catch (e: Exception) {
                // Any other failure is recorded as thrown, and nothing is reported back to the
                // page.
                AppCrashlytics.recordException(e)
            }
        }
    }
}
