/*
 * Value type pairing a city with its country's id, names and flag image.
 */
package app.city2

data class CountryListEntity(
    val cityId: Int,
    val cityName: String,
    val countryId: Int,
    val countryName: String,
    val countrySortName: String,
    val flagImage: String
)
