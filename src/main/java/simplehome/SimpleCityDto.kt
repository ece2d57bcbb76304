package simplehome

import com.google.gson.annotations.SerializedName

/**
 * 도시 정보문서
 *
 * @property location 지역명
 * @property cityInfo 도시 정보
 */
data class SimpleCityDto(
    @SerializedName("location") val location: String,
    @SerializedName("cityInfo") val cityInfo: CityInfoDto?
)
