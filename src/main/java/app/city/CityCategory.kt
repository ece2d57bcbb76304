/*
 * Gson model of one city search category, grouping Place entries with a category key and sequence
 * value.
 */
package app.city

import com.google.gson.annotations.SerializedName

data class CityCategory(
    @SerializedName("categoryId") val categoryId: String,
    @SerializedName("categoryKey") val categoryKey: Int,
    @SerializedName("categoryName") val categoryName: String,
    @SerializedName("places") val places: List<Place>,
    @SerializedName("sequence") val sequence: Int
)
