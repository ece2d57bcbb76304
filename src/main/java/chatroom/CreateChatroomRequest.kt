package chatroom

/**
 * Not a data class, so equality is by reference, not field values.
 */
class CreateChatroomRequest(
    @Kc.c_2("user_id")
    var userId: Int? = null,

    @Kc.c_2("room_unique_id")
    var roomUniqueId: String? = null,

    @Kc.c_2("room_id")
    var roomId: Int? = null,

    @Kc.c_2("room_name")
    var roomName: String? = null,

    @Kc.c_2("room_url")
    var roomUrl: String? = null,

    @Kc.c_2("room_image")
    var roomImage: String? = null,
)
