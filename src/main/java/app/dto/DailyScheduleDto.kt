/*
 * Holds one day's label and its list of schedule entries, which Gson reads from JSON.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class DailyScheduleDto(
    @SerializedName("day")
    val day: String? = null,
    @SerializedName("schedulesByDay")
    val schedulesByDay: List<ScheduleByDayDto>? = null
)
