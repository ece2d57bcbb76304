package app.openchat.dto

import Kc.c_2

/**
 * Unlike CheckCityNameDto, these fields are non-null and have no defaults.
 */
data class CountryListDto(
	@c_2("city_id")
	var cityId: Int,
	@c_2("city_name")
	var cityName: String,
	@c_2("country_id")
	var countryId: Int,
	@c_2("country_name")
	var countryName: String,
	@c_2("country_sortname")
	var countrySortName: String,
	@c_2("flag_image")
	var flagImage: String
)
