/*
 * Holds a location name and city details; the details may be null when unavailable.
 */
package app.model

data class SimpleCityEntity(
    val location: String,
    val cityInfo: SimpleCityInfo?
)
