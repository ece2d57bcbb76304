/*
 * Gson model of one place in a city category, with ids, name, type, sequence and URLs.
 */
package app.city

import com.google.gson.annotations.SerializedName

/**
 * Gson skips Kotlin null checks, so missing keys can leave null in these fields.
 */
data class Place(
    @SerializedName("hntCityCode") val hntCityCode: String,
    @SerializedName("hntCountryCode") val hntCountryCode: String,
    @SerializedName("landingUrl") val landingUrl: String,
    @SerializedName("placeId") val placeId: String,
    @SerializedName("placeKey") val placeKey: Int,
    @SerializedName("placeName") val placeName: String,
    @SerializedName("placeType") val placeType: String,
    @SerializedName("sequence") val sequence: Int,
    @SerializedName("thumbnailImageUrl") val thumbnailImageUrl: String
)
