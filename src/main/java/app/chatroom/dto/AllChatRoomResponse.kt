/*
 * Gson target for one page of room list results.
 */
package app.chatroom.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor, and Gson keeps these
 * defaults for keys missing from the JSON.
 */
data class AllChatRoomResponse(
    @SerializedName("pagination_limit")
    var paginationLimit: Int? = 0,
    @SerializedName("total_pages")
    var totalPages: Int = 0,
    @SerializedName("current_page")
    var currentPage: Int = 0,
    @SerializedName("total_records")
    var totalRecords: Int = 0,
    @SerializedName("group_list")
    var groupList: List<AllChatRoomDto> = emptyList()
)
