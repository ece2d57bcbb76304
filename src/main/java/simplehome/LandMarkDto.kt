package simplehome

import com.google.gson.annotations.SerializedName

/**
 * 랜드 마크
 *
 * @property name 이름
 * @property address 주소
 * @property type 유형
 * @property pinType 핀 타입
 * @property rating 평점
 * @property url 링크
 * @property image 이미지
 */
data class LandMarkDto(
    @SerializedName("name") val name: String,
    @SerializedName("address") val address: String,
    @SerializedName("type") val type: String,
    @SerializedName("pinType") val pinType: String,
    @SerializedName("rating") val rating: String,
    @SerializedName("url") val url: String,
    @SerializedName("image") val image: String
)
