/*
 * Declares suspending queries over the nest_ads_cache table of CacheEntry rows, each finishing
 * through its Continuation. Reads split rows by whether videoQuality is set. fileUrl serves as the
 * key for lookup and deletion, and insert upserts a whole entry.
 */
package app.adcache;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Unit;

import androidx.room.Query;
import androidx.room.Upsert;
import androidx.room.Dao;

import org.jetbrains.annotations.NotNull;

@Dao
public interface ObleRiaCacheDao {
	@Query("SELECT * FROM nest_ads_cache WHERE videoQuality IS NULL")
	Object getWithoutQuality(@NotNull Continuation<? super List<CacheEntry>> continuation);

	@Query("SELECT * FROM nest_ads_cache WHERE videoQuality IS NOT NULL")
	Object getWithQuality(@NotNull Continuation<? super List<CacheEntry>> continuation);

	@Query("SELECT * FROM nest_ads_cache")
	Object getAll(@NotNull Continuation<? super List<CacheEntry>> continuation);

	@Upsert
	Object insert(@NotNull CacheEntry entity, @NotNull Continuation<? super Unit> continuation);

	/**
	 * Resumes with null when no row has that url.
	 */
	@Query("SELECT * FROM nest_ads_cache WHERE fileUrl = :url")
	@Nullable
	Object getByFileUrl(@NotNull String url, @NotNull Continuation<? super CacheEntry> continuation);

	@Query("DELETE FROM nest_ads_cache WHERE fileUrl = :url")
	Object deleteByFileUrl(@NotNull String url, @NotNull Continuation<? super Unit> continuation);

	/**
	 * Returns cached entries that have a quality, least accessed first and, among equal counts,
	 * smallest file first.
	 */
	@Query("SELECT * FROM nest_ads_cache WHERE videoQuality IS NOT NULL AND isCached = 1 ORDER BY accessCount ASC, fileSize ASC")
	Object getCachedSorted(@NotNull Continuation<? super List<CacheEntry>> continuation);

	@Query("DELETE FROM nest_ads_cache")
	Object deleteAll(@NotNull Continuation<? super Unit> continuation);
}
