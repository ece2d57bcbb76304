package app.search.model

import Kc.c_2

internal data class PlaceResult(
    @c_2("countryName") val countryName: String,
    @c_2("group") val group: Boolean,
    @c_2("hntAreaCode") val hntAreaCode: String,
    @c_2("index") val index: Int,
    @c_2("landingUrl") val landingUrl: String,
    @c_2("placeId") val placeId: String,
    @c_2("placeName") val placeName: String
) {
    /**
     * Group entries show only placeName; others append the country when present, e.g. "Paris" with
     * "France" gives "Paris, France".
     */
    fun getDisplayName(): String {
        val sb = StringBuilder(placeName)
        if (!group && !countryName.isNullOrEmpty()) {
                sb.append(", $countryName")
        }
        return sb.toString()
    }
}
