/*
 * Pairs a city's numeric id with its name.
 */
package app.city2

data class NearestCityEntity(val id: Int, val name: String)
