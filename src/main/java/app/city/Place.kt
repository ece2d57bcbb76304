package app.city

import Kc.c_2

/**
 * All nine properties are non-null with no defaults, unlike the empty-string defaults in
 * SplashImageDto.Info.
 */
data class Place(
    @c_2("hntCityCode") val hntCityCode: String,
    @c_2("hntCountryCode") val hntCountryCode: String,
    @c_2("landingUrl") val landingUrl: String,
    @c_2("placeId") val placeId: String,
    @c_2("placeKey") val placeKey: Int,
    @c_2("placeName") val placeName: String,
    @c_2("placeType") val placeType: String,
    @c_2("sequence") val sequence: Int,
    @c_2("thumbnailImageUrl") val thumbnailImageUrl: String
)
