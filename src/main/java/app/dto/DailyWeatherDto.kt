/*
 * Holds one city's weather for a single date, split into hourly entries that Gson reads from JSON.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class DailyWeatherDto(
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("hourlyWeather")
    val hourlyWeather: List<HourlyWeatherDto>? = null
)
