package app.recommend

import Kc.c_2
import app.content.Anchor

/**
 * toModel ignores id and price; only anchor, display, media and options are mapped.
 */
data class RecommendDataDto(
    @c_2("anchor")
    val anchor: Anchor?,
    @c_2("displayInfo")
    val displayInfo: RecommendDisplayInfoDto,
    @c_2("id")
    val id: Int,
    @c_2("media")
    val media: RecommendMediaDto,
    @c_2("options")
    val options: RecommendOptionsDto?,
    @c_2("price")
    val price: Any
)
