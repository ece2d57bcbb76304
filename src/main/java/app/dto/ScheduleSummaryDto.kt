package app.dto

import Kc.c_2

/**
 * Every field defaults to null, so callers must treat both links and schedules as optional.
 */
data class ScheduleSummaryDto(
    @c_2("scheduleDetailLink")
    val scheduleDetailLink: String? = null,
    @c_2("scheduleDetailDownloadLink")
    val scheduleDetailDownloadLink: String? = null,
    @c_2("schedules")
    val schedules: List<ScheduleDto>? = null
)
