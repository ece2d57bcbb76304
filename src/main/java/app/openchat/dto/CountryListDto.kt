/*
 * Gson fills one city and country record per item, with a sort name and a flag image string;
 * toCountryInfo copies it into CountryListEntity.
 */
package app.openchat.dto

import com.google.gson.annotations.SerializedName

/**
 * The properties are var, so they can be changed after parsing.
 */
data class CountryListDto(
	@SerializedName("city_id")
	var cityId: Int,
	@SerializedName("city_name")
	var cityName: String,
	@SerializedName("country_id")
	var countryId: Int,
	@SerializedName("country_name")
	var countryName: String,
	@SerializedName("country_sortname")
	var countrySortName: String,
	@SerializedName("flag_image")
	var flagImage: String
)
