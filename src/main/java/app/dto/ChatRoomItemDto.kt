package app.dto

import Kc.c_2

/**
 * Every field may be null, even id; data class equality compares all six fields.
 */
data class ChatRoomItemDto(
    @c_2("id")
    val id: Int? = null,
    @c_2("title")
    val title: String? = null,
    @c_2("location")
    val location: String? = null,
    @c_2("thumbnail")
    val thumbnail: String? = null,
    @c_2("userCount")
    val userCount: Int? = null,
    @c_2("lastUpdatedDateTime")
    val lastUpdatedDateTime: Long? = null,
)
