package nordevex

import Kc.c_2

data class NordeVexDto(
    @c_2("data")
    val data: List<NordeVexDataDto>?,
    @c_2("logKey")
    val logKey: String
)
