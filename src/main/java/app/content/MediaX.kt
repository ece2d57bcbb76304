/*
 * Lighter Gson-mapped media variant: a type string, plus a thumbnailUrl and url that may be null.
 */
package app.content

import com.google.gson.annotations.SerializedName

data class MediaX(
    @SerializedName("thumbnailUrl") val thumbnailUrl: Any?,
    @SerializedName("type") val type: String,
    @SerializedName("url") val url: String?,
)
