/*
 * A single shared function object that ignores its argument and always returns null.
 */
package openchat.submain

object NullResultHandler : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
