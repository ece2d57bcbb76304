/*
 * Turns app events into Firebase Analytics events. Parameters given as a string map, a JSONObject
 * or an enum-keyed map are converted to a Bundle and passed to logEvent under a tag. The
 * FirebaseAnalytics instance is created on first use through a lazy holder. logWithInfo adds the
 * current screen name and an Info payload serialized to JSON, then delegates to logEvent.
 */
package app.logging2

import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.cylevo.dotcom.AppGlobals
import org.json.JSONArray
import org.json.JSONObject

object AppAnalytics {
    enum class SessionEventType(val value: String) {
        APP_START("app_start"),
        APP_STOP("app_stop"),
        APP_INTERVAL("app_interval"),
        INVALID("invalid")
    }

    /**
     * The default uuid reads AppGlobals.deviceId each time an Info is constructed.
     */
    data class Info(
        val error_message: String? = "",
        val uuid: String = AppGlobals.deviceId
    ) {
        /**
         * Computed once at construction, so it reflects the field values at that moment.
         */
        val json: String = Gson().toJson(this)
    }

    enum class AnalyticsEvent {
        PEDOMETER_MAIN,
        PEDOMETER_MILEAGE,
        PEDOMETER_STEP,
        NETWORK_ERROR,
        TOKEN_ERROR,
        STOP_TIME,
        SECURITY_ROOTING,
        SECURITY_FORGERY,
        SECURITY_DEBUG
    }

    enum class ParamKey(val value: String) {
        STEPS("steps"),
        TARGET_SECTION("targetSection"),
        STATE("state"),
        INFORMATION("information"),
        API("api"),
        SCREEN("screen"),
        TIME("time"),
        ERROR_INFO("error_info")
    }

    /**
     * Firebase.analytics is first touched when analytics is read, not when the object loads.
     */
    private val analyticsLazy = lazy {
        createAnalytics()
    }

    private fun createAnalytics(): FirebaseAnalytics = Firebase.analytics

    val analytics: FirebaseAnalytics
        get() = analyticsLazy.value

    fun logParams(tag: String, params: Map<String, String>) {
        val bundle = Bundle().apply {
            for ((key, value) in params) {
                putString(key, value)
            }
        }
        analytics.logEvent(tag, bundle)
    }

    fun logJson(tag: String, params: JSONObject) {
        val bundle = params.toBundle()
        analytics.logEvent(tag, bundle)
    }

    /**
     * A null map yields an empty bundle, and every value is stored as its toString, e.g. an Int
     * 120 becomes "120".
     */
    fun logEvent(event: AnalyticsEvent, map: Map<ParamKey, Any>? = null) {
        val bundle = Bundle().apply {
            map?.entries?.forEach { entry ->
                putString(entry.key.value, entry.value.toString())
            }
        }
        // The event name is the enum name lowercased, e.g. PEDOMETER_MAIN is sent as
        // "pedometer_main".
        analytics.logEvent(event.name.lowercase(), bundle)
    }

    fun logWithInfo(event: AnalyticsEvent, information: Info, api: String) {
        val screen = AppGlobals.getCurrentScreenName()
        val map = mapOf(
            ParamKey.INFORMATION to information.json,
            ParamKey.API to api,
            ParamKey.SCREEN to screen,
        )
        this.logEvent(event, map)
    }

    /**
     * Copies each key by type: nested objects recurse into nested bundles, while arrays and any
     * other types are stored as their string form.
     */
    private fun JSONObject.toBundle(): Bundle {
        val bundle = Bundle()
        val keys = this.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = this.opt(key)

            // Both a missing value and JSONObject.NULL become a null string entry.
            if (value == null || value == JSONObject.NULL) {
                bundle.putString(key, null)
                continue
            }

            when (value) {
                is Boolean -> bundle.putBoolean(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Double -> bundle.putDouble(key, value)
                is String -> bundle.putString(key, value)

                is JSONObject -> bundle.putBundle(key, value.toBundle())
                is JSONArray -> bundle.putString(key, value.toString())
                else -> bundle.putString(key, value.toString()) // fallback
            }
        }
        return bundle
    }
}
