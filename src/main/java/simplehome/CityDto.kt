package simplehome

import com.google.gson.annotations.SerializedName

/**
 * 국가 도시 문서
 *
 * @property location 국가
 * @property cityCode 도시
 */
data class CityDto(
    @SerializedName("location") val location: String?,
    @SerializedName("cityCode") val cityCode: String?,
)
