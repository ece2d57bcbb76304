/*
 * One day of a schedule from JSON: type, theme, a titled memo, and a nested list that Gson parses
 * into ScheduleDetailDto items.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class ScheduleByDayDto(
    @SerializedName("type") val type: String? = null,
    @SerializedName("theme") val theme: String? = null,
    @SerializedName("memoTitle") val memoTitle: String? = null,
    @SerializedName("memo") val memo: String? = null,
    @SerializedName("details") val details: List<ScheduleDetailDto>? = null
) {
}
