/*
 * Gson reads the JSON "popularAreas" array into a list of PopularArea entries.
 */
package app.exhibit

import com.google.gson.annotations.SerializedName

data class PopularAreaList(
    @SerializedName("popularAreas")
    val popularAreas: List<PopularArea>
)
