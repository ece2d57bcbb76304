/*
 * Maps both room lists to domain entities, treating null lists as empty and skipping null
 * elements; the timestamp is dropped.
 */
package app.chatroom.dto

import app.chat.AllChatRoomEntity2

fun MyAllChatRoomDto.toDomain(): AllChatRoomEntity2 {
    return AllChatRoomEntity2(
        userChatRooms = (userChatrooms?:emptyList()).mapNotNull { it?.toUserChatRoomEntity() },
        userSingleChatRooms = (userSingleChatrooms ?: emptyList()).mapNotNull { it?.toGroupEntity() },
        )
}
