/*
 * Same index lookup as CategoryItemLookup, except transform and result may be null.
 */
package openchat.submain

class CategoryItemLookupLazy(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return transform(items[index])
    }
}
