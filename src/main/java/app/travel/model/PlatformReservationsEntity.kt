/*
 * Groups PlatformEntity values under an integer index; generated equality compares both the index
 * and the list.
 */
package app.travel.model

data class PlatformReservationsEntity(
    val index: Int,
    val platforms: List<PlatformEntity>
)
