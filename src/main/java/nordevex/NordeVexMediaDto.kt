/*
 * Gson model of an item's media; thumbnailUrl is untyped, while type and url are nullable strings.
 */
package nordevex

import com.google.gson.annotations.SerializedName

data class NordeVexMediaDto(
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: Any?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("url")
    val url: String?
)
