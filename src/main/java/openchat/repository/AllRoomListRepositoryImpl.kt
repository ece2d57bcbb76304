/*
 * Runs a nickname search against the open-chat API for one page of chat rooms and maps the
 * response body into an AllChatRoomListEntity. It throws a plain Exception when the response or
 * its body is null. The API client is held in a Dagger Lazy, so it is created on first use.
 */
package openchat.repository

import app.chat.AllChatRoomListEntity
import app.chatroom.dto.toListEntity
import app.di.NetworkModule.OpenChatQualifier
import app.openchat.push.OpenChatApi
import dagger.Lazy
import javax.inject.Inject

class AllRoomListRepositoryImpl @Inject constructor(
    @OpenChatQualifier private val apiService: Lazy<OpenChatApi>,
) : AllRoomListRepository {

    override suspend fun getAllChatRoomList(
        nickname: String,
        searchType: String, size: Int, isSecret: String, page: Int,
    ): AllChatRoomListEntity = apiService.get().run {
        // Size and page are sent as strings.
        val response = searchChatRoomsV2(
            nickname,
            searchType,
            size.toString(),
            isSecret,
            page.toString()
        ) ?: throw Exception("getAllChatRoomListBySearchType response is null")
        val body = response.body()
            ?: throw Exception("getAllChatRoomListBySearchType body is null")
        body.toListEntity()
    }

    /**
     * Joins values with commas and no spaces, so [3, 7, 9] gives "3,7,9"; an empty list gives an
     * empty string.
     */
    fun toCommaSeparated(list: List<Int>): String {
        val builder = StringBuilder("")
        list.mapIndexed { index, value ->
            if (index != 0) {
                builder.append(",")
            }
            builder.append(value)
        }
        return builder.toString()
    }
}
