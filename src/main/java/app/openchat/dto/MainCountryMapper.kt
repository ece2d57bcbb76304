/*
 * Reduces a country list DTO to an entity that keeps only its rows.
 */
package app.openchat.dto

import app.city2.MainCountryListEntity

/**
 * A null data list gives an empty list, and the paging fields are dropped.
 */
fun MainCountryListDto.mapCountryList(): MainCountryListEntity =
    MainCountryListEntity(
        data = (data ?: emptyList()).map { it.toCountryInfo() }
    )
