/*
 * Holds the Gson-parsed city code, nearby cities and an optional default city; defaultCity is
 * nullable, so getDefaultCityValue may return null.
 */
package simplehome

import com.google.gson.annotations.SerializedName

data class SimpleLocationDto(
    @SerializedName("cityCode") private val cityCode: String,
    @SerializedName("nearbyCities") private val nearbyCities: List<CityDto>,
    @SerializedName("defaultCity") private val defaultCity: CityDto?
) {
    fun getCityCodeValue(): String = cityCode
    fun getNearbyCityList(): List<CityDto> = nearbyCities
    fun getDefaultCityValue(): CityDto? = defaultCity
}
