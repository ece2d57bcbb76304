/*
 * Immutable pair of strings holding a guide name and its image URL.
 */
package app.review4

data class GuideItemEntity(
    val guideName: String,
    val guideImageURL: String
)
