/*
 * Opens one HTTP connection per call and returns it already connected. The URL sets the target,
 * isPost picks the method, and the constructor's timeouts apply to both connecting and reading.
 */
package network

import java.net.HttpURLConnection
import java.net.URL

/** Opens the ad server connection; the caller reads the answer and disconnects. */
interface HttpConnector {
    fun connect(url: String, isPost: Boolean): HttpURLConnection
}

class DefaultHttpConnector(
    private val connectTimeoutMillis: Int = 5_000,
    private val readTimeoutMillis: Int = 5_000,
) : HttpConnector {
    override fun connect(url: String, isPost: Boolean): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = if (isPost) "POST" else "GET"
            connectTimeout = connectTimeoutMillis
            readTimeout = readTimeoutMillis
            setRequestProperty("Accept", "application/json")
            doInput = true
            // This runs inside apply, so a failed connection throws here rather than at the
            // caller's first read.
            connect()
        }
}
