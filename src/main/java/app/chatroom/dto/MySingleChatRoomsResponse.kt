package app.chatroom.dto

import Kc.c_2

/**
 * The pagination counts are non-null Int with no defaults, unlike MainPopularChatRoomListDto; only
 * userChatRooms may be null.
 */
data class MySingleChatRoomsResponse(
    @c_2("pagination_limit")
    val paginationLimit: Int,
    @c_2("total_pages")
    val totalPages: Int,
    @c_2("current_page")
    val currentPage: Int,
    @c_2("total_records")
    val totalRecords: Int,
    @c_2("user_chatrooms")
    var userChatRooms : List<ChatRoomResponse>?
)
{
    override fun toString(): String {
        return "MySingleChatRoomsResponse(paginationLimit=$paginationLimit, totalPages=$totalPages, currentPage=$currentPage, totalRecords=$totalRecords, userChatRooms=$userChatRooms)"
    }
}
