package app.openchat.dto

import Kc.c_2

/**
 * Every field is nullable; toResult supplies 0, empty string, false or an empty list for absent
 * values.
 */
data class CheckCityNameDto(
    @c_2("current_timestamp")
    val currentTimestamp: Long?,
    @c_2("city_id")
    val cityId: Int?,
    @c_2("city")
    val city: String?,
    @c_2("city_en")
    val cityEn: String?,
    @c_2("country")
    val country: String?,
    @c_2("formated_address")
    val formattedAddress: String?,
    @c_2("address")
    val address: String?,
    @c_2("message")
    val message: String?,
    @c_2("message_title")
    val messageTitle: String?,
    @c_2("nearest_cities")
    val nearestCities: List<NearestCityDto?>?,
    @c_2("status")
    val status: Boolean?
)
