package tracking

import com.amplitude.core.Amplitude

/**
 * Hands the signed-in user's id and properties to Amplitude. Until an instance is set, calls do
 * nothing.
 */
object TrackingManager {
    var amplitude: Amplitude? = null

    fun setUserId(userId: String) {
        amplitude?.setUserId(userId)
    }

    fun setUserProperties(properties: Map<String, Any?>) {
        amplitude?.identify(properties)
    }

    fun logEvent(eventType: String, properties: Map<String, Any?>) {
        amplitude?.track(eventType, properties)
    }
}
