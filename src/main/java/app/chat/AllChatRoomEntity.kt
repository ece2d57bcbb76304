/*
 * Immutable value holder for one chat room's listing details.
 */
package app.chat

/**
 * Passcode flag, recent-activity time values and room type are kept as raw strings, not parsed
 * types.
 */
data class AllChatRoomEntity(
    val id: Int,
    val roomName: String,
    val roomImageUrl: String,
    val roomImageMediumUrl: String,
    val roomImageSmallUrl: String,
    val isPasscodeProtected: String,
    val country: String,
    val city: String,
    val roomUsersCount: Int,
    val roomRecentTime: String,
    val roomRecentTimestamp: String,
    val roomType: String,
    )
