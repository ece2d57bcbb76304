/*
 * Holds an item's display text and its start and end times as Gson reads them, all unconverted.
 */
package app.recommend

import com.google.gson.annotations.SerializedName

data class RecommendDisplayInfoDto(
    @SerializedName("description")
    val description: Any,
    @SerializedName("displayEndAt")
    val displayEndAt: String,
    @SerializedName("displayStartAt")
    val displayStartAt: String,
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("title")
    val title: String
)
