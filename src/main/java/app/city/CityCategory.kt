package app.city

import Kc.c_2

/**
 * All five properties are non-null and have no defaults; places can be empty.
 */
data class CityCategory(
    @c_2("categoryId") val categoryId: String,
    @c_2("categoryKey") val categoryKey: Int,
    @c_2("categoryName") val categoryName: String,
    @c_2("places") val places: List<Place>,
    @c_2("sequence") val sequence: Int
)
