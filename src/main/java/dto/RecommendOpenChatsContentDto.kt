/*
 * Gson-mapped open-chat recommendation group holding an id, city, more-link and nested chat room
 * items, all nullable by default.
 */
package dto

import app.dto.ChatRoomItemDto
import com.google.gson.annotations.SerializedName

data class RecommendOpenChatsContentDto(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("moreOpenchatUrl") val moreOpenchatUrl: String? = null,
    @SerializedName("chattingRooms") val chattingRooms: List<ChatRoomItemDto>? = null
)
