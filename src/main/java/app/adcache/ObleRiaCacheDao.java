package app.adcache;

import Go.l_2;

import java.util.List;

import kotlin.Unit;

import m6.b0_2;
import m6.b1_2;
import m6.n_2;

import org.jetbrains.annotations.NotNull;

@n_2
public interface ObleRiaCacheDao {
	/**
	 * This query and getWithQuality split the table: every row falls in exactly one of them.
	 */
	@b0_2("SELECT * FROM nest_ads_cache WHERE videoQuality IS NULL")
	@l_2
	Object getWithoutQuality(@NotNull Gk.c_2<? super List<CacheEntry>> continuation);

	@b0_2("SELECT * FROM nest_ads_cache WHERE videoQuality IS NOT NULL")
	@l_2
	Object getWithQuality(@NotNull Gk.c_2<? super List<CacheEntry>> continuation);

	@b0_2("SELECT * FROM nest_ads_cache")
	@l_2
	Object getAll(@NotNull Gk.c_2<? super List<CacheEntry>> continuation);

	@b1_2
	@l_2
	Object insert(@NotNull CacheEntry entity, @NotNull Gk.c_2<? super Unit> continuation);

	@b0_2("SELECT * FROM nest_ads_cache WHERE fileUrl = :url")
	@l_2
	Object getByFileUrl(@NotNull String url, @NotNull Gk.c_2<? super CacheEntry> continuation);

	@b0_2("DELETE FROM nest_ads_cache WHERE fileUrl = :url")
	@l_2
	Object deleteByFileUrl(@NotNull String url, @NotNull Gk.c_2<? super Unit> continuation);

	/**
	 * Only cached rows with a quality, least-accessed first, ties broken by smaller fileSize.
	 * Example: accessCount 1 sorts before 3 whatever their sizes.
	 */
	@b0_2("SELECT * FROM nest_ads_cache WHERE videoQuality IS NOT NULL AND isCached = 1 ORDER BY accessCount ASC, fileSize ASC")
	@l_2
	Object getCachedSorted(@NotNull Gk.c_2<? super List<CacheEntry>> continuation);

	@b0_2("DELETE FROM nest_ads_cache")
	@l_2
	Object deleteAll(@NotNull Gk.c_2<? super Unit> continuation);
}
