/*
 * Routes the Retrofit result of a join request to two lambdas: a 2xx response with a
 * RoomMemberInfo body reaches onSuccess, and otherwise onError gets the HTTP code plus the error
 * body text if present.
 */
package openchat.repository

import chatroom.RoomMemberInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class JoinChatRoomCallback(private val onError: (code: Int?, errorBody: String?) -> Unit, private val onSuccess: (response: RoomMemberInfo) -> Unit): Callback<RoomMemberInfo> {
    override fun onResponse(
        call: Call<RoomMemberInfo>,
        response: Response<RoomMemberInfo>
    ) {
        if (response.isSuccessful()) {
            // An empty 2xx body still counts as an error.
            response.body()?.let {
                onSuccess(it)
            } ?: onError(response.code(), null)
        } else {
            response.errorBody()?.let {
                onError(response.code(), it.string())
            }?: onError(response.code(), null)
        }
    }

    override fun onFailure(call: Call<RoomMemberInfo>, t: Throwable) {
        onError(null, null)
    }
}
