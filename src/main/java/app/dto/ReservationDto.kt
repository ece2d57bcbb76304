package app.dto

import Kc.c_2

/**
 * title is a list rather than one string; every field may be null.
 */
data class ReservationDto(
    @c_2("title")
    val title: List<String>? = null,
    @c_2("status")
    val status: String? = null,
    @c_2("reservationDetailUrl")
    val reservationDetailUrl: String? = null,
    @c_2("details")
    val details: List<DetailDto>? = null,
)
