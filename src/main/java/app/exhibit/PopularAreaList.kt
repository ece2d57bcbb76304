package app.exhibit

import app.json.SerializedName

/**
 * Wraps the non-null "popularAreas" JSON array of PopularArea entries.
 */
data class PopularAreaList(
    @SerializedName("popularAreas")
    val popularAreas: List<PopularArea>
)
