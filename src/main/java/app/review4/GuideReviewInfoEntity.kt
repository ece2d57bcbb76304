/*
 * Holds a button title and URL, a count, and a nullable guide list; nothing ties guideCount to the
 * list's size.
 */
package app.review4

data class GuideReviewInfoEntity(
    val buttonTitle: String,
    val buttonURL: String,
    val guideCount: Int,
    val guideList: List<GuideItemEntity>?
)
