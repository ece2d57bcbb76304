/*
 * Holds one reservation parsed by Gson, with the title as a list of strings and nested details;
 * absent keys stay null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class ReservationDto(
    @SerializedName("title")
    val title: List<String>? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("reservationDetailUrl")
    val reservationDetailUrl: String? = null,
    @SerializedName("details")
    val details: List<DetailDto>? = null,
)
