/*
 * Wraps a list of popular chat rooms, carrying no paging totals.
 */
package app.chat

data class MainPopularChatRoomListEntity(
    val  groupList: List<PopularChatRoomEntity>,
)
