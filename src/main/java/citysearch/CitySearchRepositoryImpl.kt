/*
 * Loads city search categories and keyword results through a lazily obtained TravelApiService and
 * turns category data into flat list rows. fetchItems keeps the last non-empty response in
 * lastResult, tagged with the parameters it was fetched for. A repeat call with equal parameters
 * rebuilds rows from that response without a network request.
 */
package citysearch

import api.TravelApiService
import app.city.CityCategory
import app.city.CitySearchData
import app.di.NetworkModule
import dagger.Lazy
import app.request.SearchRequest
import app.search.model.CategoryType
import app.search.model.SearchCategoryItem
import app.search.model.CityResult
import javax.inject.Inject

class CitySearchRepositoryImpl @Inject constructor(
    @NetworkModule.GatewayQualifier
    private val apiService: Lazy<TravelApiService>
) : SearchApi {

    private var lastResult: CitySearchData? = null

    override suspend fun fetchItems(searchParams: SearchRequest.SearchParams?): List<SearchCategoryItem> {
        // Reuse the last response when it was loaded for the same parameters
        val cached = lastResult?.takeIf { it.searchInfo == searchParams }
        if (cached != null) {
            return buildSearchItems(cached.data)
        }
        // Null params send an empty query map, and such a response is cached under null, so a
        // later null call matches it.
        val queryMap = searchParams?.let {
            hashMapOf<String, Any>("placeType" to it.value, "isCustomCobrand" to false)
        } ?: hashMapOf()
        val response = apiService.get().getCategories(queryMap)
        val items = buildSearchItems(response.data)
        // Only non-empty results are cached
        if (items.isNotEmpty()) {
            // apply tags the response object itself with its parameters before it is stored.
            lastResult = response.apply { searchInfo = searchParams }
        }
        return items
    }

    override suspend fun searchCities(keyword: String, partnerSiteType: String): CityResult {
        val request = hashMapOf(
            "keyword" to keyword,
            "partnerSiteType" to partnerSiteType
        )
        return apiService.get().getSearchArea(request)
    }

    fun buildSearchItems(data: List<CityCategory>?): List<SearchCategoryItem> {
        val items = mutableListOf<SearchCategoryItem>()
        // Null data or categories without places add no rows, so fetchItems then skips caching.
        data?.forEach { category ->
            if (category.places.isNotEmpty()) {
                items += SearchCategoryItem(CategoryType.CATEGORY, category, null, null)
                // Places are shown two per row
                category.places.chunked(2).forEach { group ->
                    items += SearchCategoryItem(CategoryType.CITY, category, group.getOrNull(0), group.getOrNull(1))
                }
            }
        }
        return items
    }
}
