package simplehome

import com.google.gson.annotations.SerializedName

/**
 * 배너
 *
 * @property promotionCode 배너 코드정보
 * @property url 링크
 * @property image 이미지
 */
data class BannerDto (
    @SerializedName("promotionCode") val promotionCode: String,
    @SerializedName("url") val url: String,
    @SerializedName("image") val image: String
)
