/*
 * Wraps one page of new chat rooms with paging totals.
 */
package app.chat

data class MainNewChatRoomListEntity(
    val  totalPages: Int,
    val  totalRecords: Int,
    val  groupList: List<NewChatRoomEntity>,
)
