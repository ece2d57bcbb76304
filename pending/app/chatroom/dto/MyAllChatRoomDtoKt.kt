package app.chatroom.dto

import app.chat.AllChatRoomEntity2

fun MyAllChatRoomDto.toDomain(): AllChatRoomEntity2 {
    return AllChatRoomEntity2(
        userChatRoomEntity = (userChatrooms?:emptyList()).mapNotNull { it?.toDomain() },
        userSingleChatRoomEntity = (userSingleChatrooms ?: emptyList()).mapNotNull { it?.toGroupEntity() },
        )
}
