/*
 * Describes one sight by its title, subtitle, content text and a list of image strings, each
 * nullable and filled by Gson.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class SightDto(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("subTitle")
    val subTitle: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("images")
    val images: List<String>? = null
)
