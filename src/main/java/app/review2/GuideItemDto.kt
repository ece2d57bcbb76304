package app.review2

import Kc.c_2

data class GuideItemDto(
	@c_2("guideName") val guideName: String,
	@c_2("guideImageURL") val guideImageURL: String
)
