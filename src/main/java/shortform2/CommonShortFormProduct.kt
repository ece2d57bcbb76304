package shortform2

/**
 * All text fields are non-null; isPrice is only a Boolean flag.
 */
data class CommonShortFormProduct(
        val productImage: String,
        val productTitle: String,
        val description: String,
        val isPrice: Boolean,
)
