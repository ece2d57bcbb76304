/*
 * Gson fills this from a city-name check response by the JSON keys in the annotations. Every field
 * is nullable, so a missing key can stay null, and toResult turns these nulls into defaults.
 */
package app.openchat.dto

import com.google.gson.annotations.SerializedName

/**
 * nearestCities can be null, and so can its items; the mapper drops both cases.
 */
data class CheckCityNameDto(
    @SerializedName("current_timestamp")
    val currentTimestamp: Long?,
    @SerializedName("city_id")
    val cityId: Int?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("city_en")
    val cityEn: String?,
    @SerializedName("country")
    val country: String?,
    @SerializedName("formated_address")
    val formattedAddress: String?,
    @SerializedName("address")
    val address: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("message_title")
    val messageTitle: String?,
    @SerializedName("nearest_cities")
    val nearestCities: List<NearestCityDto?>?,
    @SerializedName("status")
    val status: Boolean?
)
