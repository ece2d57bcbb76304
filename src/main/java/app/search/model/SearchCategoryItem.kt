package app.search.model

import app.city.Place
import app.city.CityCategory

/**
 * What a row of the city search list shows: a category's header, or up to two of its places side
 * by side (the second is null when the category has an odd number of places).
 */
enum class CategoryType {
    CATEGORY,
    CITY,
}

/**
 * One row of the city search list (CitySearchRepositoryImpl.buildSearchItems): a [CategoryType.CATEGORY]
 * header of [category], or a [CategoryType.CITY] row with its [firstPlace] and [secondPlace].
 */
data class SearchCategoryItem(
    val type: CategoryType,
    val category: CityCategory,
    val firstPlace: Place?,
    val secondPlace: Place?,
)
