package domain

import search3.AutoCompleteKeywordEntity
import search3.PopularKeywordAllEntity
import search3.RecommendProductEntity
import search3.RecommendedExhibitionsEntity
import search3.RecommendedSearchWordEntity
import search3.SearchHomeEntity

/**
 * The search home: banners, keywords, recommendations, autocomplete and the recent searches kept on the device.
 */
interface SearchHomeRepository {
    suspend fun getRecommendedExhibitions(): RecommendedExhibitionsEntity?

    suspend fun getRecommendProduct(prevProdType: String, refreshCnt: Int): RecommendProductEntity?

    suspend fun getRecommendedSearchWord(): RecommendedSearchWordEntity?

    suspend fun getSearchHome(): SearchHomeEntity?

    suspend fun getPopularKeywordAll(): PopularKeywordAllEntity?

    suspend fun clearAllRecentSearches()

    suspend fun insertRecentSearches(keywords: List<String>)

    suspend fun getSearchAutoComplete(keyword: String): AutoCompleteKeywordEntity?

    suspend fun deleteRecentSearch(keyword: String)

    /** The kept recent search keywords, the most recently searched first. */
    suspend fun getRecentSearches(): List<String>
}
