/*
 * Holds a titled block of text lines and its links, which Gson reads from JSON.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class ContentDto(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("content")
    val content: List<String>? = null,
    @SerializedName("links")
    val links: List<LinkDto>? = null
)
