/*
 * Pairs an icon string with a list of text lines, which Gson maps from JSON.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class DetailDto(
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("contents")
    val contents: List<String>? = null,
)
