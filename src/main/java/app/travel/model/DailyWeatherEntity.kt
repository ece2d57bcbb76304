/*
 * Holds the HourlyWeatherEntity list for one city on one date, both given as strings.
 */
package app.travel.model

data class DailyWeatherEntity(
    val city: String,
    val date: String,
    val hourlyWeather: List<HourlyWeatherEntity>
)
