/*
 * Gson-mapped page of tags with paging counts and a timestamp; every field is nullable and
 * defaults to null, so absent JSON keys stay null.
 */
package app.chatroom.dto

import com.google.gson.annotations.SerializedName

data class MainAllTagsDto(
    @SerializedName("current_page")
    val currentPage: Int? = null,

    @SerializedName("pagination_limit")
    val paginationLimit: Int? = null,

    @SerializedName("total_pages")
    val totalPages: Int? = null,

    @SerializedName("total_records")
    val totalRecords: Int? = null,

    @SerializedName("current_timestamp")
    val currentTimestamp: Long? = null,

    @SerializedName("tagList")
    val tagList: List<TagDto?>? = null
)
