/*
 * Gson-mapped schedule summary for a city; missing JSON keys leave fields null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class ScheduleDto(
    @SerializedName("city") val city: String? = null,
    @SerializedName("summary") val summary: String? = null,
    @SerializedName("sights") val sights: String? = null,
) {
}
