package app.content

import app.json.SerializedName

/**
 * Either side may be null, so check both before dividing width by height.
 */
data class Ratio(
    @SerializedName("width")
    val width: Int?,
    @SerializedName("height")
    val height: Int?
)
