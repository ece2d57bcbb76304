package simplehome

import com.google.gson.annotations.SerializedName

/**
 * 도시 정보
 *
 * @property weatherStatus 날씨 영문 표현
 * @property weatherStatusKo 날씨 한글 표현
 * @property lowestTemperature 최저기온
 * @property highestTemperature 최고기온
 * @property exchangeRate 환율
 * @property currency 통화
 * @property timeDifferent 시차
 */
data class CityInfoDto(
    @SerializedName("weatherStatus") val weatherStatus: String?,
    @SerializedName("weatherStatusKo") val weatherStatusKo: String?,
    @SerializedName("lowestTemperature") val lowestTemperature: Float?,
    @SerializedName("highestTemperature") val highestTemperature: Float?,
    @SerializedName("exchangeRate") val exchangeRate: Double?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("timeDifferent") val timeDifferent: String?
)
