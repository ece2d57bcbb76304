/*
 * Holds a currentDay number and the DailyScheduleDto entries under "contents", and both stay null
 * when absent from the JSON.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class SchedulesDto(
    @SerializedName("currentDay")
    val currentDay: Int? = null,
    @SerializedName("contents")
    val contents: List<DailyScheduleDto>? = null
)
