package app.chat

/** The name the open-chat repository and the my-all-chatrooms mapper use for MyAllChatRoomEntity. */
typealias AllChatRoomEntity2 = MyAllChatRoomEntity
