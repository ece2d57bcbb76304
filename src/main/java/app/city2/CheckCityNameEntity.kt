/*
 * Value type for a city-name check result: city and address fields, a titled message, nearby
 * cities and a boolean status.
 */
package app.city2

data class CheckCityNameEntity(
    val cityId: Int,
    val city: String,
    val cityEn: String,
    val country: String,
    val formattedAddress: String,
    val address: String,
    val message: String,
    val messageTitle: String,
    val nearestCities: List<NearestCityEntity>,
    val status: Boolean
)
