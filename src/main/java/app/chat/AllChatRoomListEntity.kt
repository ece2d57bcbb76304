/*
 * Wraps one page of chat rooms together with paging totals.
 */
package app.chat

data class AllChatRoomListEntity(
    val  totalPages: Int,
    val  totalRecords: Int,
    val  groupList: List<AllChatRoomEntity>,
)
