/*
 * Gson-mapped page of chatroom media with paging counters, which stay null when their keys are
 * absent.
 */
package chatroom

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor.
 */
data class SingleGalleryResponse(

    @SerializedName("current_page")
    var currentPage: Int? = null,
    @SerializedName("pagination_limit")
    var paginationLimit: Int? = null,
    @SerializedName("total_pages")
    var totalPages: Int? = null,
    @SerializedName("total_records")
    var totalRecords: Int? = null,

    @SerializedName("chatroom_medias")
    var chatroomMedias: ArrayList<ChatroomMedia> = arrayListOf()
)
