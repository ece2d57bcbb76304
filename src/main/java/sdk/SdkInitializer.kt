package sdk

import android.content.Context
import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.cylevo.dotcom.R
import tracking.TrackingManager

/**
 * Starts the SDKs that nothing else in the app starts: Amplitude, whose instance is handed to
 * [TrackingManager] so the user id and properties set at login reach it.
 */
object SdkInitializer {
    fun initialize(context: Context) {
        TrackingManager.amplitude = Amplitude(
            Configuration(
                apiKey = context.getString(R.string.amplitude_api_key),
                context = context.applicationContext,
            )
        )
    }
}
