/*
 * Describes one recommended item as Gson parses it, keeping the anchor, display, media and option
 * parts for conversion to the domain model.
 */
package app.recommend

import com.google.gson.annotations.SerializedName
import app.content.Anchor

data class RecommendDataDto(
    @SerializedName("anchor")
    val anchor: Anchor?,
    @SerializedName("displayInfo")
    val displayInfo: RecommendDisplayInfoDto,
    @SerializedName("id")
    val id: Int,
    @SerializedName("media")
    val media: RecommendMediaDto,
    @SerializedName("options")
    val options: RecommendOptionsDto?,
    @SerializedName("price")
    val price: Any
)
