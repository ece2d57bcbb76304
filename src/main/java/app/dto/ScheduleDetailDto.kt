/*
 * A schedule detail entry parsed by Gson: title, subtitle, content and image strings; absent keys
 * stay null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class ScheduleDetailDto(
    @SerializedName("title") val title: String? = null,
    @SerializedName("subTitle") val subTitle: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("images") val images: List<String>? = null
) {
}
