/*
 * Holds a titled guide made of ContentDto sections, which Gson fills from JSON.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * This is a plain class, not a data class, so equality is by reference and there is no copy.
 */
class GuideDto(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("contents")
    val contents: List<ContentDto>? = null
)
