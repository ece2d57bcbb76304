/*
 * Immutable platform entry whose display colors are strings, carrying an integer reservationIndex
 * alongside its ReservationEntity list.
 */
package app.travel.model

data class PlatformEntity(
    val title: String,
    val icon: String,
    val backgroundColor: String,
    val borderColor: String,
    val textColor: String,
    val reservationIndex: Int,
    val reservations: List<ReservationEntity>
)
