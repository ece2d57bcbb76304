/*
 * Holds one hourly entry, with the temperature kept as an unparsed string.
 */
package app.travel.model

data class HourlyWeatherEntity(
    val time: String,
    val status: String,
    val temperature: String
)
