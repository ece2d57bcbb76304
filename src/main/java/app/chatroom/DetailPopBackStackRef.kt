/*
 * A function object that pops the back stack each time it is invoked, given to PostListScreen as
 * its finish callback.
 */
package app.chatroom

import androidx.navigation.NavHostController

class DetailPopBackStackRef(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
