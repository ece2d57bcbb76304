package app.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

/** Loads an ad image: from the ad SDK's image cache (CacheManager) when it holds it, else from the network. */
object ImageLoader {
    /** The image at [url], or null when it cannot be fetched or decoded. A fetched image is cached. */
    suspend fun loadDrawableFromUrl(context: Context, url: String): Drawable? = withContext(AdDispatchers.io) {
        try {
            val cacheReady = CacheManager.initialized.get()
            val bytes = (if (cacheReady) CacheManager.getResource(url) else null) ?: download(url)?.also {
                if (cacheReady) CacheManager.addResource(url, it)
            }
            bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                ?.let { BitmapDrawable(context.resources, it) }
        } catch (e: Exception) {
            app.util.FileLogger.logInfo("ad image not loaded $url: ${e.message}")
            null
        }
    }

    private fun download(url: String): ByteArray? {
        val connection = URL(url).openConnection() as HttpURLConnection
        return try {
            connection.connectTimeout = 5_000
            connection.readTimeout = 5_000
            if (connection.responseCode == HttpURLConnection.HTTP_OK) connection.inputStream.use { it.readBytes() } else null
        } finally {
            connection.disconnect()
        }
    }
}
