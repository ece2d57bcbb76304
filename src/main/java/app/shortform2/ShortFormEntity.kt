/*
 * Holds one page of short-form items, each with its play URL, images, tags, join count and
 * products, plus the page number and the setup's id and type.
 */
package app.shortform2

data class ShortFormEntity(
    val itemList: List<Item>,
    val pageInfo: PageInfo,
    val setup: Setup,
) {
    data class Item(
        val counter: Counter,
        val id: String,
        val images: List<String>,
        val playUrl: String,
        val products: List<Product>,
        val tags: List<String>,
        val title: String,
    ) {
        data class Counter(
            val joinCount: Int,
        )

        /**
         * Only discountPrice and priceValue may be null; the other product fields are required.
         */
        data class Product(
            val discountPrice: String?,
            val images: List<String>,
            val name: String,
            val priceType: String,
            val priceValue: String?,
        )
    }

    data class PageInfo(
        val page: Int,
    )

    data class Setup(
        val id: String,
        val type: String,
    )
}
