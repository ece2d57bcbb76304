/*
 * Holds the state of a city search screen. Query text drives city search results, a one-off load
 * fills the category lists, and two methods send click analytics. init launches the debounced
 * query handling in viewModelScope, calling searchCities with each keyword it yields and replacing
 * searchResults on success. loadInitData runs on the IO dispatcher and stores both the raw
 * category items and the CityCategory of each CATEGORY-type item.
 */
package citysearch2

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import app.city.CityCategory
import app.city.Place
import app.crm.AnalyticsEvent
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.search.model.PlaceResult
import citysearch.SearchApi
import common.extension.debounce
import app.request.SearchRequest.SearchParams
import javax.inject.Inject
import app.search.model.CategoryType
import app.search.model.SearchCategoryItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CitySearchViewModel @Inject constructor(
    private val citySearchRepository: SearchApi,
) : ViewModel() {

    var categories = mutableStateOf<List<SearchCategoryItem>>(ArrayList())
    /**
     * Starts as null, before any search has succeeded.
     */
    val searchResults = mutableStateOf<List<PlaceResult>?>(null)

    val queryFlow = MutableStateFlow("")
    var selectedCity: String? = null
    val categoryItems = mutableListOf<CityCategory>()

    init {
        // A failed search, including a null response turned into an exception by !!, is swallowed
        // by runCatching and leaves the previous searchResults in place.
        viewModelScope.launch {
            // Search cities for each debounced query
            queryFlow.debounce(300) { keyword ->
                runCatching { citySearchRepository.searchCities(keyword, "NORMAL")!!.data }
                    .onSuccess { searchResults.value = it }
            }
        }
    }

    fun loadInitData(accessType: String?) {
        // Only "productReview" selects SearchParams.UNIT; any other value, including null,
        // requests with no access path.
        val accessPath = if (accessType == "productReview") {
            SearchParams.UNIT
        } else {
            null
        }
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // If this returns null or throws, categories and categoryItems are left unchanged.
                // categoryItems is cleared before being refilled, so a second load replaces the
                // entries.
                citySearchRepository.fetchItems(accessPath)?.let { items ->
                    categories.value = items
                    categoryItems.clear()
                    items.forEach { item ->
                        if (item.type == CategoryType.CATEGORY) {
                            categoryItems.add(item.category)
                        }
                    }
                }
            }

        }
    }

    fun trackCityClick(data: Place, categoryName: String) {
        AnalyticsTracker.track(AnalyticsEvent(ScreenId.CITY_SEARCH.key).apply {
            setPath("/native/city")
            // sequence is zero-based, so sequence 0 is reported as orderNo 1; trackPlaceClick does
            // the same with index.
            put("orderNo", data.sequence + 1)
            put("countryNm", categoryName)
            // Here the place-type label comes from comparing placeType with "SINGLE", while
            // trackPlaceClick chooses it from the group flag.
            put("placeType", if (data.placeType == "SINGLE") "단일지역" else "그룹지역")
            put("placeId", data.placeId)
            put("placeNm", data.placeName)
            put("hntPlaceCd", data.hntCityCode)
        })
    }

    fun trackPlaceClick(data: PlaceResult) {
        AnalyticsTracker.track(AnalyticsEvent(ScreenId.CITY_SEARCH.key).apply {
            setPath("/native/city")
            put("orderNo", data.index + 1)
            put("countryNm", data.countryName)
            put("placeType", if (data.group) "그룹지역" else "단일지역")
            put("placeId", data.placeId)
            put("placeNm", data.placeName)
            put("hntPlaceCd", data.hntAreaCode)
        })
    }
}
