package app.review2

import com.google.gson.annotations.SerializedName

/**
 * 리뷰 데이터 DTO
 *
 * guideReview(가이드 리뷰 정보)와 afterTravelList(여행 후기 목록)를 포함합니다.
 */
data class ReviewDataDto(
    @SerializedName("guideReview")
    val guideReview: GuideReviewInfoDto?,
    @SerializedName("afterTravelList")
    val afterTravelList: List<AfterTravelInfoDto>?
)
