package app.recommend

import Kc.c_2

/**
 * thumbnailUrl is declared Any, so no particular JSON type is assumed.
 */
data class RecommendMediaDto(
    @c_2("thumbnailUrl")
    val thumbnailUrl: Any,
    @c_2("type")
    val type: String,
    @c_2("url")
    val url: String
)
