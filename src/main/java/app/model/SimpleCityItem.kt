/*
 * Immutable value that pairs a location name with its city code string.
 */
package app.model

data class SimpleCityItem(
    val location: String,
    val cityCode: String
)
