/*
 * Turns chat-room operations into requests on two injected OpenChatApi instances: attachment
 * uploads go through apiFileUploadService and every other call through apiService. Most suspend
 * methods wrap one API call in try/catch, log the stack trace with FileLogger and return null on
 * any exception. Callers must therefore treat null as a failed call, separate from a Response that
 * came back with an error status. Three fetch methods check the mutable useLocalJson flag first;
 * when it is set, they parse a bundled JSON asset on Dispatchers.IO and wrap it in
 * Response.success instead of calling the network. The two upload methods are not suspend and
 * return a Retrofit Call that the caller must execute or enqueue.
 */
package openchat.repository

import app.di.NetworkModule
import app.openchat.push.OpenChatApi
import app.util.AppUtils
import app.util.FileLogger
import chatroom.ChatDetailsResponse
import chatroom.ChatRoomDrawerMediaResponse
import chatroom.ChatRoomMemberResponse
import chatroom.MyChatRoomResponse as ChatRoomResponse
import chatroom.CheckSingleChatroom
import chatroom.EmoticonResponse
import chatroom.KickOutUser
import chatroom.NotificationStatusChangedResponse
import chatroom.CreateSingleChatroom as SingleChatroom
import chatroom.SingleChatroomDetails
import chatroom.ChatUploadResult as UploadAttachmentResponse
import com.google.gson.Gson
import com.google.gson.JsonParser
import common.extension.booleanToYn
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Response

/**
 * Both constructor parameters have the same OpenChatApi type, so the injection qualifiers alone
 * decide which instance serves uploads and which serves the other requests.
 */
