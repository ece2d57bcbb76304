/*
 * Bundles one destination's facts; every field is a String except timeDifferent, an Int, and the
 * exchange rate is split into unit and value strings.
 */
package app.travel.model

data class CountryInfoEntity(
    val country: String,
    val city: String,
    val localDate: String,
    val localTime: String,
    val timeDifferent: Int,
    val flightTime: String,
    val voltage: String,
    val visa: String,
    val exchangeRateUnit: String,
    val exchangeRate: String,
)
