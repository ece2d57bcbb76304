package app.openchat.create2

import app.constant.OpenChatConstants.RoomType
import app.openchat4.ChatState
import chatroom.CreateChatroomRequest
import openchat.repository.CreateLocationBaseChatRoomRepository

/**
 * Creates a location room at [address] from what the create steps left in ChatState: the point
 * (offsetY latitude, offsetX longitude), the radius (roomName), the city ids (memberList), the
 * password (roomId), the tag ids (messageList), the cover image, the history flag (loaded) and
 * the title (userName). Returns the reply body, or null when the request failed.
 */
suspend fun CreateLocationBaseChatRoomRepository.createLocationChatRoom(address: String): CreateChatroomRequest? =
    createChatRoomWithLocation(
        RoomType.LOCATION.value,
        ChatState.offsetY,
        ChatState.offsetX,
        ChatState.roomName,
        address,
        ChatState.memberList,
        ChatState.roomId,
        ChatState.messageList,
        ChatState.currentSession,
        ChatState.loaded,
        ChatState.userName,
    )?.body()
