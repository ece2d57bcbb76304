/*
 * Keeps an on-device cache in two parts: image bytes are stored as files named after the URL's
 * hash, with database rows tracking access count and times, and video goes through a Media3
 * SimpleCache whose trimming is handed to CustomCacheEvictor. initialize must run before any other
 * member, because it sets every lateinit field and splits the storage budget between the two
 * parts. batch ages the image rows and then asks the evictor to trim video, both at startup and on
 * each activity resume. addResource and updateAccessCount do their database work in background IO
 * coroutines, but getResource reads the file on the caller's thread.
 */
package app.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Environment
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.cache.SimpleCache
import app.adcache.CacheEntry
import com.obleria.sdk.room.ObleRiaCacheDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

@UnstableApi
object CacheManager {
    private lateinit var database: ObleRiaCacheDatabase
    lateinit var cache: SimpleCache
    lateinit var cacheEvictor: CustomCacheEvictor
    private lateinit var videoCacheDir: File
    private var videoCacheLimit: Long = 0L
    private lateinit var imageCacheDir: File
    private var imageCacheLimit: Long = 0L
    /**
     * Set only at the end of initialize, so any later call to initialize returns at the first
     * check.
     */
    var initialized = AtomicBoolean(false)
    /**
     * 150 * 1024 * 1024 = 157,286,400 bytes, the upper bound of the whole cache budget.
     */
    private const val maxCacheBytes: Long = 150 * 1024 * 1024

    /**
     * Reads free space on the external storage directory and is used only to size the budget.
     */
    fun getFreeStorage(): Long {
        return Environment.getExternalStorageDirectory().freeSpace
    }

    // Evicts less-used images until the new data fits; returns false when it still does not fit.
    private suspend fun manage(
        cached: List<CacheEntry>,
        data: ByteArray,
        entry: CacheEntry
    ): Boolean {
        // Only rows accessed less often than the incoming entry can be evicted. With counts 1, 3
        // and 5 and a new count of 4, only the first two qualify.
        val toEvict = cached.filter { it.accessCount < entry.accessCount }
        // The starting size counts every cached row, not just the ones that can be evicted.
        var currentSize = cached.sumOf { it.fileSize }
        if (toEvict.isEmpty()) return false

        // Deletes the least-accessed rows first and stops deleting as soon as the data fits.
        toEvict.sortedBy { it.accessCount }.forEach { item ->
            if (currentSize + data.size > imageCacheLimit) {
                val fileUrl = item.fileUrl
                val evictedFile = File(imageCacheDir, fileUrl.hashCode().toString())
                // A row whose file is already gone is skipped, and its size stays in the total.
                if (evictedFile.exists()) {
                    currentSize -= item.fileSize
                    evictedFile.delete()
                    database.obleRiaCacheDao().deleteByFileUrl(fileUrl)
                }
            }
        }
        return currentSize + data.size <= imageCacheLimit
    }

