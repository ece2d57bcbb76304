/*
 * Holds one hour's weather entry, where time, status and temperature all arrive as nullable,
 * unparsed strings.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class HourlyWeatherDto(
    @SerializedName("time") val time: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("temperature") val temperature: String? = null
)
