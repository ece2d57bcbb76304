/*
 * Holds one nearest-city record as Gson reads it, with every field nullable.
 */
package app.openchat.dto

import com.google.gson.annotations.SerializedName

/**
 * The properties have no default values, so a key missing from the JSON leaves that property null.
 */
data class NearestCityDto(
    @SerializedName("distanceKm") val distanceKm: Double?,
    @SerializedName("id") val id: Int?,
    @SerializedName("latitude") val latitude: Double?,
    @SerializedName("longitude") val longitude: Double?,
    @SerializedName("name") val name: String?
)
