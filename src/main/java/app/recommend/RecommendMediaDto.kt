/*
 * Holds one recommendation media object parsed by Gson; thumbnailUrl stays untyped as Any.
 */
package app.recommend

import com.google.gson.annotations.SerializedName

data class RecommendMediaDto(
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: Any,
    @SerializedName("type")
    val type: String,
    @SerializedName("url")
    val url: String
)
