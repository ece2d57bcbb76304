/*
 * Carries the display fields of a travel header, including a nested GreetingDto, as parsed by
 * Gson; every field is nullable and defaults to null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class HeaderDto(
    @SerializedName("thumbnail") val thumbnail: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("dDay") val dDay: String? = null,
    @SerializedName("visitCities") val visitCities: String? = null,
    @SerializedName("startTravelDate") val startTravelDate: String? = null,
    @SerializedName("endTravelDate") val endTravelDate: String? = null,
    @SerializedName("reservationDetailUrl") val reservationDetailUrl: String? = null,
    @SerializedName("greeting") val greeting: GreetingDto? = null,
    @SerializedName("title") val title: String? = null
)
