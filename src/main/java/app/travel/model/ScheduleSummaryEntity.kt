/*
 * Pairs two link strings with the list of ScheduleEntity records it holds.
 */
package app.travel.model

data class ScheduleSummaryEntity (
    val scheduleDetailLink: String ,
    val scheduleDetailDownloadLink : String,
    val schedules: List<ScheduleEntity>
)
