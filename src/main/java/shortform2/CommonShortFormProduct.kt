package shortform2

/**
 * All text fields are non-null; hasBadge is only a Boolean flag.
 */
data class CommonShortFormProduct(
        val imageUrl: String,
        val name: String,
        val subtitle: String,
        val hasBadge: Boolean,
)
