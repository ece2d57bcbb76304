/*
 * Holds one short-form item's display data; product may be null and isDimmed defaults to false.
 */
package shortform2

data class CommonShortFormData(
    val itemImage: String,
    val viewCount: Int,
    val product: CommonShortFormProduct?,
    val tags : List<String>,
    val title: String,
    val isDimmed: Boolean = false
)
