/*
 * Turns an hours:minutes:seconds string into a number of seconds. It also sends an ad's impression
 * or click tracking URLs to AdUrlTracker and reports whether any were sent.
 */
package app.ads

import events.AdEventType
import tracking.AdUrlTracker
import ads.MediaContentResponse
import ads.NativeAdContent

class AdTrackingUtils {
    companion object Helpers {

        /**
         * The string needs at least three colon-separated integer parts: fewer parts throw on
         * destructuring, and extra parts are ignored. For example, "01:02:03" gives 3600 + 120 + 3
         * = 3723.0.
         */
        fun parseTimeToSeconds(time: String): Float {
            val (hours, minutes, seconds) = time.split(":").map { it.toInt() }
            return (hours * 3600 + minutes * 60 + seconds).toFloat()
        }

        fun fireTrackingUrls(
            adActions: List<Map<String, NativeAdContent>>,
            mediaContent: MediaContentResponse? = null,
            trackingType: AdEventType,
            adUrl: String? = null
        ): Boolean {
            // Impression gathers every impression URL from every entry of every map, skipping null
            // lists. Click takes only the entry keyed by adUrl in each map. Any other type fires
            // nothing and returns false.
            val urls = when (trackingType) {
                AdEventType.Impression -> {
                    adActions
                        .map { it.values.flatMap { it.impressionUrls ?: listOf() } }
                        .flatten()
                }

                AdEventType.Click -> {
                    adActions.mapNotNull { it[adUrl]?.clickUrls }.flatten()
                }

                else -> null
            }

            urls?.forEach { url ->
                AdUrlTracker.track(url, mediaContent)
            }
            return urls?.isNotEmpty() ?: false
        }


    }

}
