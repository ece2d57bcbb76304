/*
 * Holds one page of a country list response as Gson reads it. Every field is nullable and defaults
 * to null, so a key missing from the JSON leaves its field null.
 */
package app.openchat.dto

import com.google.gson.annotations.SerializedName

/**
 * paginationLimit is a String while the other page counters are Int; of these fields,
 * mapCountryList reads only data.
 */
data class MainCountryListDto(
    @SerializedName("current_page")
    var currentPage: Int? = null,
    @SerializedName("pagination_limit")
    var paginationLimit: String? = null,
    @SerializedName("total_pages")
    var totalPages: Int? = null,
    @SerializedName("total_records")
    var totalRecords: Int? = null,
    @SerializedName("default_latitude")
    var default_latitude: String? = null,
    @SerializedName("default_longitude")
    var default_longitude: String? = null,
    @SerializedName("current_timestamp")
    var currentTimestamp: Long? = null,
    @SerializedName("data")
    var data: ArrayList<CountryListDto>? = null
)
