/*
 * Hosts a Compose navigation graph that starts on an empty Dummy destination and can show
 * CitySearch above it. AppNavHost gives the NavHost animation-free defaults and the graph from
 * buildNavGraph, and CitySearch declares its own transitions. Each WebAction from CitySearchScreen
 * goes through onNavEvent, which pops the stack and may then pass a URL or script to HanaEvent.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import app.transition.screenEnterTransition
import app.transition.screenPopExitTransition
import app.webaction.CitySearchScreen
import app.webaction.WebAction
import event2.HanaEvent

@Composable
fun AppNavHost(
    navController: NavHostController,
    modifier: Modifier = Modifier,
) {
    // All four host-level transitions resolve to None, so only destinations that declare their own
    // transitions animate.
    NavHost(
        navController = navController,
        startDestination = MainAppRoute.Dummy,
        modifier = modifier.fillMaxWidth(),
        enterTransition = { enterTransition() },
        exitTransition = { exitTransition() },
        popEnterTransition = { popEnterTransition() },
        popExitTransition = { popExitTransition() },
        builder = { buildNavGraph(navController) },
    )
}
/**
 * CitySearch also uses this as its exitTransition, so it vanishes without animation when another
 * destination is pushed over it.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransition(): EnterTransition {
    return EnterTransition.None
}
private fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition(): ExitTransition {
    return ExitTransition.None
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.popEnterTransition(): EnterTransition {
    return EnterTransition.None
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.popExitTransition(): ExitTransition {
    return ExitTransition.None
}

private fun NavGraphBuilder.buildNavGraph(navController: NavHostController) {
    // 시작 destination: 빈 화면
    composable<MainAppRoute.Dummy> {
        // With only fillMaxWidth the Spacer has zero height, so the host shows nothing until a
        // route is pushed.
        Spacer(Modifier.fillMaxWidth())
    }
    // Arriving at CitySearch and returning to it both use screenEnterTransition, and leaving it by
    // a pop uses screenPopExitTransition.
    composable<MainAppRoute.CitySearch>(
        enterTransition = { screenEnterTransition() },
        exitTransition = { exitTransition() },
        popEnterTransition = { screenEnterTransition() },
        popExitTransition = { screenPopExitTransition() }
    ) { backStackEntry ->
        val route = backStackEntry.toRoute<MainAppRoute.CitySearch>()
        // The typed route is decoded from the entry's arguments, and its from and callbackJs
        // fields are passed as title and subtitle.
        CitySearchScreen(
            title = route.from,
            subtitle = route.callbackJs,
            onEvent = { navController.onNavEvent(it) }
        )
    }
}

/**
 * Every action removes CitySearch first; MoveToWeb and CallbackToWeb then hand the URL or script
 * to HanaEvent, and Finish only pops.
 */
private fun NavHostController.onNavEvent(event: WebAction) {
    when (event) {
        is WebAction.MoveToWeb -> {
            // The pop runs before HanaEvent is called, so CitySearch is already off the stack when
            // the web side takes over.
            popBackStack()
            HanaEvent.moveToUrl(event.url)
        }

        is WebAction.CallbackToWeb -> {
            popBackStack()
            HanaEvent.moveToWebWithCallback(event.script)
        }

        is WebAction.Finish -> {
            popBackStack()
        }
    }
}
