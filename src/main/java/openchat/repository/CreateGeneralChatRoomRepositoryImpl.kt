package openchat.repository

import androidx.lifecycle.Z_2
import app.chatroom.dto.AllTagsDto
import app.di.NetworkModule
import app.openchat.push.OpenChatApi
import app.openchat4.Helper
import app.util.FileLogger
import bn.E_2
import bn.y_2
import chatroom.CreateGeneralChatroomResponse
import chatroom.CreateTagResponse
import chatroom.FileInfo
import chatroom.SearchRegionResponse
import common.extension.booleanToYn
import common.extension.toFileRequestBody
import common.extension.toTextRequestBody
import hj.e_2
import hk.a_2
import lp.t_2
import yk.q_2
import java.io.File

class CreateGeneralChatRoomRepositoryImpl @a_2 constructor(
    @NetworkModule.OpenChatQualifier
    private val apiService: e_2<OpenChatApi>
) : Header {

    private val regionLiveData = Z_2<t_2<AllTagsDto>>()
    private val createLiveData = Z_2<t_2<CreateTagResponse>>()

    override fun observeChatSyncState(): Z_2<t_2<AllTagsDto>> {
        return regionLiveData
    }

    override suspend fun searchByRegion(
        search: String,
        startIndex: Int
    ): t_2<SearchRegionResponse>? {
        return try {
            // The page size is fixed at 20, and startIndex is the row offset passed through
            // unchanged.
            apiService.get().getRegions(search, startIndex, limit = 20)
        } catch (ex: Exception) {
            FileLogger.logTrace(q_2.i(ex))
            null
        }
    }

    override suspend fun createGeneralChatroom(
        groupName: String,
        groupRegion: List<Int>,
        groupTag: ArrayList<String>,
        groupPassword: String,
        fileInfo: FileInfo?,
        chatRangeFilter: Boolean,
        groupJoinCode: String
    ): t_2<CreateGeneralChatroomResponse>? {
        // Create MultipartBody.Part
        var imagePart: y_2.c_2? = null
        fileInfo?.let {
            // An unreadable image is logged and dropped, so the room is still created without
            // group_image.
            try {
                val file = File(it.absolutePath)
                val requestFile = file.toFileRequestBody()
                imagePart = y_2.c_2.d("group_image", file.name, requestFile)
            } catch (ex: Exception) {
                FileLogger.logTrace(q_2.i(ex))
            }
        }

        val fields = mutableMapOf<String, E_2>().apply {
            // The field names differ from the parameter names: group_type carries groupName and
            // room_title carries groupJoinCode.
            put("group_type", groupName.toRequestBody())

            // Regions go out as indexed keys (cities[0], cities[1], …). An empty list sends none.
            groupRegion.forEachIndexed { index, item ->
                put("cities[$index]", item.toString().toRequestBody())
            }

            put("passcode", groupPassword.toRequestBody())
            put("room_title", groupJoinCode.toRequestBody())
            // This is the only field built through Helper.parseStringData instead of
            // toRequestBody. The value is the lowercased booleanToYn result.
            put("show_previous_chat_history", Helper.parseStringData(chatRangeFilter.booleanToYn().lowercase()))

            groupTag.forEachIndexed { index, item ->
                put("tags[$index]", item.toRequestBody())
            }
        }

        // Any failure is logged and returned as null.
        return try {
            apiService.get().createChatRoom(fields, imagePart)
        } catch (ex: Exception) {
            FileLogger.logTrace(q_2.i(ex))
            null
        }
    }

    override fun observeChatUsers(): Z_2<t_2<CreateTagResponse>> {
        return createLiveData
    }

    private fun String?.toRequestBody(): E_2 {
        return this.toTextRequestBody()
    }
}
