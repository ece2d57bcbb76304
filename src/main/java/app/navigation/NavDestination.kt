/*
 * A target is a typed Compose route or a HanaEvent for legacy handling.
 */
package app.navigation

import event2.HanaEvent

sealed interface NavDestination {
    data class Compose<T: MainAppRoute>(val route: T): NavDestination
    data class LegacyMove(val event: HanaEvent): NavDestination
}
