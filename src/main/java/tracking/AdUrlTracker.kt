package tracking

import ads.MediaContentResponse
import app.util.FileLogger
import app.utils.AdDispatchers
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL

/** Sends an ad's tracking URLs (impression, click, video progress): a GET each, in the background. */
object AdUrlTracker {
    /**
     * Fires [url] once per [mediaContent]: a URL already in its firedUrls is not sent again. A
     * failed send is only logged, with the [placementCode] when there is one.
     */
    fun track(url: String, mediaContent: MediaContentResponse?, placementCode: String? = null) {
        if (mediaContent != null && !mediaContent.firedUrls.add(url)) return
        AdDispatchers.scope.launch(AdDispatchers.io) {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.connectTimeout = 5_000
                    connection.readTimeout = 5_000
                    connection.responseCode
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                FileLogger.logInfo("ad tracking failed ${placementCode.orEmpty()} $url: ${e.message}")
            }
        }
    }
}
