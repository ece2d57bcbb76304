package app.review2

import Kc.c_2

/**
 * Every field is nullable, and nothing here ties guideCount to the size of guideList.
 */
data class GuideReviewInfoDto(
	@c_2("buttonTitle") val buttonTitle: String?,
	@c_2("buttonURL") val buttonURL: String?,
	@c_2("guideCount") val guideCount: Int?,
	@c_2("guideList") val guideList: List<GuideItemDto>?
)
