package app.dto

import Kc.c_2

/**
 * date stays a String, and hourlyWeather may be null as well as empty.
 */
data class DailyWeatherDto(
    @c_2("city")
    val city: String? = null,
    @c_2("date")
    val date: String? = null,
    @c_2("hourlyWeather")
    val hourlyWeather: List<HourlyWeatherDto>? = null
)
