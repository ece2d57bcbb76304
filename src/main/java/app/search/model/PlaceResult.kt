/*
 * Gson model for one place search hit, with a helper that builds its display label.
 */
package app.search.model

import com.google.gson.annotations.SerializedName

data class PlaceResult(
    @SerializedName("countryName") val countryName: String,
    @SerializedName("group") val group: Boolean,
    @SerializedName("hntAreaCode") val hntAreaCode: String,
    @SerializedName("index") val index: Int,
    @SerializedName("landingUrl") val landingUrl: String,
    @SerializedName("placeId") val placeId: String,
    @SerializedName("placeName") val placeName: String
) {
    fun getDisplayName(): String {
        val sb = StringBuilder(placeName)
        // For example, "Paris" with country "France" and group false becomes "Paris, France"; a
        // group, or an empty country, gives just "Paris".
        if (!group && !countryName.isNullOrEmpty()) {
                sb.append(", $countryName")
        }
        return sb.toString()
    }
}
