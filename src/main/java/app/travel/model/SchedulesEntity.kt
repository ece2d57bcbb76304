/*
 * Couples a currentDay integer with a list of DailyScheduleEntity values in contents.
 */
package app.travel.model

data class SchedulesEntity(

    val currentDay: Int,
    val contents : List<DailyScheduleEntity>,
)
