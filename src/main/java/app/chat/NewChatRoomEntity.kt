/*
 * Holds one chat room's details: image URLs in three sizes, location, member count, recent time
 * and member profile images.
 */
package app.chat

/**
 * Passcode protection and room type are plain strings, so callers compare their text directly.
 */
data class NewChatRoomEntity(
    val id: Int,
    val roomUniqueId: String,
    val roomName: String,
    val roomImageUrl: String,
    val roomImageMediumUrl: String,
    val roomImageSmallUrl: String,
    val country: String,
    val city: String,
    val roomUsersCount: Int,
    val roomRecentTime: String,
    val isPasscodeProtected: String,
    val roomType: String,
    val userProfileImages: List<UserProfileImageEntity>
)
