/*
 * Immutable per-city group of short-form entries, each of which may be linked to a product; it
 * holds data only.
 */
package app.travel.model

data class RecommendShortFormEntity(
    val city: String,
    val moreUrl: String,
    val shortForms: List<ShortFormEntity>
) {
    /**
     * The product field may be null, so readers must handle entries that have no linked product.
     */
    data class ShortFormEntity(
        val product: ShortFormProductEntity?,
        val tags: List<String>,
        val thumbnail: String,
        val title: String,
        val viewCount: Int,
        val url: String,
        val id: String
    ) {
        data class ShortFormProductEntity(
            val description: String,
            val name: String,
            val thumbnail: String,
            val isPrice: Boolean
        )
    }
}
