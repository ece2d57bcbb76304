/*
 * Builds chat-room requests and sends them through the lazily obtained open-chat API. One call
 * creates a tag for a room code. The other turns a ChatRoomUpdateRequest into multipart text
 * fields plus an optional image part and submits them for a room id. Both catch any exception, log
 * its stack trace to FileLogger and return null, so null means a thrown failure.
 */
package openchat.repository

import app.chatroom2.ChatRoomUpdateRequest
import app.openchat.push.OpenChatApi
import app.util.FileLogger
import chatroom.CreateTagResponse
import chatroom.UpdateChatRoomResponse
import okhttp3.RequestBody
import okhttp3.MultipartBody
import common.extension.booleanToYn
import common.extension.toFileRequestBody
import common.extension.toTextRequestBody
import dagger.Lazy
import javax.inject.Inject
import app.di.NetworkModule
import retrofit2.Response
import java.io.File

class ChatDetailSettingsRepositoryImpl @Inject constructor(
    @NetworkModule.OpenChatQualifier
    private val apiService: Lazy<OpenChatApi>
) : ChatDetailSettingsRepository {

    override suspend fun createTag(roomCode: String): Response<CreateTagResponse>? {
        return try {
            apiService.get().createTag(roomCode)
        } catch (ex: Exception) {
            FileLogger.logTrace(ex.stackTraceToString())
            null
        }
    }

    override suspend fun updateChatRoom(
        id: Int,
        data: ChatRoomUpdateRequest
    ): Response<UpdateChatRoomResponse>? {
        // Only the settings that are set get sent as multipart fields
        val fields = mutableMapOf<String, RequestBody>()
        // Stays null when no image is given or reading the file throws, and the update is then
        // sent without a file part.
        var filePart: MultipartBody.Part? = null

        data.password?.let {
            fields["passcode"] = it.toTextRequestBody()
        }

        data.isPrivate?.let {
            fields["is_secure_enable"] = it.booleanToYn().lowercase().toTextRequestBody()
        }

        // If range is a floating value, toInt drops the fraction, so 2.7 is sent as "2".
        data.range?.let {
            fields["area_radius"] = it.toInt().toString().toTextRequestBody()
        }

        data.image?.let {
            try {
                val file = File(it)
                filePart = MultipartBody.Part.createFormData(
                    "group_image",
                    file.name,
                    file.toFileRequestBody()
                )
            } catch (ex: Exception) {
                FileLogger.logTrace(ex.stackTraceToString())
            }
        }

        // Title and tags are always added; each tag gets its own indexed key, so tags a and b
        // become tags[0] and tags[1], and an empty list adds none.
        fields["room_title"] = data.title.toTextRequestBody()

        data.tags.forEachIndexed { index, item ->
            fields["tags[$index]"] = item.toString().toTextRequestBody()
        }

        data.imgDefault?.let {
            fields["is_default_group_image"] = it.booleanToYn().lowercase().toTextRequestBody()
        }

        return try {
            apiService.get().updateChatRoom(id, fields, filePart)
        } catch (ex: Exception) {
            FileLogger.logTrace(ex.stackTraceToString())
            null
        }
    }
}
