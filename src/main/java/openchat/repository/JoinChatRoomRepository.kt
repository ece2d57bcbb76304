/*
 * Declares the data operations for joining a chat room: loading room details, updating the
 * open-chat nickname, checking a room passcode and requesting membership.
 */
package openchat.repository

import chatroom.JoinChatRoomDetailsResponse
import chatroom.RoomMemberInfo

/**
 * Results are reported through callbacks rather than return values, except fetchChatRoomDetails and
 * updateOpenChatNickname.
 */
interface JoinChatRoomRepository {

    suspend fun fetchChatRoomDetails(
        onlineStatus: Int,
        onGoingSearch: Int
    ): JoinChatRoomDetailsResponse?

    suspend fun updateOpenChatNickname(
        title: String)
    : Boolean


    /**
     * onException and onComplete default to no-ops, so callers may leave them out.
     */
    suspend fun validatePassword(
        roomId: Int,
        pin: String,
        onSuccess: (Boolean) -> Unit,
        onFailure: (String) -> Unit,
        onException: (Exception) -> Unit = {},
        onComplete: () -> Unit = {}
    )

    /**
     * Either failure argument may be null, so handlers must accept a missing code or message.
     */
    suspend fun requestJoinRoom(
        roomId: Int,
        onSuccess: (RoomMemberInfo) -> Unit,
        onFailure: (Int?, String?) -> Unit
    )

    suspend fun requestChatRoomDetails(
        roomId: Int,
        viewerId: Int,
        onSuccess: (JoinChatRoomDetailsResponse) -> Unit,
        onFailure: (Int?, String?) -> Unit
    )

}
