package chatroom

/**
 * Room fields mirror CreateChatroomRequest; errorCode, message and status are extra and, unlike
 * them, read-only.
 */
data class CreateGeneralChatroomResponse(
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

    @Kc.c_2("tags")
    var tags: List<Tag>? = null,

    @Kc.c_2("error_code")
    val errorCode: Int? = null,

    @Kc.c_2("message")
    val message: String? = null,

    @Kc.c_2("status")
    val status: String? = null,
)
