/*
 * Fetches chat history for the view model's room in one suspending call, using the given result
 * type, timestamp and a fixed count of 50.
 */
package app.chatroom2

import chatroom.ChatDetailsResponse
import retrofit2.Response
import kotlin.jvm.internal.Ref

class ChatHistoryFetchCoroutine(
    private val  ref: Ref.ObjectRef<Response<ChatDetailsResponse>>,
    private val  viewModel: ChatRoomViewModel,
    private val  resultType: ChatDetailsResponse.ResultType,
    private val  timestamp: Long
) {
    suspend fun invokeSuspend() {
            // The response leaves only through this shared holder, which the caller reads after
            // the call returns.
            ref.element =
                viewModel.chatDetailRepository.fetchChatLatestHistory(
                    viewModel.chatRoomId,
                    resultType,
                    timestamp,
                    50
                )
    }
}
