/*
 * Pages through a chatroom's media and flattens each page into a list for a grid screen.
 * initialize fetches the first page once, and loadMore fetches further pages, guarded by
 * loadingMore. Each day's media becomes a header entry followed by rows of up to three
 * conversations, with the last row of the day marked. Failed requests set errorState for a dialog,
 * and an invalid session starts a refresh instead of a request.
 */
package app.chatroom2

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.refresh.DialogData
import app.repository.AuthApi
import chatroom.ChatroomMedia
import chatroom.Conversation
import chatroom.ErrorModel
import common.extension.fromJson
import com.cylevo.dotcom.ResourceIds
import dagger.hilt.android.lifecycle.HiltViewModel
import event2.HanaEvent
import javax.inject.Inject
import kotlinx.coroutines.launch
import openchat.repository.MediaListRepository

@HiltViewModel
class MediaListViewModel @Inject constructor(
    private val repository: MediaListRepository,
    private val authUserRepository: AuthApi
) : ViewModel() {
    companion object {
        /**
         * Sent as the page size, and loadMore fetches further pages only when totalCount exceeds
         * it.
         */
        const val PAGE_SIZE: Int = 5
    }
    enum class LoadState { DEFAULT, NO_DATA }

    /**
     * Set by loadMore and cleared when fetchMediaPage finishes, whatever its outcome.
     */
    private var loadingMore: Boolean = false
    private var initialized: Boolean = false
    /**
     * Sent with every request; only the first initialize call sets it.
     */
    var startPage: Int = 0
    /**
     * Page number of the next request; it advances only when a response body arrives.
     */
    private var nextPage: Int = 1
    /**
     * Each entry is (date, row, lastRowOfDay): a header has a date, a null row and false, and a
     * row has a null date.
     */
    var groupedItems: SnapshotStateList<Triple<String?, List<Conversation>?, Boolean>> = mutableStateListOf()
    var loadState = mutableStateOf<LoadState>(LoadState.DEFAULT)
    val totalCount = mutableIntStateOf(0)
    val loadedCount = mutableIntStateOf(0)
    val errorState = mutableStateOf<DialogData?>(null)

    /**
     * For 2 blocks this adds the header, then (null, b0, false) and (null, b1, true).
     */
    private fun addGroup(date: String, blocks: List<List<Conversation>>) {
        groupedItems.add(Triple(date, null, false))
        blocks.forEachIndexed { index, block ->
            groupedItems.add(Triple(null, block, (index + 1 == blocks.size)))
        }
    }

    private fun addMediaByDate(dataList: ArrayList<ChatroomMedia>) {
        dataList.forEach { item ->
            val date = "${item.getDate()}"
            val size = item.getConversationList().size
            val groupedBlocks = ArrayList<List<Conversation>>()
            var start = 0
            // split the conversations into rows of 3
            while (start < size) {
                // For 7 conversations the rows are [0,3), [3,6) and [6,7); each row is a subList
                // view of the conversation list.
                val end = (start + 3).takeIf { it <= size } ?: size
                groupedBlocks.add(item.getConversationList().subList(start, end))
                start += 3
            }
            addGroup(date, groupedBlocks)
        }
    }
    private fun fetchMediaPage() {
        viewModelScope.launch {
            // Nothing is requested, but loadingMore is cleared so a later loadMore can run.
            if(!authUserRepository.isSessionValid()){
                HanaEvent.moveToMainRefresh()
                loadingMore = false
                return@launch
            }
            // fetch MediaPage
            val repoResponse = repository.getSingleGalleryMediaList(nextPage, PAGE_SIZE, startPage)
            if (repoResponse?.isSuccessful == true) {
                repoResponse.body()?.let { response ->
                    if (response.chatroomMedias.isEmpty()) {
                        setLoadStateValue(LoadState.NO_DATA)
                    } else {
                        addMediaByDate(response.chatroomMedias)
                    }
                    totalCount.intValue = response.totalRecords ?: 0
                    // loadedCount holds totalPages. With 3 pages, after page 3 nextPage is 4 and
                    // loadMore sees 3 + 1 == 4, so it stops fetching.
                    loadedCount.intValue = response.totalPages ?: 0
                    nextPage += 1
                }
            } else if (repoResponse?.errorBody() != null) {
                val error = repoResponse.errorBody()!!
                val errorString = error.string()
                // A parsed error shows its message with the HTTP code, for example "... (400)"; an
                // unparsable body falls back to the generic message.
                val errorModel = errorString.fromJson(ErrorModel::class.java)

                errorState.value = if (errorModel != null) DialogData(
                    message = "${errorModel.errorMessageValue} (${repoResponse.code()})"
                ) else DialogData(messageRes = ResourceIds.StringIds.common_error_message)
            } else {
                // A null response, or a failure with no error body, shows the generic message.
                errorState.value = DialogData(messageRes = ResourceIds.StringIds.common_error_message)
            }
            loadingMore = false
        }
    }

    fun initialize(firstPage: Int) {
        // Later calls are ignored, including their firstPage.
        if (!initialized) {
            startPage = firstPage
            fetchMediaPage()
            initialized = true
        }
    }

    fun loadMore() {
        if (loadingMore) return
        loadingMore = true
        if (totalCount.intValue > PAGE_SIZE) {
            if ((loadedCount.intValue + 1) != nextPage) {
                fetchMediaPage()
            }
        }
    }

    fun openContentsList() {
        AnalyticsTracker.trackScreen("/native/openchat/contentslist")
        // Sends the screen view and an event under the same path.
        AnalyticsTracker.trackEvent("/native/openchat/contentslist", ScreenId.LOAD_OPENCHAT_ROOM.key)
    }

    private fun setLoadStateValue(state: LoadState) {
        loadState.value = state
    }

    /** The kinds of entry in groupedItems, as the media list screen tells them apart. */
    object GalleryItem {
        const val TYPE_HEADER = 0
        const val TYPE_ROW = 1
        const val TYPE_NEW = 2
    }
}
