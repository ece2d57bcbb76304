/*
 * Gson wrapper pairing open-chat groups with an index; missing fields stay null.
 */
package dto

import com.google.gson.annotations.SerializedName

data class RecommendOpenChatsDto(
    @SerializedName("contents") val contents: List<RecommendOpenChatsContentDto>? = null,
    @SerializedName("index") val index: Int? = null
)
