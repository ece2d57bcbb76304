/*
 * Maps a parsed AllChatRoomDto to an AllChatRoomEntity, passing 0 or an empty string wherever a
 * field is null. The loosely typed image URL goes through toNonBlankString first.
 */
package app.chatroom.dto

import app.chat.AllChatRoomEntity

// Returns the value as text, or null when it is blank or reads "null".
fun toNonBlankString(any: Any?): String? {
    if (any == null) return null

    return when (any) {
        is String -> if (any.isBlank() || any == "null") null else any
        else -> {
            // Values that are not strings are turned into text, so an Int 42 becomes "42".
            val str = any.toString()
            // A value whose text is blank or reads "null" counts as absent.
            if (str.isBlank() || str == "null") null else str
        }
    }
}

/**
 * A blank or "null" image URL ends up as "", the same as a missing one.
 */
fun AllChatRoomDto.toRoomEntity(): AllChatRoomEntity =
    AllChatRoomEntity(
        id = this.id ?: 0,
        roomName = this.room_name ?: "",
        roomImageUrl = toNonBlankString(this.room_image_url) ?: "",
        roomImageMediumUrl = this.roomImageMediumUrl ?: "",
        roomImageSmallUrl = this.roomImageSmallUrl ?: "",
        isPasscodeProtected = this.is_passcode_protected ?: "",
        country = this.country ?: "",
        city = this.city ?: "",
        roomUsersCount = this.room_users_count ?: 0,
        roomRecentTime = this.room_recent_time ?: "",
        roomRecentTimestamp = this.room_recent_timestamp ?: "",
        roomType = this.roomType ?: ""
    )
