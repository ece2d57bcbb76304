package app.content

import app.json.JsonName

/**
 * Either side may be null, so check both before dividing width by height.
 */
data class Ratio(
    @JsonName("width")
    val width: Int?,
    @JsonName("height")
    val height: Int?
)
