package app.dto

import Kc.c_2

/**
 * Every field defaults to null; a null borderGuidelines list differs from an empty one.
 */
data class AirlineInfoDto(
    @c_2("title") val title: String? = null,
    @c_2("logo") val logo: String? = null,
    @c_2("name") val name: String? = null,
    @c_2("borderGuidelines") val borderGuidelines: List<GuideDto>? = null
)
