package nordevex

import Kc.c_2

data class NordeVexDisplayInfoDto(
    @c_2("description")
    val description: Any?,
    @c_2("displayEndAt")
    val displayEndAt: Any?,
    @c_2("displayStartAt")
    val displayStartAt: Any?,
    @c_2("subtitle")
    val subtitle: String?,
    @c_2("title")
    val title: String?
)
