/*
 * Wraps the lazily created OpenChatApi for joining a chat room, reporting results in two styles.
 * The suspend fetch, nickname and passcode methods await the reply inline and log exceptions
 * through FileLogger, turning them into null, false or onException. The request methods instead
 * enqueue a call and let a callback adapter call onSuccess or onError later.
 */
package openchat.repository

import app.di.NetworkModule
import app.openchat.push.OpenChatApi
import app.util.FileLogger
import chatroom.ErrorModel
import chatroom.JoinChatRoomDetailsResponse
import chatroom.RoomMemberInfo
import com.google.gson.Gson
import dagger.Lazy
import javax.inject.Inject

class JoinChatRoomRepositoryImpl @Inject constructor(
    @NetworkModule.OpenChatQualifier private val apiService: Lazy<OpenChatApi>
) : JoinChatRoomRepository {
    override suspend fun fetchChatRoomDetails(roomId: Int, page: Int): JoinChatRoomDetailsResponse? {
        try {
            // A null result from the call also yields null, the same as a thrown exception.
            return apiService.get().getChatRoomDetailsSuspend(roomId, page)?.body()
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            return null
        }
    }

    override suspend fun updateOpenChatNickname(title: String): Boolean {
        return try {
            // The title is sent under the key "name", and a null response counts as failure.
            apiService.get().updateNickname(mapOf("name" to title))?.isSuccessful() ?: false
        } catch (e: Exception){
            FileLogger.logTrace(e.stackTraceToString())
            false
        }
    }

    override suspend fun validatePassword(
        roomId: Int,
        passcode: String,
        onSuccess: (Boolean) -> Unit,
        onError: (String) -> Unit,
        onException: (Exception) -> Unit,
        onEnd: () -> Unit
    ) {
        try {
            val body = HashMap<String, String>()
            body["room_id"] = roomId.toString()
            body["passcode"] = passcode
            try {
                val response = apiService.get().verifyPasscode(body)
                if (response.isSuccessful()) {
                    // A successful reply without a body throws here, and the inner catch reports
                    // it through onException.
                    onSuccess(response.body()?.isStatus() ?: throw Exception())
                } else {
                    // A missing or unparseable error body makes this step throw, so the inner
                    // catch also reports it through onException.
                    val errorResponse =
                        Gson().fromJson(response.errorBody()?.string(), ErrorModel::class.java)
                    onError("${errorResponse.errorMessageValue} (${response.code()})")
                }
            } catch (e: Exception) {
                FileLogger.logTrace(e.stackTraceToString())
                onException(e)
            }
        } finally {
            // The outer finally makes onEnd run last on every path, even if a callback itself
            // throws.
            onEnd()
        }
    }

    override suspend fun requestJoinRoom(
        roomId: Int,
        onSuccess: (response: RoomMemberInfo) -> Unit,
        onError: (code: Int?, errorBody: String?) -> Unit
    ) {
        apiService.get().joinChatRoom(roomId)
            .enqueue(JoinChatRoomCallback(onError, onSuccess))
    }

    override suspend fun requestChatRoomDetails(
        roomId: Int,
        page: Int,
        onSuccess: (response: JoinChatRoomDetailsResponse) -> Unit,
        onError: (code: Int?, errorBody: String?) -> Unit
    ) {
        apiService.get().getChatRoomDetails(roomId, page)
            .enqueue(ChatRoomDetailCallback(onError, onSuccess))
    }
}
