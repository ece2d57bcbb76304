/*
 * Routes navigation requests either into a Compose NavHostController or to the legacy handler
 * given at construction. setNavController attaches the controller and releaseNavController
 * detaches it, and while it is null Compose navigation and pops do nothing. popBackStack never
 * pops the last entry, so the Dummy start screen stays. canNavigateBack pops only when the top
 * entry is a CitySearch route.
 */
package app.navigation

import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import app.util.FileLogger
import event2.HanaEvent

class AppNavigator(private val legacyMove: (HanaEvent) -> Unit) : Navigator {
    private var navController: NavHostController? = null
    override fun navigate(destination: NavDestination) {
        when (destination) {
            is NavDestination.Compose<*> -> {
                FileLogger.logVerbose("compose route=${destination.route}")
                // launchSingleTop reuses the destination when the same route is already on top
                // instead of stacking a duplicate.
                navController?.navigate(
                    destination.route
                ) { launchSingleTop = true }
            }
            is NavDestination.LegacyMove -> {
                FileLogger.logVerbose("legacyMove ${destination.event}")
                legacyMove(destination.event)
            }
        }
    }

    override fun popBackStack(): Boolean {
        val controller = navController ?: run {
            FileLogger.logVerbose("popBackStack skipped: navController is null")
            return false
        }
        // NavHost의 실제 시작 destination은 Dummy 빈 화면이다.
        // 이전 NavBackStackEntry가 없을 때는 뒤로가기를 무시한다.
        val canPop = controller.previousBackStackEntry != null
        if (!canPop) {
            FileLogger.logVerbose("popBackStack skipped: previousBackStackEntry is null")
            return false
        }
        return controller.popBackStack().also {
            FileLogger.logVerbose("popBackStack result=$it")
        }
    }
    fun setNavController(navController: NavHostController) {
        this.navController = navController
    }

    // 현재 화면이 CitySearch일 때만 pop 하고 그 결과를 돌려준다.
    fun canNavigateBack(): Boolean {
        val controller = navController ?: return false
        val currentEntry = controller.currentBackStackEntry ?: return false
        if (!currentEntry.destination.hasRoute<MainAppRoute.CitySearch>()) return false
        // If the destination matches but its arguments fail to decode, the method returns false
        // instead of throwing.
        val route = runCatching {
            currentEntry.toRoute<MainAppRoute.CitySearch>()
        }.getOrNull() ?: return false
        return controller.popBackStack()
    }

    fun releaseNavController(navController: NavHostController) {
        // Only the controller that is still attached gets cleared, so a late release from an older
        // host cannot detach a newer one.
        if (this.navController == navController) {
            this.navController = null
        }
    }
}
