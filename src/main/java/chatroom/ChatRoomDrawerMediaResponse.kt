/*
 * Holds one page of chat room media as decoded by Gson, together with the paging counters that
 * describe where that page sits in the full result. All fields are private, so the getters and
 * setters are the only way to read or change them.
 */
package chatroom

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * The empty-list default for chatroomMedias applies only when Kotlin code builds the object and
 * leaves that argument out.
 */
data class ChatRoomDrawerMediaResponse (
    @SerializedName("pagination_limit") private var paginationLimit: Int,
    @SerializedName("total_pages") private var totalPages: Int,
    @SerializedName("current_page") private var currentPage: Int,
    @SerializedName("total_records") private var totalRecords: Int,
    @SerializedName("chatroom_medias") private var chatroomMedias: ArrayList<ChatRoomMediaData> = ArrayList<ChatRoomMediaData>()
) {
    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this response.
     */
    fun getChatroomMediaList(): ArrayList<ChatRoomMediaData> {
        return this.chatroomMedias
    }

    fun getPaginationLimitValue(): Int {
        return this.paginationLimit
    }

    fun getTotalPagesValue(): Int {
        return this.totalPages
    }

    fun getCurrentPageNumber(): Int {
        return this.currentPage
    }

    fun getTotalRecordsValue(): Int {
        return this.totalRecords
    }

    /**
     * Replaces the stored reference outright; the previous list is neither copied nor cleared.
     */
    fun setChatroomMediaList(value: ArrayList<ChatRoomMediaData>) {
        this.chatroomMedias = value
    }

    fun setCurrentPageNumber(value: Int) {
        this.currentPage = value
    }

    fun setPaginationLimitValue(value: Int) {
        this.paginationLimit = value
    }

    fun setTotalPagesValue(value: Int) {
        this.totalPages = value
    }

    fun setTotalRecordsValue(value: Int) {
        this.totalRecords = value
    }
}
