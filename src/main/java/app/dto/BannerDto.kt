package app.dto

import Kc.c_2

/**
 * All three fields are optional strings, so an instance can be built with none set.
 */
data class BannerDto(
    @c_2("imageUrl") val imageUrl: String? = null,
    @c_2("url") val url: String? = null,
    @c_2("name") val name: String? = null
)
