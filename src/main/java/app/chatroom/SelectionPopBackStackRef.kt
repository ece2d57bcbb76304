/*
 * A function object that pops the back stack on each call, passed as the gallery picker screen's
 * last argument.
 */
package app.chatroom

import androidx.navigation.NavHostController

class SelectionPopBackStackRef(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
