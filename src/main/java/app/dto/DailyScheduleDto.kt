package app.dto

import Kc.c_2

/**
 * day is kept as a String; schedulesByDay may be null, not just empty.
 */
data class DailyScheduleDto(
    @c_2("day")
    val day: String? = null,
    @c_2("schedulesByDay")
    val schedulesByDay: List<ScheduleByDayDto>? = null
)
