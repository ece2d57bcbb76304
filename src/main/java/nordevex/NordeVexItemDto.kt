package nordevex

import Kc.c_2
import app.content.Anchor

/**
 * anchor, displayInfo, media and price must be present; options and id may be null.
 */
data class NordeVexItemDto(
    @c_2("anchor")
    val anchor: Anchor,
    @c_2("displayInfo")
    val displayInfo: NordeVexDisplayInfoDto,
    @c_2("id")
    val id: Any?,
    @c_2("media")
    val media: NordeVexMediaDto,
    @c_2("options")
    val options: NordeVexOptionsDto?,
    @c_2("price")
    val price: NordeVexPriceDto
)
