/*
 * Pairs two optional schedule link strings with a list of ScheduleDto items, and every field
 * defaults to null, so missing JSON keys leave it null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class ScheduleSummaryDto(
    @SerializedName("scheduleDetailLink")
    val scheduleDetailLink: String? = null,
    @SerializedName("scheduleDetailDownloadLink")
    val scheduleDetailDownloadLink: String? = null,
    @SerializedName("schedules")
    val schedules: List<ScheduleDto>? = null
)
