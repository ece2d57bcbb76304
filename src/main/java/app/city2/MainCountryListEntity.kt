/*
 * Holds a list of CountryListEntity values as its data.
 */
package app.city2

data class MainCountryListEntity(
    val data: List<CountryListEntity>
)
