/*
 * Mutable Gson-mapped page of new chat rooms; counts default to 0, the list to an empty ArrayList
 * and the timestamp to null, while explicit JSON nulls still override these.
 */
package app.chatroom.dto

import com.google.gson.annotations.SerializedName

data class MainNewChatRoomListDto(
    @SerializedName("pagination_limit")
    var pagination_limit: Int? = 0,

    @SerializedName("total_pages")
    var total_pages: Int? = 0,

    @SerializedName("current_page")
    var current_page: Int? = 0,

    @SerializedName("total_records")
    var total_records: Int? = 0,

    @SerializedName("current_timestamp")
    var currentTimestamp: Long? = null,

    @SerializedName("group_list")
    var group_list: List<NewChatRoomDto?>? = ArrayList()
)