class ChatDetailRepositoryImpl @Inject constructor(
    @NetworkModule.OpenChatQualifier private val apiService: OpenChatApi,
    @NetworkModule.InternalQualifier private val apiFileUploadService: OpenChatApi,
) : ChatDetailRepository {
    override suspend fun fetchChatInfo(roomId: Int): Response<SingleChatroomDetails>? {
        // A Retrofit suspend call that returns Response does not throw on an error HTTP status, so
        // such replies come back as a Response. Only failures such as I/O or conversion errors
        // reach the catch and become null.
        return try {
            apiService.getSingleChatRoomDetails(roomId)
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            // Inside the catch, return null exits the function directly, which gives the same
            // result as the bare null used by the later methods.
            return null
        }
    }

    override suspend fun checkSingleChatRoom(
        roomId: String,
        memberId: String
    ): Response<CheckSingleChatroom>? {
        return try {
            apiService.checkSingleChatRoom(roomId, memberId)
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            return null
        }
    }

    override suspend fun fetchEmoticons(): Response<EmoticonResponse>? {
        return try {
            apiService.getEmoticons()
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            null
        }
    }

    override suspend fun createSingleChatRoom(
        roomId: String,
        memberId: String
    ): Response<SingleChatroom>? {
        return try {
            // Both ids are passed on unchanged as strings under the room_id and member_id keys.
            val params = mapOf(
                "room_id" to roomId,
                "member_id" to memberId
            )
            apiService.createSingleChatRoom(params)
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            null
        }
    }

    override suspend fun fetchChatMedia(roomId: Int): Response<ChatRoomDrawerMediaResponse>? {
        return try {
            // Page is fixed at "1" and record_count at "4", so only the first four media items are
            // requested; for example, roomId 42 is sent as "42".
            val filters = HashMap<String, String>()
            filters["room_id"] = roomId.toString()
            filters["page"] = "1"
            filters["record_count"] = "4"
            apiService.getChatMedia(filters)
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            null
        }
    }

    override suspend fun updateNotificationSetting(
        roomId: Int,
        enabled: Boolean
    ): Response<NotificationStatusChangedResponse>? {
        return try {
            val filters = HashMap<String, String>()
            // The result of booleanToYn is lowercased before it is sent, so the server receives
            // the lowercase form whatever case the extension returns.
            filters["is_enable_notification"] = enabled.booleanToYn().lowercase()
            apiService.updateNotificationSetting(roomId, filters)
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            null
        }
    }

    override suspend fun kickOutMember(
        roomId: String,
        memberId: String
    ): Response<KickOutUser>? {
        return try {
            // Here the member is sent under chat_member_id, not the member_id key used by
            // createSingleChatRoom.
            val filters = hashMapOf(
                "room_id" to roomId,
                "chat_member_id" to memberId
            )
            apiService.kickOutChatRoom(filters)
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            null
        }
    }

    override fun uploadAttachment(
        localConversationId: String,
        userId: String,
        roomId: Int,
        roomUniqueId: String,
        files: ArrayList<MultipartBody.Part>
    ): Call<UploadAttachmentResponse> {
        // Each string is wrapped as a form-data RequestBody so that Retrofit sends it as a
        // multipart text part; roomId is first turned into its decimal string.
        val clientId: RequestBody =
            localConversationId.toRequestBody(MultipartBody.FORM)
        val fromUser: RequestBody = userId.toRequestBody(MultipartBody.FORM)
        val chatRoomId: RequestBody =
            roomId.toString().toRequestBody(MultipartBody.FORM)
        val uniqueId: RequestBody = roomUniqueId.toRequestBody(MultipartBody.FORM)
        // The Call is returned unexecuted and nothing here catches exceptions, so network failures
        // reach whoever executes or enqueues it.
        return apiFileUploadService.uploadAttachment(
            clientId,
            fromUser,
            chatRoomId,
            uniqueId,
            files
        )
    }

    override suspend fun fetchChatLatestHistory(
        roomId: Int,
        resultType: ChatDetailsResponse.ResultType,
        timestamp: Long,
        recordCount: Int
    ): Response<ChatDetailsResponse>? {
        // In local mode, roomId, resultType, timestamp and recordCount are all ignored. The asset
        // is read and parsed on the IO dispatcher and wrapped as a successful Response. Exceptions
        // on this path are outside the try below, so they propagate to the caller instead of
        // becoming null.
        if (useLocalJson) {
            return withContext(Dispatchers.IO) {
                val json = kotlin.run {
                    JsonParser
                        .parseString(AppUtils.readAssetText("openchat/chat_lastest_history.json"))
                        .asJsonObject
                }
                return@withContext Response.success(
                    Gson().fromJson(
                        json,
                        ChatDetailsResponse::class.java
                    )
                )
            }
        }
        return try {
            // Page is fixed at 1; recordCount, the enum's value and timestamp are passed in the
            // positional order the API method declares.
            apiService.getChatLatestHistory(
                roomId, 1, recordCount, resultType.value, timestamp
            )
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            null
        }
    }

    // When set, responses are read from bundled JSON assets instead of the API.
    var useLocalJson = false

    override suspend fun fetchMyChatRoomDetails(roomId: Int): Response<ChatRoomResponse>? {
        // Same local path as fetchChatLatestHistory, reading my_chatroom_details.json and ignoring
        // roomId. Because useLocalJson is read on every call, changing it affects only later
        // calls.
        if (useLocalJson) {
            return withContext(Dispatchers.IO) {
                val json = kotlin.run {
                    JsonParser
                        .parseString(AppUtils.readAssetText("openchat/my_chatroom_details.json"))
                        .asJsonObject
                }
                return@withContext Response.success(
                    Gson().fromJson(
                        json,
                        ChatRoomResponse::class.java
                    )
                )
            }
        }
        return try {
            // Without the flag, the network result or null on exception is returned, as in the
            // other fetch methods.
            apiService.getMyChatRoomDetails(
                roomId
            )
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            null
        }
    }

    override fun uploadAttachmentWithConversationId(
        localConversationId: String,
        userId: String,
        roomId: Int,
        roomUniqueId: String,
        files: ArrayList<MultipartBody.Part>
    ): Call<UploadAttachmentResponse> {
        // This builds the same four form parts as uploadAttachment and also passes
        // localConversationId raw as a separate argument. The Call is likewise returned
        // unexecuted.
        val clientId: RequestBody =
            localConversationId.toRequestBody(MultipartBody.FORM)
        val fromUser: RequestBody = userId.toRequestBody(MultipartBody.FORM)
        val chatRoomId: RequestBody = roomId.toString().toRequestBody(MultipartBody.FORM)
        val uniqueId: RequestBody = roomUniqueId.toRequestBody(MultipartBody.FORM)

        /**
         * This is to upload media attachments
         *
         */
        return apiFileUploadService.uploadAttachmentWithConversationId(
            localConversationId,
            clientId, fromUser, chatRoomId, uniqueId, files
        )
    }

    override suspend fun fetchChatRoomMembers(roomId: Int): Response<ChatRoomMemberResponse>? {
        // Local mode reads chat_members.json and ignores roomId; as in the other two local paths,
        // parse failures are not caught here.
        if (useLocalJson) {
            return withContext(Dispatchers.IO) {
                val json = kotlin.run {
                    JsonParser
                        .parseString(AppUtils.readAssetText("openchat/chat_members.json"))
                        .asJsonObject
                }
                return@withContext Response.success(
                    Gson().fromJson(
                        json,
                        ChatRoomMemberResponse::class.java
                    )
                )
            }
        }
        // The network path logs and returns null on any exception, so callers cannot tell a
        // local-mode parse failure, which throws, from a network failure, which returns null.
        return try {
            /**
             * This is to fetch chat room members
             *
             */

            apiService.getChatRoomMembers(roomId)
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            null
        }
    }

}
