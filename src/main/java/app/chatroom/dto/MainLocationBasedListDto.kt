/*
 * Gson-mapped page of location-based rooms with paging counts; counts default to 0 and the list to
 * empty, yet an explicit JSON null still lands as null, hence the nullable types.
 */
package app.chatroom.dto

import com.google.gson.annotations.SerializedName

data class MainLocationBasedListDto(
    @SerializedName("pagination_limit")
    val paginationLimit: Int? = 0,

    @SerializedName("total_pages")
    val totalPages: Int? = 0,

    @SerializedName("current_page")
    val currentPage: Int? = 0,

    @SerializedName("total_records")
    val totalRecords: Int? = 0,

    @SerializedName("current_timestamp")
    val currentTimestamp: Long? = null,

    @SerializedName("group_list")
    val groupList: List<LocationBasedRoomsDto?>? = emptyList()
)
