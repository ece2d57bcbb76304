/*
 * Groups a list of ScheduleByDayEntity items under a single day label string.
 */
package app.travel.model

data class DailyScheduleEntity(
    val day: String,
    val schedulesByDay: List<ScheduleByDayEntity>
)
