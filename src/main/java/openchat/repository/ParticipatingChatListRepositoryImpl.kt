/*
 * Loads the user's chat rooms from the chat API in two ways: as a list of single-chat-room
 * entities or as a raw room-list response passed to callbacks. getMySingleChatRooms can read a
 * bundled JSON asset instead of calling the network. Its network path logs any failure and returns
 * null. fetchMyChatRooms turns its arguments into string request parameters. Whichever callback
 * runs, it always calls onEnd last.
 */
package openchat.repository

import app.openchat.push.OpenChatApi
import com.google.gson.Gson
import com.google.gson.JsonParser
import dagger.Lazy
import app.di.NetworkModule
import app.chatroom.dto.MySingleChatRoomsResponse
import app.chatroom.dto.toGroupEntity
import app.chat.UserSingleChatRoomEntity
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import chatroom.MyRoomListResponse
import app.util.AppUtils
import app.util.FileLogger

class ParticipatingChatListRepositoryImpl @Inject constructor(
    @NetworkModule.OpenChatQualifier private val apiService: Lazy<OpenChatApi>
) : ChatRoomListApi {

    /**
     * When true, getMySingleChatRooms ignores its arguments and reads the asset file instead of
     * the network; errors on this path are not caught.
     */
    var useLocalData = false

    override suspend fun getMySingleChatRooms(lastMessageId: Int?, page: Int, recordCount: Int): List<UserSingleChatRoomEntity>? {

        if (useLocalData) {
            // Reading and parsing run on the IO dispatcher; a response with no userChatRooms list
            // yields null rather than an empty list.
            return withContext(Dispatchers.IO) {
                val str = AppUtils.readAssetText("openchat/my_single_chatrooms.json")
                val json = JsonParser.parseString(str).asJsonObject
                Gson().fromJson(json, MySingleChatRoomsResponse::class.java).userChatRooms?.map { it.toGroupEntity() }
            }
        }

        val response = try {
            apiService.get().getMySingleChatRooms(lastMessageId, page, recordCount)
        } catch (e: Exception) {
            FileLogger.error(e.stackTraceToString())
            // A failed call returns null right away, so callers cannot tell a thrown error from an
            // unsuccessful response or an empty body.
            return null
        }

        try {
            return if (response.isSuccessful) {
                response.body()?.userChatRooms?.map { it.toGroupEntity() }
            } else null
        } catch (e: Exception) {
            FileLogger.error(e.stackTraceToString())
        }
        return null
    }

    override suspend fun fetchMyChatRooms(
        sinceId: Int,
        recordCount: Int,
        onSuccess: (MyRoomListResponse?) -> Unit,
        onError: (Int?) -> Unit,
        onException: () -> Unit,
        onEnd: () -> Unit,
    ) {
        try {
            val params = hashMapOf(
                "last_message_id" to sinceId.toString(),
                "record_count" to recordCount.toString()
            )
            try {
                val response = apiService.get().getMyChatRooms(params)
                if (response?.isSuccessful == true) {
                    onSuccess(response.body())
                } else {
                    // The response may itself be null, in which case onError receives null instead
                    // of a status code.
                    onError(response?.code())
                }
            } catch (e: CancellationException) {
                FileLogger.error(e.stackTraceToString())
            } catch (e: Exception) {
                FileLogger.error(e.stackTraceToString())
                onException()
            }
        } finally {
            // Runs after success, error, exception and cancellation alike, so callers can use it
            // to end loading state.
            onEnd()
        }
    }
}
