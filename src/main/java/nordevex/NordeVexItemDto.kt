/*
 * Gson model for one item; anchor, displayInfo, media and price are declared non-null, while id is
 * untyped and options may be absent.
 */
package nordevex

import com.google.gson.annotations.SerializedName
import app.content.Anchor

data class NordeVexItemDto(
    @SerializedName("anchor")
    val anchor: Anchor,
    @SerializedName("displayInfo")
    val displayInfo: NordeVexDisplayInfoDto,
    @SerializedName("id")
    val id: Any?,
    @SerializedName("media")
    val media: NordeVexMediaDto,
    @SerializedName("options")
    val options: NordeVexOptionsDto?,
    @SerializedName("price")
    val price: NordeVexPriceDto
)
