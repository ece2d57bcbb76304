/*
 * Builds an AfterTravelInfoEntity, turning null text fields into empty strings and a null
 * buttonList into an empty list of converted buttons.
 */
package app.review2

import app.review4.AfterTravelInfoEntity

fun AfterTravelInfoDto.toDomain(): AfterTravelInfoEntity {
	return AfterTravelInfoEntity(
		productName = this.productName ?: "",
		startDate = this.startDate ?: "",
		endDate = this.endDate ?: "",
		title = this.title ?: "",
		buttonList = this.buttonList?.map { it.toDomain() } ?: listOf()
	)
}
