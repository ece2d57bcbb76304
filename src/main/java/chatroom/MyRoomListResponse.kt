package chatroom

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Only data lacks a default, so Kotlin callers must pass it, even as null; currentTimestamp alone
 * is Long.
 */
data class MyRoomListResponse (
    @SerializedName("user_id") var user_id: Int? = null,
    @SerializedName("current_page") var currentPage: Int? = null,
    @SerializedName("pagination_limit") var paginationLimit: Int? = null,
    @SerializedName("total_pages") var totalPages: Int? = null,
    @SerializedName("total_records") var totalRecords: Int? = null,
    @SerializedName("current_timestamp") var currentTimestamp: Long? = null,
    @SerializedName("user_chatrooms") var userChatrooms: ArrayList<MyRoomList>?
)
