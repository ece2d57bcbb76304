/*
 * Groups a guide review and an after-travel list, either of which may be null.
 */
package app.review4

data class ReviewDataEntity(
    val guideReview: GuideReviewInfoEntity?,
    val afterTravelList: List<AfterTravelInfoEntity>?
)
