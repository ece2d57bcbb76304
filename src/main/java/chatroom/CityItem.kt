/*
 * Reads the same seven JSON keys as CityDataDto, but holds every value as a String, ids included.
 */
package chatroom

import com.google.gson.annotations.SerializedName

/**
 * Gson binds by key name, so the field order need not match CityDataDto.
 */
data class CityItem(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("city_code") val cityCode: String,
    @SerializedName("country_id") val countryId: String,
    @SerializedName("country_name") val countryName: String,
    @SerializedName("country_code") val countryCode: String,
    @SerializedName("flag_image") val flagImage: String
)
