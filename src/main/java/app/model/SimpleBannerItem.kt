/*
 * Immutable banner value that pairs a promotion code with its link and image strings.
 */
package app.model

data class SimpleBannerItem(
    val promotionCode: String,
    val url: String,
    val image: String
)
