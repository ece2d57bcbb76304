/*
 * Immutable chat room record carrying location, distance and coordinates.
 */
package app.chat

/**
 * Distance and coordinates are strings, so numeric use needs parsing first.
 */
data class LocationBasedRoomsEntity(
    val id: Int,
    val roomName: String,
    val roomImageUrl: String,
    val country: String,
    val city: String,
    val roomUsersCount: Int,
    val roomRecentTime: String,
    val isPasscodeProtected: String,
    val distance: String,
    val roomType: String,
    val latitude: String,
    val longitude: String
)
