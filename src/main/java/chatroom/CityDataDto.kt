/*
 * Maps a city JSON object and its country fields onto Kotlin properties by Gson key name.
 */
package chatroom

import com.google.gson.annotations.SerializedName

/**
 * Here id and countryId are Int, while CityItem keeps the same keys as String.
 */
data class CityDataDto(
    @SerializedName("city_code")
    val cityCode: String,
    @SerializedName("country_code")
    val countryCode: String,
    @SerializedName("country_id")
    val countryId: Int,
    @SerializedName("country_name")
    val countryName: String,
    @SerializedName("flag_image")
    val flagImage: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
)
