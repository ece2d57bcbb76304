/*
 * Serializable navigation routes; CitySearch takes optional from and callbackJs arguments, which
 * default to null.
 */
package app.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class MainAppRoute {
    @Serializable
    data class CitySearch(
        val from: String? = null,
        val callbackJs: String? = null,
    ) : MainAppRoute()

    @Serializable
    data object Dummy : MainAppRoute()
}
