/*
 * Builds the argument-free NullArgDestinationD route and passes it to the callback.
 */
package openchat.submain

import app.navigation2.TypedDestination

class TopSectionClickAction(private val callback: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(TypedDestination.NullArgDestinationD.buildRoute())
    }
}
