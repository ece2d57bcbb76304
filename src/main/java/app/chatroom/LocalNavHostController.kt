/*
 * Hands composables a function that opens a route, given by name.
 */
package app.chatroom

import androidx.compose.runtime.staticCompositionLocalOf

internal val LocalNavHostController = staticCompositionLocalOf<(String) -> Unit> {
    // Reading it with no provider above throws at once.
    error("error not NavHostController")
}
