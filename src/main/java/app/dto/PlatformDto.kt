/*
 * Gson fills a platform's display strings, reservation index and reservation list from the JSON
 * keys named in each annotation.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key absent from the JSON leaves it null.
 */
data class PlatformDto(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("backgroundColor")
    val backgroundColor: String? = null,
    @SerializedName("borderColor")
    val borderColor: String? = null,
    @SerializedName("textColor")
    val textColor: String? = null,
    @SerializedName("reservationIndex")
    val reservationIndex: Int? = null,
    @SerializedName("reservations")
    val reservations: List<ReservationDto>? = null,
)
