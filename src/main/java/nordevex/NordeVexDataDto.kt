package nordevex

import Kc.c_2

/**
 * Only categories is read by toDataModel. displayInfo, id and more are not mapped.
 */
data class NordeVexDataDto(
    @c_2("categories")
    val categories: List<NordeVexCategoryDto>?,
    @c_2("displayInfo")
    val displayInfo: Any?,
    @c_2("id")
    val id: Any?,
    @c_2("more")
    val more: Any?
)
