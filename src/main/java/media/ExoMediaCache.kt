/*
 * Builds HLS media sources that read through one shared on-disk cache in the app cache directory,
 * with least-recently-used eviction. The cache is created on the first call and is kept for later
 * calls.
 */
package media

import android.content.Context
import android.net.Uri
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.common.MediaItem
import java.io.File
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache

@UnstableApi
object ExoMediaCache {
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, which is the eviction limit.
     */
    const val MAX_CACHE_BYTES: Long = 50L * 1024L * 1024L
    const val CACHE_DIR_NAME: String = "demo_exo_media"

    private var cache: SimpleCache? = null

    fun createHlsMediaSource(context: Context, uri: Uri): HlsMediaSource {
        // Reuses the stored cache if there is one. Otherwise it creates the cache and stores it,
        // so later calls share the same directory and index.
        val cache = cache ?: SimpleCache(
            File(context.cacheDir, CACHE_DIR_NAME),
            LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES),
            StandaloneDatabaseProvider(context),
        ).also { this.cache = it }

        return HlsMediaSource.Factory(createCacheDataSourceFactory(context, cache)).createMediaSource(MediaItem.fromUri(uri))
    }

    private fun createCacheDataSourceFactory(
        context: Context,
        cache: SimpleCache,
    ): CacheDataSource.Factory {
        val upstream = DefaultDataSource.Factory(context)
        val downstream = FileDataSource.Factory()

            val cacheSinkFactory = CacheDataSink.Factory().setCache(cache)

        // Data missing from the cache is fetched upstream and written into the cache through the
        // sink. Data already cached is read back from the cached files.
        return CacheDataSource.Factory()
            .setCache(cache)
            .setCacheWriteDataSinkFactory(cacheSinkFactory)
            .setCacheReadDataSourceFactory(downstream)
            .setUpstreamDataSourceFactory(upstream)
    }
}
