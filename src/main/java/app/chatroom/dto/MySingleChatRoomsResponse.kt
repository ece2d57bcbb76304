/*
 * Describes one paginated page of single chat rooms: limit, total pages, current page and total
 * record count, plus that page's room list. The room list is nullable and reassignable while the
 * counters are fixed.
 */
package app.chatroom.dto

import com.google.gson.annotations.SerializedName

data class MySingleChatRoomsResponse(
    @SerializedName("pagination_limit")
    val paginationLimit: Int,
    @SerializedName("total_pages")
    val totalPages: Int,
    @SerializedName("current_page")
    val currentPage: Int,
    @SerializedName("total_records")
    val totalRecords: Int,
    @SerializedName("user_chatrooms")
    var userChatRooms : List<ChatRoomResponse>?
)
{
    override fun toString(): String {
        return "MySingleChatRoomsResponse(paginationLimit=$paginationLimit, totalPages=$totalPages, currentPage=$currentPage, totalRecords=$totalRecords, userChatRooms=$userChatRooms)"
    }
}
