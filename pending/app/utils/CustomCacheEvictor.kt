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
internal class CustomCacheEvictor(
    private val database: ObleRiaCacheDatabase,
    private val maxBytes: Long
) : CacheEvictor {
    private var currentBytes: AtomicLong = AtomicLong(0)


    // Called when a file for the given key starts being written; nothing to do here.
    override fun d(cache: Cache, key: String, position: Long, length: Long) {
    }

    // Span removed from the cache: its bytes no longer count.
    override fun b(cache: Cache, span: CacheSpan) {
        currentBytes.addAndGet(-span.d)
    }

    // Span added to the cache: record it and evict if over the limit.
    override fun e(cache: Cache, span: CacheSpan) {
        // Blocks the calling thread until the database work finishes, since this callback cannot
        // suspend.
        runBlocking {
            // A missing entry starts with score 1, length 0 and version 1.
            val currentCache = findEntry(span.b) ?: CacheEntry(
                fileUrl = span.b!!,
                score = 1,
                updatedAtInMillis = span.g,
                lastAccessTime = span.g,
                length = 0,
                version = 1
            )
            // Length accumulates only while span.c equals the stored length: stored 100, span.c
            // 100, span.d 50 gives 150; any other span.c restarts the count, giving 50.
            if (currentCache.length != span.c) {
                currentCache.length = 0
            }
            currentBytes.addAndGet(span.d)
            currentCache.length += span.d
            // A span that does not start at 0 for an entry that is not fully cached is dropped
            if (span.c != 0L && !currentCache.isFull) {
                cache.o(span.b)
                cache.j(span)
                saveEntry(currentCache)
                return@runBlocking
            }
            currentCache.isFull = true
            saveEntry(currentCache)
            // Eviction is skipped when span.d is exactly 5242880.
            if (span.d != 5242880L) {
                evictCaches(cache, currentCache)
            }
        }
    }

    override fun a(cache: Cache, oldSpan: CacheSpan, newSpan: CacheSpan) {}

    override fun c() = false


    // Cache initialized: load the total stored size from the database.
    override fun f() {
        runBlocking {
            // Replaces any running total with the sum of stored lengths.
            currentBytes.set(database.obleRiaCacheDao.getCachedSorted().sumOf { it.length })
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
                    val span = cache.r(entry.fileUrl).firstOrNull()
                    if (span != null) {
                        currentBytes.addAndGet(-entry.length)
                        cache.j(span)
                    }
                    // The row is deleted whether or not a span was found.
                    removeEntry(entry.fileUrl)
                }

                // More than 1 day → reduce score
                entry.lastAccessTime < now - half -> {
                    val span = cache.r(entry.fileUrl).firstOrNull()
                    // With no span left the entry is no longer full, so a later span with nonzero
                    // c for it is dropped in e.
                    if (span == null) {
                        entry.isFull = false
                    }
                    // The access time is reset, so the score halves at most once a day and the
                    // seven-day removal counts from now.
                    entry.lastAccessTime = now
                    // Integer halving: score 5 becomes 2, then 1, then 0.
                    entry.score /= 2
                    saveEntry(entry)
                }
            }
        }
    }

    suspend fun removeEntry(fileUrl: String) {
        database.obleRiaCacheDao.deleteByFileUrl(fileUrl)
    }

    fun evictCache(cache: Cache, obleRiaCache: CacheEntry) {
        for (span in cache.r(obleRiaCache.fileUrl)) {
            cache.j(span)
        }
        obleRiaCache.isFull = false
        runBlocking {
            saveEntry(obleRiaCache)
        }
    }

    private suspend fun evictCaches(cache: Cache, obleRiaCache: CacheEntry) {
        if (currentBytes.get() <= maxBytes) return
        val lowerScoreEntries = database.obleRiaCacheDao.getCachedSorted()
            .filter { it.score < obleRiaCache.score }
        // Lower-score entries are evicted only if together they hold at least this entry's length;
        // otherwise this entry is evicted itself.
        if (lowerScoreEntries.isNotEmpty() && lowerScoreEntries.sumOf { it.length } >= obleRiaCache.length) {
            for (entry in lowerScoreEntries) {
                // Stops once the total is within maxBytes, so the remaining entries keep their
                // data.
                if (currentBytes.get() <= maxBytes) return
                cache.o(entry.fileUrl)
                for (span in cache.r(entry.fileUrl)) {
                    cache.j(span)
                }
                entry.isFull = false
                saveEntry(entry)
            }
        } else {
            cache.o(obleRiaCache.fileUrl)
            for (span in cache.r(obleRiaCache.fileUrl)) {
                cache.j(span)
            }
            obleRiaCache.isFull = false
            saveEntry(obleRiaCache)
        }
    }

    suspend fun findEntry(fileUrl: String): CacheEntry? {
        return database.obleRiaCacheDao.getByFileUrl(fileUrl)
    }

    fun nowMillis(): Long {
        return System.currentTimeMillis()
    }

    suspend fun saveEntry(entry: CacheEntry) {
        database.obleRiaCacheDao.insert(entry)
    }
}
