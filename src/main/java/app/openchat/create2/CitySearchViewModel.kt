/*
 * Searches regions page by page for a text query and keeps a capped list of selected cities for a
 * chat-room creation screen. `getRegionList`, started from `init`, builds a `Pager` whose factory
 * reads `searchQuery` each time it creates a new `RegionSource`. So a changed query only takes
 * effect when paging creates a fresh source. Each `PagingData` is pushed into a `StateFlow` for
 * the UI. Selection lives in a Compose snapshot list compared by `cityId`. `toggleItem` adds or
 * removes cities up to `maxSelectable` and reports each change to analytics for some room types.
 */
package app.openchat.create2

import dagger.hilt.android.lifecycle.HiltViewModel
import app.auth2.UserLocalDataSource
import app.constant.OpenChatConstants
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.util.FileLogger
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import chatroom.FeedListResponseEntity
import chatroom.Region2
import chatroom.SearchRegionResponse
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import javax.inject.Inject
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import openchat.repository.CreateGeneralChatRoomNewRepository

@HiltViewModel
class CitySearchViewModel @Inject constructor(
    private val repository: CreateGeneralChatRoomNewRepository,
    private val userLocalDataSource: UserLocalDataSource
) : ViewModel() {

    /**
     * Starts as empty paging data so collectors have a value before the first page arrives.
     */
    private val _pagingData = MutableStateFlow<PagingData<Region2>>(PagingData.empty())
    val pagingData: StateFlow<PagingData<Region2>>
        get() = _pagingData.asStateFlow()

    val searchQuery: MutableState<String> = mutableStateOf("")

    val selectedItems = mutableStateListOf<Region2>()

    var maxSelectable: Int = 10

    /**
     * True only for the exact empty string; a whitespace-only query gives false here, even though
     * `RegionSource` trims it and returns no results.
     */
    val searchEmptyState: State<Boolean> = derivedStateOf { searchQuery.value.isEmpty() }

    var myFeedAreas: MutableState<List<FeedListResponseEntity.CityDataEntity>?> = mutableStateOf(null)

    init {
        getRegionList()
    }

    suspend fun getMyFeedAreaList(){
        // Stores the response's `data` field, or null when the repository returns null.
        myFeedAreas.value = repository.fetchCitiesByCountryCode(userLocalDataSource.tmsId)?.data
    }

    /**
     * `collectLatest` keeps running for the whole `viewModelScope`, so each call adds another
     * pager and collector writing into the same flow.
     */
    fun getRegionList() = viewModelScope.launch {
        Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                prefetchDistance = 5,
                enablePlaceholders = false,
                initialLoadSize = PAGE_SIZE,
            ),
            pagingSourceFactory = { RegionSource(searchQuery.value) }
        ).flow
            .cachedIn(viewModelScope)  // Paging 캐싱
            .collectLatest { _pagingData.value = it }
    }

    fun isSelected(item: Region2): Boolean =
        selectedItems.any { it.cityId == item.cityId }

    private fun trackCitySelection(
        isSelected: Boolean,
        roomType: OpenChatConstants.RoomType,
        item: Region2
    ) {
        // Events are sent only for GENERAL and TRAVEL_EXPERT rooms; other room types change the
        // selection silently.
        if (roomType != OpenChatConstants.RoomType.GENERAL &&
            roomType != OpenChatConstants.RoomType.TRAVEL_EXPERT
        ) return

        AnalyticsTracker.trackEvent(
            path = "/native/openchat/createcity",
            eventName = ScreenId.OPENCHAT_PIDCITY_CLICK.key,
            params = mapOf(
                "chatType" to roomType.value,
                "clickCity" to item.cityName,
                "clickType" to if (isSelected) "select" else "clear"
            ),
            isFirstOnce = false
        )
    }

    fun toggleItem(
        item: Region2,
        roomType: OpenChatConstants.RoomType,
        showToast: (max: Int) -> Unit
    ) {
        // Matches on cityId, not object equality, and removes the stored instance.
        val existingItem = selectedItems.find { it.cityId == item.cityId }

        if (existingItem != null) {
            selectedItems.remove(existingItem)

            trackCitySelection(false, roomType, item)
        } else {
            // With the default limit of 10 and 10 cities already selected, a new city is not added
            // and the toast receives 10.
            if (selectedItems.count() == maxSelectable) {
                showToast(maxSelectable)
            } else {
                selectedItems.add(item)

                trackCitySelection(true, roomType, item)
            }
        }
    }

    /**
     * Inner class so `load` can reach the outer `repository`.
     */
    inner class RegionSource(
        val key: String
    ) : PagingSource<Int, Region2>() {

        /**
         * The key comes from the page nearest the anchor. A page with prevKey 2 gives 3; the first
         * page has no prevKey, so its nextKey 2 minus 1 gives 1.
         */
        override fun getRefreshKey(state: PagingState<Int, Region2>): Int? {
            val pos = state.anchorPosition ?: return null
            return state.closestPageToPosition(pos)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(pos)?.nextKey?.minus(1)
        }

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Region2> {
            return try {
                val page = params.key ?: INITIAL_PAGE
                val pageSize = params.loadSize
                val data: SearchRegionResponse?

                if (key.trim().isEmpty()) {
                    // A blank query yields one empty page with no keys, so nothing is requested
                    // and paging stops.
                    LoadResult.Page(
                        data = emptyList(),
                        prevKey = null,
                        nextKey = null
                    )
                } else {
                    // A null response or null body is turned into an exception, which the catch
                    // below reports as a load error.
                    data = repository.searchRegions(key, page, pageSize)?.body()
                        ?: throw Exception("data is nothing")

                    LoadResult.Page(
                        data = data.data,
                        prevKey = if (page == INITIAL_PAGE) null else page - 1,
                        nextKey = if (page >= data.totalPages) null else page + 1
                    )
                }
            } catch (e: Exception) {
                // The trace is logged and then the error is returned, so paging shows an error
                // state instead of the exception propagating.
                FileLogger.logTrace(e.stackTraceToString())
                LoadResult.Error(e)
            }
        }
    }

    companion object {
        /**
         * Used for both the initial and later loads, so the first request asks for 20 items like
         * every other page.
         */
        const val PAGE_SIZE = 20
        const val INITIAL_PAGE = 1
    }
}
