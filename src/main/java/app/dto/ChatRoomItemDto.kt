/*
 * Holds one chat room entry, which Gson fills from JSON keys that match each property name.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON leaves its property null.
 */
data class ChatRoomItemDto(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("location")
    val location: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("userCount")
    val userCount: Int? = null,
    @SerializedName("lastUpdatedDateTime")
    val lastUpdatedDateTime: Long? = null,
)
