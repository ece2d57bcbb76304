/*
 * Maps review data to its domain entity using the guide review mapper.
 */
package app.review2

import app.review4.ReviewDataEntity

/** ReviewDataDto를 도메인 모델 ReviewDataEntity로 변환 */
fun ReviewDataDto.toReviewData(): ReviewDataEntity {
    // Null parts stay null.
    return ReviewDataEntity(
        guideReview = guideReview?.toGuideReviewInfo(),
        afterTravelList = afterTravelList?.map { it.toDomain() }
    )
}
