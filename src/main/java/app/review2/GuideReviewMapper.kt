/*
 * Maps a guide review DTO to its domain entity, putting defaults in missing fields.
 */
package app.review2

import app.review4.GuideReviewInfoEntity

/** GuideReviewInfoDto를 도메인 모델 GuideReviewInfoEntity로 변환 */
fun GuideReviewInfoDto.toGuideReviewInfo(): GuideReviewInfoEntity {
    // A null guideList stays null rather than becoming empty.
    return GuideReviewInfoEntity(
        buttonTitle = buttonTitle ?: "",
        buttonURL = buttonURL ?: "",
        guideCount = guideCount ?: 0,
        guideList = guideList?.map { it.toDomain() }
    )
}
