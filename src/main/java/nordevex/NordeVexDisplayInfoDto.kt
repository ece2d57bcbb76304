/*
 * Gson model for an item's display block; only subtitle and title are typed, while description and
 * the display start and end values stay untyped as Any?.
 */
package nordevex

import com.google.gson.annotations.SerializedName

data class NordeVexDisplayInfoDto(
    @SerializedName("description")
    val description: Any?,
    @SerializedName("displayEndAt")
    val displayEndAt: Any?,
    @SerializedName("displayStartAt")
    val displayStartAt: Any?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("title")
    val title: String?
)
