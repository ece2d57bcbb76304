/*
 * Describes a landmark by its name, type, link and image URLs, as parsed by Gson.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class LandmarkDto(
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("rating") val rating: Float? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("images") val images: List<String>? = null
)
