/*
 * Holds parsed city categories; the mutable searchInfo starts null and callers may assign
 * SearchParams to it.
 */
package app.city

import com.google.gson.annotations.SerializedName
import api.response.BaseDto
import app.request.SearchRequest

data class CitySearchData(
    @SerializedName("data") val data: List<CityCategory>
) : BaseDto() {
    // Not part of equals/hashCode/toString
    var searchInfo: SearchRequest.SearchParams? = null
}
