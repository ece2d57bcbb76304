/*
 * Gson model of one guide: a name and an image URL.
 */
package app.review2

import com.google.gson.annotations.SerializedName

data class GuideItemDto(
	@SerializedName("guideName") val guideName: String,
	@SerializedName("guideImageURL") val guideImageURL: String
)
