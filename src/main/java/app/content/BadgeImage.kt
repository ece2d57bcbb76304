/*
 * Gson model for a badge image whose type and url may both be null.
 */
package app.content

import com.google.gson.annotations.SerializedName

data class BadgeImage(
    @SerializedName("type") val type: String?,
    @SerializedName("url") val url: String?
)
