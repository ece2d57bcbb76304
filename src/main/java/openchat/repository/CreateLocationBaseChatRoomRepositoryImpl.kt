/*
 * Wraps the OpenChatApi calls for creating a tag, creating a location-based chat room and checking
 * a room location. Each method resolves the API through the lazy provider at call time. Any
 * exception thrown by a call is written to the file log as a stack trace and turned into a null
 * result. Callers therefore treat null as "the call threw", separately from an HTTP error
 * response.
 */
package openchat.repository

import app.city2.CheckCityNameEntity
import app.di.NetworkModule
import app.openchat.dto.toResult
import app.openchat.push.OpenChatApi
import app.openchat4.Helper
import app.util.FileLogger
import chatroom.CreateChatroomRequest
import chatroom.CreateTagResponse
import chatroom.FileInfo
import common.extension.booleanToYn
import common.extension.toFileRequestBody
import dagger.Lazy
import javax.inject.Inject
import retrofit2.Response
import okhttp3.MultipartBody
import okhttp3.RequestBody
import result.mapSuccess
import java.io.File

/**
 * The API is held as a dagger Lazy, so OpenChatApi is resolved only on the first get() and not at
 * construction.
 */
class CreateLocationBaseChatRoomRepositoryImpl @Inject constructor(
    @NetworkModule.OpenChatQualifier private val api: Lazy<OpenChatApi>
) : CreateLocationBaseChatRoomRepository {

    override suspend fun createTag(
        tagName: String
    ): Response<CreateTagResponse>? {
        // A non-null Response may still carry an HTTP error status; null only means an exception
        // was caught.
        return try {
            api.get().createTag(tagName)
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            null
        }
    }

    override suspend fun createChatRoomWithLocation(
        groupType: String,
        currentLat: Double,
        currentLng: Double,
        gpsRadius: String,
        address: String,
        cities: List<String>,
        passcode: String,
        tags: ArrayList<String>,
        nationalityImage: FileInfo?,
        showChat: Boolean,
        title: String
    ): Response<CreateChatroomRequest>? {
        // A null nationalityImage, or a failure while reading the file, leaves filePart null, and
        // the room request is still sent without an image.
        val filePart = nationalityImage?.let {
            try {
                val file = File(it.absolutePath)
                MultipartBody.Part.createFormData("group_image", file.name, file.toFileRequestBody())
            } catch (e: Exception) {
                FileLogger.logTrace(e.stackTraceToString())
                null
            }
        }

        val map = mutableMapOf<String, RequestBody>().apply {
            put("group_type", Helper.parseStringData(groupType))
            put("passcode", Helper.parseStringData(passcode))
            // Each tag becomes an indexed field, e.g. ["a", "b"] gives tags[0] and tags[1]; an
            // empty list adds no tag fields.
            tags.forEachIndexed { index, tag ->
                put("tags[$index]", Helper.parseStringData(tag))
            }
            put("room_title", Helper.parseStringData(title))
            put("area_radius", Helper.parseStringData(gpsRadius))
            put("address", Helper.parseStringData(address))
            // The booleanToYn result is lowercased before it is wrapped as a request body.
            put("show_previous_chat_history", Helper.parseStringData(showChat.booleanToYn().lowercase()))
            // Cities use the same indexed form as tags, so an empty list sends no city fields.
            cities.forEachIndexed { index, city ->
                put("cities[$index]", Helper.parseStringData(city))
            }
        }

        return try {
            // The coordinates and the optional image part are passed as separate arguments rather
            // than as entries in the field map.
            api.get().createChatRoomWithLocation(
                map,
                currentLat,
                currentLng,
                filePart
            )
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            null
        }
    }

    override suspend fun checkChatRoomLocation(body: Map<String, String>): Response<CheckCityNameEntity>? {
        return try {
            // A null response from the API passes through as null; otherwise mapSuccess converts
            // the success result with toResult.
            api.get().checkChatRoomLocation(body)?.mapSuccess { it.toResult() }
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            null
        }
    }

}
