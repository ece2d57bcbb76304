/*
 * Turns the Retrofit outcome of a chat room details call into one of two lambdas: a 2xx response
 * with a body reaches onSuccess, and anything else reaches onError.
 */
package openchat.repository

import chatroom.JoinChatRoomDetailsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatRoomDetailCallback(private val onError: (code: Int?, errorBody: String?) -> Unit, private val onSuccess: (response: JoinChatRoomDetailsResponse) -> Unit): Callback<JoinChatRoomDetailsResponse> {
    override fun onResponse(
        call: Call<JoinChatRoomDetailsResponse>,
        response: Response<JoinChatRoomDetailsResponse>
    ) {
        if (response.isSuccessful()) {
            response.body()?.let {
                onSuccess(it)
            } ?: onError(response.code(), null)
        } else {
            response.errorBody()?.let {
                onError(response.code(), it.string())
            }?: onError(response.code(), null)
        }
    }

    override fun onFailure(call: Call<JoinChatRoomDetailsResponse>, t: Throwable) {
        // A transport failure has no response, so both the code and the body are null.
        onError(null, null)
    }
}
