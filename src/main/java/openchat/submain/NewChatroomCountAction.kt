/*
 * Wraps a count in an IntDestination route and passes the route string to the callback.
 */
package openchat.submain

import app.navigation2.TypedDestination

class NewChatroomCountAction(private val callback: (String) -> Unit) : (Int) -> Unit {
    override fun invoke(count: Int) {
        callback(TypedDestination.IntDestination.buildRoute(count))
    }
}
