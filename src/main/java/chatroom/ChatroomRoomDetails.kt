package chatroom

/** The name the open-chat routes (TypedDestination) use for MyRoomDetails, a room's details. */
typealias ChatroomRoomDetails = MyRoomDetails
