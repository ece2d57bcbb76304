/*
 * Groups one day's type, theme and memo with an ordered list of ScheduleDetailEntity entries, all
 * read-only.
 */
package app.travel.model

data class ScheduleByDayEntity(val type: String,
                               val theme: String,
                               val memoTitle: String,
                               val memo: String,
                               val details: List<ScheduleDetailEntity>
)
