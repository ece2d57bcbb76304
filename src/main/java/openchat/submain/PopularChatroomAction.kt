/*
 * Turns a chosen index into an IntDestination route and passes the string to the callback.
 */
package openchat.submain

import app.navigation2.TypedDestination

class PopularChatroomAction(private val callback: (String) -> Unit) : (Int) -> Unit {
    override fun invoke(index: Int) {
        callback(TypedDestination.IntDestination.buildRoute(index))
    }
}
