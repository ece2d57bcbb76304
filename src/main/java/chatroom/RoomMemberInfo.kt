package chatroom

/**
 * Reply to api/v920/chat/join-chatroom. The join flow only checks that a body came back; no field
 * of it is read.
 */
class RoomMemberInfo
