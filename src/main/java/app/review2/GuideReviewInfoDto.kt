/*
 * Gson model of the guide review section: a button title and URL, a guide count and a guide list,
 * all optional.
 */
package app.review2

import com.google.gson.annotations.SerializedName

data class GuideReviewInfoDto(
	@SerializedName("buttonTitle") val buttonTitle: String?,
	@SerializedName("buttonURL") val buttonURL: String?,
	@SerializedName("guideCount") val guideCount: Int?,
	@SerializedName("guideList") val guideList: List<GuideItemDto>?
)
