/*
 * Sends chat-room creation and region search requests to the lazily obtained open-chat API and
 * hands out two LiveData holders. Creation gathers the arguments into indexed multipart text
 * fields plus an optional image part and submits them in one call. Any exception from a request is
 * logged to FileLogger and becomes a null result. Each LiveData is created once per repository
 * instance, so every caller of an observe method gets the same object.
 */
package openchat.repository

import androidx.lifecycle.MutableLiveData
import app.chatroom.dto.MainAllTagsDto as AllTagsDto
import app.di.NetworkModule
import app.openchat.push.OpenChatApi
import app.openchat4.Helper
import app.util.FileLogger
import okhttp3.RequestBody
import okhttp3.MultipartBody
import chatroom.CreateGeneralChatroomResponse
import chatroom.CreateTagResponse
import chatroom.FileInfo
import chatroom.SearchRegionResponse
import common.extension.booleanToYn
import common.extension.toFileRequestBody
import common.extension.toTextRequestBody
import dagger.Lazy
import javax.inject.Inject
import retrofit2.Response
import java.io.File

class CreateGeneralChatRoomRepositoryImpl @Inject constructor(
    @NetworkModule.OpenChatQualifier
    private val apiService: Lazy<OpenChatApi>
) : CreateGeneralChatRoomRepository {

    private val regionLiveData = MutableLiveData<Response<AllTagsDto>>()
    private val createLiveData = MutableLiveData<Response<CreateTagResponse>>()

    override fun observeRegions(): MutableLiveData<Response<AllTagsDto>> {
        return regionLiveData
    }

    override suspend fun searchRegions(
        search: String,
        startIndex: Int
    ): Response<SearchRegionResponse>? {
        return try {
            // Page size is fixed at 20, so startIndex is a row offset and forward paging passes 0,
            // 20, 40 and so on.
            apiService.get().getRegions(search, startIndex, 20)
        } catch (ex: Exception) {
            FileLogger.logTrace(ex.stackTraceToString())
            null
        }
    }

    override suspend fun createChatRoom(
        groupName: String,
        groupRegion: List<Int>,
        groupTag: ArrayList<String>,
        groupPassword: String,
        fileInfo: FileInfo?,
        chatRangeFilter: Boolean,
        groupJoinCode: String
    ): Response<CreateGeneralChatroomResponse>? {
        // Create MultipartBody.Part
        var imagePart: MultipartBody.Part? = null
        // A failed file read is only logged, leaving imagePart null so the room is still created
        // without an image.
        fileInfo?.let {
            try {
                val file = File(it.absolutePath)
                val requestFile = file.toFileRequestBody()
                imagePart = MultipartBody.Part.createFormData("group_image", file.name, requestFile)
            } catch (ex: Exception) {
                FileLogger.logTrace(ex.stackTraceToString())
            }
        }

        val fields = mutableMapOf<String, RequestBody>().apply {
            put("group_type", groupName.toRequestBody())

            // Each region id gets its own key, so ids 5 and 9 become cities[0]="5" and
            // cities[1]="9"; an empty list sends no cities key.
            groupRegion.forEachIndexed { index, item ->
                put("cities[$index]", item.toString().toRequestBody())
            }

            put("passcode", groupPassword.toRequestBody())
            put("room_title", groupJoinCode.toRequestBody())
            put("show_previous_chat_history", Helper.parseStringData(chatRangeFilter.booleanToYn().lowercase()))

            groupTag.forEachIndexed { index, item ->
                put("tags[$index]", item.toRequestBody())
            }
        }

        return try {
            apiService.get().createChatRoom(fields, imagePart)
        } catch (ex: Exception) {
            FileLogger.logTrace(ex.stackTraceToString())
            null
        }
    }

    override fun observeCreateResult(): MutableLiveData<Response<CreateTagResponse>> {
        return createLiveData
    }

    /**
     * Wraps toTextRequestBody so every text field built here uses the same encoding.
     */
    private fun String.toRequestBody(): RequestBody {
        return this.toTextRequestBody()
    }
}
