/*
 * Copies a CountryListDto into a CountryListEntity field by field, by position.
 */
package app.openchat.dto

import app.city2.CountryListEntity

internal fun CountryListDto.toCountryInfo() = CountryListEntity(
    cityId,
    cityName,
    countryId,
    countryName,
    countrySortName,
    flagImage
)
