package openchat.repository

import chatroom.JoinChatRoomDetailsResponse
import chatroom.RoomMemberInfo

/**
 * Results are reported through callbacks rather than return values, except fetchRoomList and
 * checkRoomTitle.
 */
interface ChatRoomApi2 {

    suspend fun fetchRoomList(
        onlineStatus: Int,
        onGoingSearch: Int
    ): JoinChatRoomDetailsResponse?

    suspend fun checkRoomTitle(
        title: String)
    : Boolean


    /**
     * onException and onComplete default to no-ops, so callers may omit them.
     */
    suspend fun validatePassword(
        roomId: Int,
        pin: String,
        onSuccess: (Boolean) -> Unit,
        onFailure: (String) -> Unit,
        onException: (Exception) -> Unit = {},
        onComplete: () -> Unit = {}
    )

    suspend fun requestJoinRoom(
        roomId: Int,
        onSuccess: (RoomMemberInfo) -> Unit,
        onFailure: (Int?, String?) -> Unit
    )

    suspend fun fetchRoomMembers(
        roomId: Int,
        viewerId: Int,
        onSuccess: (JoinChatRoomDetailsResponse) -> Unit,
        onFailure: (Int?, String?) -> Unit
    )

}
