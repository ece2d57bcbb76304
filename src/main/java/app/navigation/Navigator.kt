package app.navigation

/**
 * Moves between destinations of the main screen: Compose routes in the NavHost, legacy moves as
 * HanaEvents.
 */
interface Navigator {
    fun navigate(destination: NavDestination)

    /** Pops the current route; false when there was nothing to pop. */
    fun popBackStack(): Boolean
}
