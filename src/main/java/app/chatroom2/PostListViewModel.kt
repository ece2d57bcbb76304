/*
 * Pages a room's notices and lets the screen hide chosen ones. init copies the destination data
 * once, then builds noticeList by combining the cached notice flow with selectedIds, so each
 * selectId call re-emits the current pages minus selected notices without reloading them.
 */
package app.chatroom2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import dagger.hilt.android.lifecycle.HiltViewModel
import app.navigation2.TypedDestination
import chatroom.MyRoomDetails
import chatroom.NoticeData
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import openchat.repository.PostListRepository

@HiltViewModel
class PostListViewModel @Inject constructor(private val postListRepository: PostListRepository) : ViewModel(){
    var initialized = false
    var room : MyRoomDetails? = null
    var isOpen : Boolean = false
    var userId :Long = 0
    lateinit var noticeList: Flow<PagingData<NoticeData>>

    fun init(data : TypedDestination.PostListData){
        // Only the first call takes effect; later calls keep the first room and flow.
        if(!initialized){
            room = data.roomData
            isOpen = data.isOwner
            userId = data.showingNoticeId
            viewModelScope.launch {
                // With no room, notices are requested for id 0.
                val notices = postListRepository.observeNotices(
                    room?.id ?: 0
                ).cachedIn(viewModelScope)

               // hide notices whose id has been selected
               noticeList = combine(notices, selectedIds) { items, ids ->
                    items.filter { !ids.contains(it.noticeId) }
                }

            }
            // Runs only while false, so this sets it true.
            initialized = !initialized
        }
    }

    private val selectedIds = MutableStateFlow<Set<Long>>(emptySet())

    fun selectId(id: Long){
        // Adding an id already present leaves the set unchanged.
        selectedIds.update {set->
            set + id
        }
    }
}
