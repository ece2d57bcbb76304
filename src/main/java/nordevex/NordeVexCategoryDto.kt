package nordevex

import Kc.c_2

/**
 * Every field is nullable, and toCategoryModel reads only items. displayInfo and id do not reach
 * the model.
 */
data class NordeVexCategoryDto(
    @c_2("displayInfo")
    val displayInfo: Any?,
    @c_2("id")
    val id: Any?,
    @c_2("items")
    val items: List<NordeVexItemDto>?
)
