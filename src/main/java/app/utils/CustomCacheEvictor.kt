package app.utils

import app.adcache.CacheEntry
import com.obleria.sdk.room.ObleRiaCacheDatabase
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.runBlocking
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheEvictor
import androidx.media3.datasource.cache.CacheSpan

@UnstableApi
class CustomCacheEvictor(
    private val database: ObleRiaCacheDatabase,
    private val maxBytes: Long
) : CacheEvictor {
    private var currentBytes: AtomicLong = AtomicLong(0)


    // Called when a file for the given key starts being written; nothing to do here.
    override fun onStartFile(cache: Cache, key: String, position: Long, length: Long) {
    }

    // Span removed from the cache: its bytes no longer count.
    override fun onSpanRemoved(cache: Cache, span: CacheSpan) {
        currentBytes.addAndGet(-span.length)
    }

    // Span added to the cache: record it and evict if over the limit.
    override fun onSpanAdded(cache: Cache, span: CacheSpan) {
        // Blocks the calling thread until the database work finishes, since this callback cannot
        // suspend.
        runBlocking {
            // A missing entry starts with access count 1, size 0 and video quality 1.
            val currentCache = findEntry(span.key) ?: CacheEntry(
                fileUrl = span.key!!,
                accessCount = 1,
                lastBatchTime = span.lastTouchTimestamp,
                lastAccessTime = span.lastTouchTimestamp,
                fileSize = 0,
                videoQuality = 1
            )
            // Length accumulates only while span.position equals the stored length: stored 100, span.position
            // 100, span.length 50 gives 150; any other span.position restarts the count, giving 50.
            if (currentCache.fileSize != span.position) {
                currentCache.fileSize = 0
            }
            currentBytes.addAndGet(span.length)
            currentCache.fileSize += span.length
            // A span that does not start at 0 for an entry that is not fully cached is dropped
            if (span.position != 0L && !currentCache.isCached) {
                cache.removeResource(span.key)
                cache.removeSpan(span)
                saveEntry(currentCache)
                return@runBlocking
            }
            currentCache.isCached = true
            saveEntry(currentCache)
            // Eviction is skipped when span.length is exactly 5242880.
            if (span.length != 5242880L) {
                evictCaches(cache, currentCache)
            }
        }
    }

    override fun onSpanTouched(cache: Cache, oldSpan: CacheSpan, newSpan: CacheSpan) {}

    override fun requiresCacheSpanTouches() = false


    // Cache initialized: load the total stored size from the database.
    override fun onCacheInitialized() {
        runBlocking {
            // Replaces any running total with the sum of stored lengths.
            currentBytes.set(database.obleRiaCacheDao().getCachedSorted().sumOf { it.fileSize })
        }
    }

    internal suspend fun batch(
        cache: Cache,
        entries: List<CacheEntry>,
    ) {
        val oneWeekMillis = 604800000L
        val half = 86400000L
        for (entry in entries) {
            val now = nowMillis()
            when {
                // More than 7 days since last access → fully evict
                entry.lastAccessTime < now - oneWeekMillis -> {
                    for (span in cache.getCachedSpans(entry.fileUrl)) {
                        cache.removeSpan(span)
                    }
                    // The row is deleted whether or not a span was found.
                    removeEntry(entry.fileUrl)
                }

                // More than 1 day → reduce score
                entry.lastAccessTime < now - half -> {
                    val span = cache.getCachedSpans(entry.fileUrl).firstOrNull()
                    // With no span left the entry is no longer full, so a later span with nonzero
                    // position for it is dropped in onSpanAdded.
                    if (span == null) {
                        entry.isCached = false
                    }
                    // The access time is reset, so the score halves at most once a day and the
                    // seven-day removal counts from now.
                    entry.lastAccessTime = now
                    // Integer halving: score 5 becomes 2, then 1, then 0.
                    entry.accessCount /= 2
                    saveEntry(entry)
                }
            }
        }
    }

    suspend fun removeEntry(fileUrl: String) {
        database.obleRiaCacheDao().deleteByFileUrl(fileUrl)
    }

    fun evictCache(cache: Cache, obleRiaCache: CacheEntry) {
        for (span in cache.getCachedSpans(obleRiaCache.fileUrl)) {
            cache.removeSpan(span)
        }
        obleRiaCache.isCached = false
        runBlocking {
            saveEntry(obleRiaCache)
        }
    }

    private suspend fun evictCaches(cache: Cache, obleRiaCache: CacheEntry) {
        if (currentBytes.get() <= maxBytes) return
        val lowerScoreEntries = database.obleRiaCacheDao().getCachedSorted()
            .filter { it.accessCount < obleRiaCache.accessCount }
        // Lower-score entries are evicted only if together they hold at least this entry's length;
        // otherwise this entry is evicted itself.
        if (lowerScoreEntries.isNotEmpty() && lowerScoreEntries.sumOf { it.fileSize } >= obleRiaCache.fileSize) {
            for (entry in lowerScoreEntries) {
                // Stops once the total is within maxBytes, so the remaining entries keep their
                // data.
                if (currentBytes.get() <= maxBytes) return
                cache.removeResource(entry.fileUrl)
                for (span in cache.getCachedSpans(entry.fileUrl)) {
                    cache.removeSpan(span)
                }
                entry.isCached = false
                saveEntry(entry)
            }
        } else {
            cache.removeResource(obleRiaCache.fileUrl)
            for (span in cache.getCachedSpans(obleRiaCache.fileUrl)) {
                cache.removeSpan(span)
            }
            obleRiaCache.isCached = false
            saveEntry(obleRiaCache)
        }
    }

    suspend fun findEntry(fileUrl: String): CacheEntry? {
        return database.obleRiaCacheDao().getByFileUrl(fileUrl)
    }

    fun nowMillis(): Long {
        return System.currentTimeMillis()
    }

    suspend fun saveEntry(entry: CacheEntry) {
        database.obleRiaCacheDao().insert(entry)
    }
}
