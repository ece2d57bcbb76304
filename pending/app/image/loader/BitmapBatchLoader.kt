/*
 * Lazily builds an OkHttpClient with a disk cache sized from the cache directory's volume. It
 * wraps that client in a Retrofit service and posts finished bitmap batches to the main-thread
 * handler as message 1.
 */
package app.image.loader

import android.graphics.Bitmap
import android.os.Handler
import android.os.StatFs
import batch.BatchResult
import kakao.KakaoApi
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit

internal class BitmapBatchLoader(val mainHandler: Handler) {
    private val clientLazy = lazy {
        val cacheSize = 5242880 // 5 MiB
        val builder = OkHttpClient.Builder()
        val directoryLocation = BitmapCache.cacheDirectory()
        val cacheDirectory = BitmapCache.cacheDirectory()

        // 2% of the disk's total size, kept between 5 MiB and 50 MiB
        val cacheCapacity = try {
            val stat = StatFs(cacheDirectory.absolutePath)
            // Block count times block size is the volume's total capacity, so the 2% rule works
            // from disk size, not free space.
            val availableBytes = stat.blockCountLong * stat.blockSizeLong

            availableBytes / 50
        }
        catch (e: IllegalArgumentException) {
            cacheSize.toLong()
        }

        // Example: a 64 GiB volume gives about 1.3 GiB, which is capped to 50 MiB, and a 100 MiB
        // volume gives 2 MiB, which is raised to 5 MiB.
        val diskCacheSize = Math.max(Math.min(cacheCapacity, 50L * 1024 * 1024), cacheSize.toLong())
        builder.cache(Cache(directoryLocation, diskCacheSize))
        builder.build()
    }

    private val client : OkHttpClient by clientLazy

    /**
     * This initializer reads client during construction, so the lazy client and its cache are
     * built as soon as the loader is created.
     */
    val kakaoApi = Retrofit.Builder()
        .client(client)
        .baseUrl("https://developers.kakao.com/")
        .build()
        .create(KakaoApi::class.java)

    fun postResult(bitmaps: MutableList<Bitmap?>, callback: (MutableList<Bitmap?>) -> Unit) {
        val batchResult = BatchResult(bitmaps, null, callback)

        mainHandler.sendMessage(mainHandler.obtainMessage(1, batchResult))
    }
}