    fun initialize(context: Context) {
        if (initialized.get()) return
        database = ObleRiaCacheDatabase.getDatabase(context)

        videoCacheDir = File(context.filesDir, ".obleria/videoCache")
        imageCacheDir = File(context.filesDir, ".obleria/imageCache")

        val freeStorage = getFreeStorage()
        // With 100 MB free, the budget is 1% of that, about 1 MB. With 10 GB free, it is capped at
        // 157,286,400 bytes, which gives 117,964,800 bytes for video and 39,321,600 bytes for
        // images.
        val cacheSize =
            (if (freeStorage <= maxCacheBytes) 1 * freeStorage * 0.01 else maxCacheBytes).toLong()
        videoCacheLimit = (cacheSize * 0.75).toLong()
        imageCacheLimit = (cacheSize * 0.25).toLong()

        if (!videoCacheDir.exists()) videoCacheDir.mkdirs()
        if (!imageCacheDir.exists()) imageCacheDir.mkdirs()

        // The evictor enforces only the video share; the image share is enforced by addResource
        // and manage.
        cacheEvictor = CustomCacheEvictor(database, videoCacheLimit)
        cache = SimpleCache(videoCacheDir, cacheEvictor)

        runBlocking {
            withContext(Dispatchers.IO) { batch() }
        }

        val application = context.applicationContext as? Application
        // Because of the initialized guard, these callbacks are registered once, and every
        // activity resume triggers batch.
        application?.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                batch()
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })

        initialized.set(true)
    }

    private suspend fun upsert(
        file: File,
        data: ByteArray,
        entry: CacheEntry
    ) {
        // The row is written before the file, so the row is marked cached even if the write fails.
        entry.isCached = true
        database.obleRiaCacheDao().insert(entry)
        file.writeBytes(data)
    }

    // Drops entries unused for a week, halves the access count of those unused for a day,
    // then lets the evictor trim the video cache.
    fun batch() {
        with(CoroutineScope(Dispatchers.IO)) {
            launch {
                val imageEntries = database.obleRiaCacheDao().getWithoutQuality()

                imageEntries.forEach { entry ->
                    val now = System.currentTimeMillis()
                    val lastAccess = entry.lastAccessTime

                    // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms. The row is deleted whether or not
                    // its file exists.
                    if (lastAccess < now - 7 * 24 * 60 * 60 * 1000) {
                        val file = File(imageCacheDir, entry.fileUrl.hashCode().toString())
                        if (file.exists()) file.delete()
                        database.obleRiaCacheDao()
                            .deleteByFileUrl(entry.fileUrl)
                    } else if (lastAccess < now - 1 * 24 * 60 * 60 * 1000 &&
                        entry.lastBatchTime < now - 1 * 24 * 60 * 60 * 1000
                    ) {
                        // Both checks use 86,400,000 ms, so a row's count is halved at most once a
                        // day, for example from 7 to 3.
                        val file = File(imageCacheDir, entry.fileUrl.hashCode().toString())
                        // A missing file only clears the flag; the row is still saved with its
                        // halved count.
                        if (!file.exists())
                            entry.isCached = false
                        entry.lastBatchTime = now
                        entry.accessCount = (entry.accessCount * 0.5).toInt()
                        database.obleRiaCacheDao().insert(entry)
                    }
                }

                // Rows that have a quality value are passed to the video evictor.
                cacheEvictor.batch(
                    cache,
                    database.obleRiaCacheDao().getWithQuality()
                )
            }
        }
    }

    private suspend fun updateAccessCount(url: String) {
        // An unknown URL creates no row here.
        val entry = database.obleRiaCacheDao().getByFileUrl(url)
        entry?.let {
            it.accessCount++
            it.lastAccessTime = System.currentTimeMillis()
            database.obleRiaCacheDao().insert(it)
        }
    }

    fun addResource(url: String, data: ByteArray) {
        with(CoroutineScope(Dispatchers.IO)) {
            launch {
                // The file name is the URL's hashCode in decimal and may be negative.
                val cacheDirFile = File(imageCacheDir, url.hashCode().toString())
                // Only rows flagged as cached count toward the image budget.
                val cached = database.obleRiaCacheDao().getWithoutQuality().filter { it.isCached }
                var totalSize = cached.sumOf { it.fileSize }

                var entry = database.obleRiaCacheDao().getByFileUrl(url)

                // A new row starts with an access count of 1 and the size of the incoming data.
                if (entry == null) {
                    entry = CacheEntry(
                        url,
                        0,
                        System.currentTimeMillis(),
                        System.currentTimeMillis(),
                        data.size.toLong(),
                        isCached = false
                    )
                    entry.accessCount++
                    entry.lastAccessTime = System.currentTimeMillis()
                }

                when {
                    // An existing file is not rewritten; the row is only flagged and saved.
                    cacheDirFile.exists() -> {
                        entry.isCached = true
                        database.obleRiaCacheDao().insert(entry)
                    }

                    (totalSize + data.size) < imageCacheLimit -> {
                        upsert(cacheDirFile, data, entry)
                    }

                    // If manage returns false, the data is dropped and the row is not saved.
                    manage(cached, data, entry) -> {
                        upsert(cacheDirFile, data, entry)
                    }
                }
            }
        }
    }


    /**
     * The access-count update runs in the background, so it may land after the bytes are returned;
     * a missing file gives null.
     */
    fun getResource(url: String): ByteArray? {
        with(CoroutineScope(Dispatchers.IO)) {
            launch {
                updateAccessCount(url)
            }
        }
        val resourceFile = File(imageCacheDir, url.hashCode().toString())
        return if (resourceFile.exists()) resourceFile.readBytes() else null
    }

    fun clean() {
        imageCacheDir.deleteRecursively()
        videoCacheDir.deleteRecursively()
        runBlocking {
            // runBlocking makes sure every row is deleted before clean returns.
            database.obleRiaCacheDao().deleteAll()
        }
    }
}
