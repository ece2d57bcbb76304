package app.recommend

import Kc.c_2

/**
 * logKey is held once for the whole list, not per item.
 */
data class RecommendDto(
    @c_2("logKey")
    val logKey: String,
    @c_2("data")
    val recommendData: List<RecommendDataDto>,
)
