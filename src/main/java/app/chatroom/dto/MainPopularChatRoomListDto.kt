package app.chatroom.dto

import Kc.c_2

data class MainPopularChatRoomListDto(
    @c_2("pagination_limit")
    var paginationLimit: Int? = 0,
    @c_2("total_pages")
    var totalPages: Int? = 0,
    @c_2("current_page")
    var currentPage: Int? = 0,
    @c_2("total_records")
    var totalRecords: Int? = 0,
    @c_2("search_bar_text")
    var searchBarText: String? = "",
    @c_2("current_timestamp")
    var currentTimestamp: Long?=null,
    @c_2("group_list")
    var groupList: List<PopularChatRoomDto>? = ArrayList<PopularChatRoomDto>()
) {
    /**
     * Labels follow the JSON key names, except currentTimestamp, which keeps its property name.
     */
    override fun toString(): String {
        return "MainPopularChatRoomListDto(pagination_limit=$paginationLimit, total_pages=$totalPages, current_page=$currentPage, total_records=$totalRecords, search_bar_text=$searchBarText, currentTimestamp=$currentTimestamp, group_list=$groupList)"
    }
}
