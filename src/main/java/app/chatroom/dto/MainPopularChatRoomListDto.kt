/*
 * Holds one page of popular chat rooms read by Gson from snake_case JSON keys: paging counters,
 * search bar text, a server timestamp and the group list, all nullable with defaults.
 */
package app.chatroom.dto

import com.google.gson.annotations.SerializedName

data class MainPopularChatRoomListDto(
    @SerializedName("pagination_limit")
    var paginationLimit: Int? = 0,
    @SerializedName("total_pages")
    var totalPages: Int? = 0,
    @SerializedName("current_page")
    var currentPage: Int? = 0,
    @SerializedName("total_records")
    var totalRecords: Int? = 0,
    @SerializedName("search_bar_text")
    var searchBarText: String? = "",
    @SerializedName("current_timestamp")
    var currentTimestamp: Long?=null,
    @SerializedName("group_list")
    var groupList: List<PopularChatRoomDto>? = ArrayList<PopularChatRoomDto>()
) {
    /**
     * Labels most values with their JSON key names rather than property names; only
     * currentTimestamp keeps its Kotlin name.
     */
    override fun toString(): String {
        return "MainPopularChatRoomListDto(pagination_limit=$paginationLimit, total_pages=$totalPages, current_page=$currentPage, total_records=$totalRecords, search_bar_text=$searchBarText, currentTimestamp=$currentTimestamp, group_list=$groupList)"
    }
}
