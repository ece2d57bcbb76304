/*
 * Gson fills this schedule response; data stays null when the JSON lacks it.
 */
package app.schedule

import app.content.Item
import com.google.gson.annotations.SerializedName

data class SchedulesDto(
    @SerializedName("logKey") val logKey: String,
    @SerializedName("data") val data: List<Item>?,
)
