package app.dto

import Kc.c_2

/**
 * Name, phone and link stay as nullable strings; any of them may be missing.
 */
data class TourConductorDto(
    @c_2("tourConductorName")
    val tourConductorName: String? = null,
    @c_2("tourConductorTel")
    val tourConductorTel: String? = null,
    @c_2("openChatLink")
    val openChatLink: String? = null
)
