/*
 * Copies a guide DTO's name and image URL unchanged into a GuideItemEntity.
 */
package app.review2

import app.review4.GuideItemEntity

fun GuideItemDto.toDomain(): GuideItemEntity {
	return GuideItemEntity(
		guideName = this.guideName,
		guideImageURL = this.guideImageURL
	)
}
