/*
 * Immutable data for one short-form video entry, holding its play URL, linked products and a join
 * counter.
 */
package app.shortform2

data class ShortFormItem(
    val title: String,
    val images: List<String>,
    val tags: List<String>,
    val id: String,
    val products: List<Product>,
    val counter: Counter,
    val playUrl: String,
) {

    data class Counter(
        val joinCount: Int
    )

    data class Product(
        val name: String,
        val priceType: String,
        val priceValue: String?,
        val discountPrice: String?,
        val images: List<String>
    )
}
