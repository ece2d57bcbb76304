package app.review2

import app.review4.ReviewEntity

/** ReviewDto를 도메인 모델 ReviewEntity로 변환 */
fun ReviewDto.toReview(): ReviewEntity {
    // Null data yields a null data, and logKey is not carried over.
    return ReviewEntity(
        data = data?.toReviewData()
    )
}
