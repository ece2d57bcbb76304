package app.city

import Kc.c_2
import api.response.BaseDto
import de.Search

/**
 * searchInfo sits outside the constructor, so copy() resets it to null.
 */
data class CitySearchData(
    @c_2("data") val data: List<CityCategory>
) : BaseDto() {
    // Not part of equals/hashCode/toString
    var searchInfo: Search.SearchParams? = null
}
