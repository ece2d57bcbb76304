package app.adcache

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached ad file, keyed by its URL. videoQuality null and non-null rows are the two halves
 * ObleRiaCacheDao's getWithoutQuality and getWithQuality return.
 */
@Entity(tableName = "nest_ads_cache")
data class CacheEntry(
    @PrimaryKey
    val fileUrl: String,
    var accessCount: Int,
    var lastAccessTime: Long,
    var lastBatchTime: Long,
    var fileSize: Long,
    val videoQuality: Int? = null,
    var isCached: Boolean = false
)
