package openchat.repository

import app.chatroom2.ChatRoomUpdateRequest
import app.openchat.push.OpenChatApi
import app.util.FileLogger
import chatroom.CreateTagResponse
import chatroom.UpdateChatRoomResponse
import bn.E_2
import bn.y_2
import common.extension.booleanToYn
import common.extension.toFileRequestBody
import common.extension.toTextRequestBody
import hj.e_2
import hk.a_2
import app.di.NetworkModule
import lp.t_2
import yk.q_2
import java.io.File

class ChatDetailSettingsRepositoryImpl @a_2 constructor(
    @NetworkModule.OpenChatQualifier
    private val apiService: e_2<OpenChatApi>
) : ChatDetailSettingsRepository {

    override suspend fun createTag(roomCode: String): t_2<CreateTagResponse>? {
        return try {
            apiService.get().createTag(roomCode)
        } catch (ex: Exception) {
            FileLogger.logTrace(q_2.i(ex))
            null
        }
    }

    override suspend fun updateChatRoom(
        id: Int,
        data: ChatRoomUpdateRequest
    ): t_2<UpdateChatRoomResponse>? {
        // Only the settings that are set get sent as multipart fields
        val fields = mutableMapOf<String, E_2>()
        var filePart: y_2.c_2? = null

        data.getPasswordState()?.let {
            fields["passcode"] = it.toTextRequestBody()
        }

        data.isPrivateState()?.let {
            // Sent lowercased rather than in the case booleanToYn returns.
            val value = it.booleanToYn().lowercase()
            fields["is_secure_enable"] = value.toTextRequestBody()
        }

        data.getRangeState()?.let {
            // The range goes out as a whole-number string.
            val value = it.toInt().toString()
            fields["area_radius"] = value.toTextRequestBody()
        }

        data.getImagePathState()?.let {
            // If the image cannot be read, the error is logged and the update still goes out
            // without group_image.
            try {
                val file = File(it)
                filePart = y_2.c_2.d(
                    "group_image",
                    file.name,
                    file.toFileRequestBody()
                )
            } catch (ex: Exception) {
                FileLogger.logTrace(q_2.i(ex))
            }
        }

        // Unlike the optional settings above, the title is always sent, so every update overwrites
        // room_title.
        fields["room_title"] = data.getTitleState().toTextRequestBody()

        // Each tag gets its own indexed key (tags[0], tags[1], …). An empty list sends no tag
        // field at all.
        data.getTagsState().forEachIndexed { index, item ->
            fields["tags[$index]"] = item.toString().toTextRequestBody()
        }

        data.getImgDefaultState()?.let {
            val value = it.booleanToYn().lowercase()
            fields["is_default_group_image"] = value.toTextRequestBody()
        }

        // Any failure is logged and turned into null, so callers must treat null as a failed
        // request.
        return try {
            apiService.get().updateChatRoom(id, fields, filePart)
        } catch (ex: Exception) {
            FileLogger.logTrace(q_2.i(ex))
            null
        }
    }
}
