/*
 * A smaller room record than NewChatRoomEntity, without the unique id, extra image sizes, country
 * or profile images.
 */
package app.chat

data class PopularChatRoomEntity(
    val id: Int,
    val roomName: String,
    val roomImageUrl: String,
    val city: String,
    val isPasscodeProtected: String,
    val roomUsersCount: Int,
    val roomRecentTime: String,
    val roomType: String,
)
