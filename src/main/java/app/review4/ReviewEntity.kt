/*
 * Outermost wrapper whose single nullable data field must be null-checked before use.
 */
package app.review4

data class ReviewEntity(
    val data: ReviewDataEntity?
)
