/*
 * Converts a decoded chat room DTO into UserChatRoomEntity, replacing some nulls with defaults.
 */
package app.chatroom.dto

import app.chat.UserChatRoomEntity

/**
 * Null roomId and roomUsersCount become 0, and null names, types and timestamps become "". Unread
 * count, small image URL, country and city stay nullable, and other DTO fields are dropped.
 */
fun UserChatRoomDto.toUserChatRoomEntity() : UserChatRoomEntity {
    return UserChatRoomEntity(
        roomId = this.roomId ?: 0,
        roomName = this.roomName ?: "",
        roomImageSmallUrl = this.roomImageSmallUrl,
        roomType = this.roomType ?: "",
        unreadMessageCount = this.unreadMessageCount,
        roomRecentTimestamp = this.roomRecentTimestamp?: "",
        roomUsersCount = this.roomUsersCount ?: 0,
        roomOwner = this.roomOwner ?: false,
        country = this.country,
        city = this.city
    )

}
