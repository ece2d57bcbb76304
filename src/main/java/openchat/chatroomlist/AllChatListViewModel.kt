/*
 * Exposes a paged list of all chat rooms to the Compose UI, shaped by sort, filter and search
 * keyword state. Each call to fetchAllChatRoomAPI cancels the previous collection job and starts a
 * new Pager. That Pager's PageSource fixes sort and filter when it is built but reads the keyword
 * on every load. Collected pages are published through pagingData, and each successful page
 * response also rewrites totalCount. setSortType and setFilterFlag trigger a new fetch,
 * setSearchKeyword only changes state, and applyInitialData seeds keyword and sort once.
 */
package openchat.chatroomlist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import app.chat.AllChatRoomEntity
import app.constant.OpenChatConstants.RoomListSort
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.navigation2.TypedDestination
import app.openchat.gallery.LoadingViewModel
import app.util.FileLogger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import openchat.repository.AllRoomListRepository

@HiltViewModel
class AllChatListViewModel @Inject constructor(
    private val repository: AllRoomListRepository,
) : LoadingViewModel() {

    val sortType = mutableStateOf(RoomListSort.POPULAR)
    val filterFlag = mutableStateOf(false)
    /**
     * Written by the PageSource callback with response.totalRecords on every successful load, so
     * it holds the value from the most recent page response.
     */
    var totalCount = mutableStateOf(0)

    val searchKeyword = mutableStateOf("")

    private val mutablePagingData = MutableStateFlow<PagingData<AllChatRoomEntity>>(PagingData.empty())
    val pagingData: StateFlow<PagingData<AllChatRoomEntity>> = mutablePagingData

    /**
     * Set to true after the first applyInitialData call, so later calls leave the user's sort and
     * keyword untouched.
     */
    private var dataLoaded = false

    private var fetchJob: Job? = null

    fun clearSearchKeyword() {
        searchKeyword.value = ""
    }

    fun fetchAllChatRoomAPI(): Job {
        // Cancelling stops the old collectLatest and the cachedIn cache bound to that coroutine,
        // so only the newest Pager writes to mutablePagingData.
        fetchJob?.cancel()
        return viewModelScope.launch(Dispatchers.IO) {
        // The factory runs on each refresh and captures filterFlag (true becomes 1) and sortType
        // as plain values at that moment. searchKeyword is passed as state instead, so later edits
        // reach loads without a new fetch.
        Pager(
            config = PagingConfig(
                pageSize = PageSource.PAGE_SIZE,
                prefetchDistance = PageSource.PREFETCH_DISTANCE,
                enablePlaceholders = false,
                initialLoadSize = PageSource.PAGE_SIZE
            ),
            pagingSourceFactory = {
                PageSource(
                    repository = repository,
                    filterFlag = if (filterFlag.value) 1 else 0,
                    sort = sortType.value.value,
                    totalCount = { totalCount.value = it },
                    searchKeyword = searchKeyword
                )
            },
        ).flow
            .cachedIn(this)
            .collectLatest { mutablePagingData.value = it }
        }.also { fetchJob = it }
    }

    /**
     * Page keys are 1-based page numbers sent straight to the repository.
     */
    class PageSource(
        val repository: AllRoomListRepository,
        val filterFlag: Int,
        val sort: String,
        val totalCount: (Int) -> Unit,
        val searchKeyword: MutableState<String>
    ) : PagingSource<Int, AllChatRoomEntity>() {
        companion object {
            const val INITIAL_PAGE = 1
            const val PAGE_SIZE = 20
            const val PREFETCH_DISTANCE = 10
        }

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AllChatRoomEntity> {
            return try {
                // A null key means the initial load, which starts at page 1. initialLoadSize
                // equals PAGE_SIZE, so every request asks for 20 rooms.
                val currentPage = params.key ?: INITIAL_PAGE
                val pageSize = params.loadSize

                // 검색 키워드가 설정된 경우에만 necessary 파라미터로 전달
                val keyword = if (searchKeyword.value.isNotEmpty()) {
                    searchKeyword.value
                } else {
                    ""
                }

                val response = repository.getAllChatRoomList(
                    keyword,
                    sort,
                    pageSize,
                    filterFlag.toString(),
                    currentPage
                )

                totalCount(response.totalRecords)

                // Example: with totalPages 3, page 3 gets nextKey null and appending stops, while
                // page 1 gets prevKey null. If totalPages is 0, page 1 already counts as last.
                val isLastPage = currentPage >= response.totalPages
                LoadResult.Page(
                    data = response.groupList,
                    prevKey = if (currentPage == INITIAL_PAGE) null else currentPage - 1,
                    nextKey = if (isLastPage) null else currentPage + 1
                )
            } catch (e: Exception) {
                // Any exception is logged and returned as LoadResult.Error, which Paging surfaces
                // as a load error state for that request.
                FileLogger.logTrace(e.stackTraceToString())
                LoadResult.Error(e)
            }
        }

        /**
         * Refreshes from the page nearest the anchor: prevKey 2 gives page 3, or, with no prevKey,
         * nextKey 2 gives page 1. A null result falls back to INITIAL_PAGE.
         */
        override fun getRefreshKey(state: PagingState<Int, AllChatRoomEntity>): Int? {
            return state.anchorPosition?.let { anchorPosition ->
                val closestPage = state.closestPageToPosition(anchorPosition)
                closestPage?.prevKey?.plus(1) ?: closestPage?.nextKey?.minus(1)
            }
        }
    }

    fun applyInitialData(data: TypedDestination.AllChatListData) {
        // The keyword is set before setSortType because setSortType starts the fetch, so the first
        // Pager already sees the region keyword.
        if (dataLoaded.not()) {
            data.region?.let { region ->
                setSearchKeyword(region.cityName ?: "")
            }
            setSortType(data.sort)
        }
        dataLoaded = true
    }

    fun trackChatRoomClick(item: AllChatRoomEntity) {
        AnalyticsTracker.trackEvent(
            "/native/openchat/chatlist",
            ScreenId.OPENCHAT_LIST_CLICK.key,
            LinkedHashMap<String, Any?>().apply {
                put("cityNm", item.city)
                put("chatRoomTitle", item.roomName)
                put("memberCnt", item.roomUsersCount)
                put("chatType", item.roomType)
                put("chatImg", item.roomImageUrl)
            }
        )
    }

    fun trackLoadChatList() {
        AnalyticsTracker.trackScreen("/native/openchat/chatlist")

        AnalyticsTracker.trackEvent(
            "/native/openchat/chatlist",
            ScreenId.LOAD_OPENCHAT_LIST.key,
            LinkedHashMap<String, Any?>().apply {
                // An empty keyword is reported as the literal text "null".
                put("searchKeyword", searchKeyword.value.ifEmpty { "null" })
            }
        )
    }

    fun trackSearchClick() {
        AnalyticsTracker.trackEvent("/native/openchat/chatlist", ScreenId.OPENCHAT_SEARCH_ClICK.key)
    }

    fun setSortType(type: RoomListSort) {
        sortType.value = type
        // A new sort builds a new Pager, so the list restarts from page 1.
        fetchAllChatRoomAPI()
    }

    fun setFilterFlag(earlyFlagValue: Boolean) {
        filterFlag.value = earlyFlagValue
        fetchAllChatRoomAPI()
    }

    fun setSearchKeyword(keyword: String) {
        // No refetch happens here; the active PageSource picks up the new value on its next load.
        searchKeyword.value = keyword
    }

}
