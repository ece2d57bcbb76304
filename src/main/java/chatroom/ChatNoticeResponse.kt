/*
 * Carries one Gson-parsed page of chatroom notices, with its timestamp, page size and total record
 * count.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class ChatNoticeResponse(
    @SerializedName("chatroom_notices") val chatroomNotices: List<NoticeData>,
    @SerializedName("current_timestamp") val currentTimestamp: Long,
    @SerializedName("pagination_limit") val paginationLimit: Int,
    @SerializedName("total_records") val totalRecords: Int
)
