package nordevex

import Kc.c_2

/**
 * thumbnailUrl is typed Any?, so its value has no fixed shape here.
 */
data class NordeVexMediaDto(
    @c_2("thumbnailUrl")
    val thumbnailUrl: Any?,
    @c_2("type")
    val type: String?,
    @c_2("url")
    val url: String?
)
