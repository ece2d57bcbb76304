/*
 * Immutable data holding a titled, subtitled list of review entries, each with its own link and a
 * reviewed flag.
 */
package app.attribute.review

data class AttributeReviewsEntity(
    val title: String,
    val subTitle: String,
    val items: List<ItemEntity>,
) {
    data class ItemEntity(
        val reviewName: String,
        val date: String,
        val buttonTitle: String,
        val reviewUrl: String,
        val reviewed: Boolean,
    )
}
