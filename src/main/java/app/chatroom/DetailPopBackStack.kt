/*
 * Wraps a NavHostController as a function that pops one back-stack entry when called.
 */
package app.chatroom

import androidx.navigation.NavHostController

internal class DetailPopBackStack(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
