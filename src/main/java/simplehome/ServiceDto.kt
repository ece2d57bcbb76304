package simplehome

import com.google.gson.annotations.SerializedName

/**
 * 서비스 매칭 URL 전달용
 *
 * @property key URL 식별 키
 * @property url URL 문자열
 */
data class ServiceDto(
    @SerializedName("key") val key: String,
    @SerializedName("url") val url: String
)
