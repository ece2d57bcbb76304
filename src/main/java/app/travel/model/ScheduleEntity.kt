/*
 * Holds city, summary and sights strings; ScheduleSummaryEntity carries a list of these.
 */
package app.travel.model

data class ScheduleEntity (
    val city: String,
    val summary: String,
    val sights : String

)
