/*
 * Holds one Gson-parsed page of a group chat's messages, with paging counters, group identity, the
 * unread count and an optional notice. The raw `resultType` string is turned into a `ResultType`
 * only when `toResultType` is called.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class ChatDetailsResponse(
    @SerializedName("pagination_limit") var paginationLimit: Int? = null,
    @SerializedName("total_pages") var totalPages: Int? = null,
    @SerializedName("current_page") var currentPage: Int? = null,
    @SerializedName("total_records") var totalRecords: Int? = null,
    @SerializedName("result_type") var resultType: String? = null,
    @SerializedName("current_timestamp") var currentTimestamp: Long? = null,
    @SerializedName("group_id") var groupId: Int? = null,
    @SerializedName("group_name") var groupName: String? = null,
    @SerializedName("room_unique_id") var roomUniqueId: String? = null,
    @SerializedName("group_create_timestamp") var groupCreateTimestamp: Long? = null,
    @SerializedName("last_record") var lastRecord: Boolean? = null,
    @SerializedName("latest_unread_conversation_id") var latestUnreadConversationId: String? = null,
    @SerializedName("unread_msg_count") val unreadMsgCount: Int = 0,
    @SerializedName("message_list") var messageData: List<MessageData> = arrayListOf(),
    @SerializedName("noticeData") var noticeData: NoticeData? = null,
    @SerializedName("show_notice") var showNotice: Boolean = false
) {
    enum class ResultType(val value: String) {
        /**
         * EMPTY matches only a single-space string, so an empty string or null does not map to
         * EMPTY.
         */
        EMPTY(" "), NEXT("next"), PREVIOUS("previous");

        companion object {
            /**
             * Returns the first entry whose value equals the input exactly, or null: "next" gives
             * NEXT, while "Next" or null give null.
             */
            fun fromValue(value: String?) = entries.firstOrNull { it.value == value }
        }
    }

    /**
     * Yields null whenever `resultType` is null or holds an unlisted string.
     */
    fun toResultType() = ResultType.fromValue(resultType)
}
