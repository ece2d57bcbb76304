package app.review2

import com.google.gson.annotations.SerializedName

/**
 * 리뷰 응답 루트 DTO
 *
 * @SerializedName으로 서버 JSON 키와 매핑합니다.
 */
data class ReviewDto(
    @SerializedName("data")
    val data: ReviewDataDto?,
    @SerializedName("logKey")
    val logKey: String
)
