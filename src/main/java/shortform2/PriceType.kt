/*
 * Maps a price type string to a PriceType entry and to its priceWonVisible flag.
 */
package shortform2

enum class PriceType(val type: String, val priceWonVisible: Boolean) {
    NONE("none", false),
    TEXT("text", false),
    PRICE("price", true);

    companion object {
        fun fromType(type: String?): PriceType? {
            // A null or unmatched string gives null here.
            return entries.find { it.type == type }
        }

        fun isPriceWonVisible(type: String?): Boolean {
            // A null or unmatched type counts as visible, so "foo" gives true, while "none" and
            // "text" give false.
            return entries.find { it.type == type }?.priceWonVisible ?: true
        }
    }
}
