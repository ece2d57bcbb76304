/*
 * Returns transform applied to items[index]; an out-of-range index throws
 * IndexOutOfBoundsException.
 */
package openchat.submain

class CategoryItemLookup(
    private val transform: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return transform(items[index])
    }
}
