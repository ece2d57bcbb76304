package app.dto

import Kc.c_2

/**
 * currentDay is a nullable Int, so an absent value stays distinct from zero.
 */
data class SchedulesDto(
    @c_2("currentDay")
    val currentDay: Int? = null,
    @c_2("contents")
    val contents: List<DailyScheduleDto>? = null
)
