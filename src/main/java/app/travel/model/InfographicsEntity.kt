/*
 * Wraps a list of banner items that defaults to null rather than an empty list.
 */
package app.travel.model

data class InfographicsEntity(
    val items: List<BannerItemEntity>? = null
) {
    /**
     * Only the title may be null.
     */
    data class BannerItemEntity(
        val promotionCode: String,
        val mobileUrl: String,
        val imageUrl: String,
        val title: String?
    )
}
