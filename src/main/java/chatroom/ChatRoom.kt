package chatroom

/** The name the my-chats view model uses for MyRoomList, one group room of api/v1110/chat/my-chatrooms. */
typealias ChatRoom = MyRoomList
