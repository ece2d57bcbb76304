/*
 * Copies a button DTO's URL and type unchanged into a ButtonItemEntity.
 */
package app.review2

import app.review4.ButtonItemEntity

fun ButtonItemDto.toDomain(): ButtonItemEntity {
	return ButtonItemEntity(
		buttonURL = this.buttonURL,
		buttonType = this.buttonType
	)
}
