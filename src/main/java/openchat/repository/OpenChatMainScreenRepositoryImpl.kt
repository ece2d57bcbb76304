/*
 * Fetches the open-chat main screen data (package rooms, keyword groups, the user's rooms,
 * location, new and popular room searches, regions and tags) through a lazily resolved OpenChatApi
 * and turns each DTO into a domain entity. Most methods build a string query map, call the API,
 * and convert a successful body with mapSuccess and the private extension functions in the
 * companion object. When an HttpException is thrown, the methods that catch it separately return
 * the error response from propagateError. Every other exception is logged through FileLogger and
 * becomes null. The mutable useLocalData flag is the only state, and it switches
 * fetchMyAllChatRooms from the network to a bundled asset file.
 */
package openchat.repository

import app.chat.AllChatRoomEntity2
import app.chat.MainAllTagsEntity
import app.chat.MainLocationBasedListEntity
import app.chat.NewChatRoomEntity
import app.chat.PackageChatRoomsEntity
import app.chat.PopularChatRoomEntity
import app.chatroom.dto.MainLocationBasedListDto
import app.chatroom.dto.MainPopularChatRoomListDto
import app.chatroom.dto.MyAllChatRoomDto
import app.chatroom.dto.MainNewChatRoomListDto
import app.chatroom.dto.PackageChatRoomsDto
import app.chatroom.dto.toAllTagsModel
import app.chatroom.dto.toDomain
import app.chatroom.dto.toLocationListModel
import app.chatroom.dto.toNewChatRoom
import app.chatroom.dto.toPackageChatRooms
import app.city2.CheckCityNameEntity
import app.city2.KeywordProfessionalDataEntity
import app.city2.MainCountryListEntity
import app.constant.OpenChatConstants
import app.di.NetworkModule
import app.openchat.dto.KeywordProfessionalDataDto
import app.openchat.dto.mapCountryList
import app.openchat.dto.mapRoot
import app.openchat.dto.toResult
import app.openchat.push.OpenChatApi
import app.util.AppUtils
import app.util.FileLogger
import com.google.gson.Gson
import com.google.gson.JsonParser
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response
import result.mapSuccess
import result.propagateError

/**
 * 오픈채팅 메인 화면 레포지토리 구현체
 */
class OpenChatMainScreenRepositoryImpl @Inject constructor(
    @NetworkModule.OpenChatQualifier private val apiService: Lazy<OpenChatApi>
) : OpenChatMainScreenRepository {

    /**
     * 패키지 채팅방 목록을 조회하는 API
     */
    override suspend fun fetchPackageChatRooms(): Response<PackageChatRoomsEntity>? {
        // Any exception is logged and turned into null. The caller therefore gets null both for a
        // thrown failure and for a null API result.
        return try {
            // Dagger's Lazy creates the OpenChatApi on the first get() and returns that same
            // instance afterwards. If getPackageChatRooms returns null, the ?.let skips mapping,
            // and null is returned without being logged.
            apiService.get().getPackageChatRooms()?.let { response ->
                response.mapSuccess {
                    // The lambda converts the PackageChatRoomsDto body into a
                    // PackageChatRoomsEntity through mapCityName.
                    it.mapCityName()
                }
            }
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            return null
        }
    }

    /**
     * 키워드 전문 데이터를 조회하는 API
     */
    override suspend fun fetchKeywordProfessionalGroups(): KeywordProfessionalDataEntity? {
        return try {
            // Retrofit's body() is null for a non-2xx response or an empty body, so an HTTP error
            // here returns null just like a thrown exception.
            val root: KeywordProfessionalDataDto? = apiService.get().getKeywordProfessionalGroupChatRooms()?.body()
            root?.mapRoot()
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            return null
        }
    }

    // true이면 API 대신 에셋의 로컬 JSON으로 내 채팅방 정보를 만든다
    var useLocalData: Boolean = false

    /**
     * 내 모든 채팅방 정보를 조회하는 API
     */
    override suspend fun fetchMyAllChatRooms(): Response<AllChatRoomEntity2>? {
        // In local mode, the asset is read and parsed on the IO dispatcher. This branch has no
        // try, so a missing file or malformed JSON throws to the caller instead of returning null.
        if (useLocalData) {
            return withContext(Dispatchers.IO) {
                val raw = AppUtils.readAssetText("openchat/my_all_chatrooms.json")
                // asJsonObject throws if the JSON root is not an object, for example if it is an
                // array.
                val el = JsonParser.parseString(raw).asJsonObject
                val dto = Gson().fromJson(el, MyAllChatRoomDto::class.java)
                // Response.success(body) builds a synthetic 200 OK response, so callers cannot
                // tell the asset data from a network result by its status.
                Response.success(dto.toDomain())
            }
        }
        return try {
            val response = apiService.get().getMyAllChatRooms()
            response.mapSuccess { it.mapMyAllChatRooms() }
        } catch (e: HttpException) {
            FileLogger.logTrace(e.stackTraceToString())
            e.response()?.propagateError()
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            return null
        }
    }

    /**
     * 채팅방 검색 API를 사용하여 채팅방 목록을 조회하는 API
     * 
     * @param recordCount 조회할 레코드 수
     * @param page 페이지 번호
     * @param latitude 위도
     * @param longitude 경도
     * @param radius 검색 반경
     * @param city 도시
     * @return 채팅방 목록을 포함한 응답
     */
    override suspend fun searchNotParticipatingChatRooms(
        recordCount: String,
        page: String,
        latitude: String,
        longitude: String,
        radius: String,
        city: String
    ): Response<MainLocationBasedListEntity>? {
        // The caller's values are sent unchanged as strings. search_type is always set to the
        // LOCATION room type, whatever the caller wants.
        val queryParam = hashMapOf(
            "record_count" to recordCount,
            "page" to page,
            "latitude" to latitude,
            "longitude" to longitude,
            "radius" to radius,
            "search_type" to OpenChatConstants.RoomType.LOCATION.value,
            "city" to city
        )
        return try {
            // Both catch blocks below log the trace first. An HTTP failure yields the propagated
            // error response, while any other exception yields null.
            val response = apiService.get().searchNotParticipatingChatRooms(queryParam)
            response.mapSuccess {
                it.mapLocationResponse()
            }
        } catch (e: HttpException) {
            FileLogger.logTrace(e.stackTraceToString())
            e.response()?.propagateError()
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            return null
        }
    }

    /**
     * 좌표에 대한 도시 정보를 조회하는 API
     * 
     * @param latitude 위도
     * @param longitude 경도
     * @return 도시 정보, 실패 시 null
     */
    override suspend fun checkChatRoomLocation(
        latitude: String, longitude: String
    ): CheckCityNameEntity? {
        val queryParam = hashMapOf(
            "latitude" to latitude,
            "longitude" to longitude
        )
        return try {
            val response = apiService.get().checkChatRoomLocation(queryParam)
            // The result is null when the response or its body is null. Otherwise toResult
            // converts the body to a CheckCityNameEntity.
            response?.body()?.toResult()
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            return null
        }
    }

    /**
     * 새로운 채팅방 목록을 조회하는 API
     * 
     * @param searchType 검색 유형
     * @param orderBy 정렬 기준
     * @param recordCount 조회할 레코드 수
     * @param page 페이지 번호
     * @return 새로운 채팅방 목록을 포함한 응답
     */
    override suspend fun searchChatRooms(
        searchType: String, orderBy: String, recordCount: Int, page: Int
    ): Response<List<NewChatRoomEntity>>? {
        // The value is fixed, so every call sends durationmonth="3" along with the caller's paging
        // values. For example, page 2 with 20 records becomes page="2" and record_count="20".
        val durationMonth = "3"
        val queryParam = hashMapOf(
            "search_type" to searchType,
            "order_by" to orderBy,
            "record_count" to recordCount.toString(),
            "page" to page.toString(),
            "durationmonth" to durationMonth
        )
        return try {
            // The lambda maps the body into a list of NewChatRoomEntity values, with null entries
            // removed by mapNewChatRoomList.
            val response = apiService.get().searchChatRooms(queryParam)
            response.mapSuccess {
                it.mapNewChatRoomList()
            }
        } catch (e: HttpException) {
            FileLogger.logTrace(e.stackTraceToString())
            e.response()?.propagateError()
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            return null
        }
    }

    /**
     * 메인 국가 리스트를 조회하는 API
     * 
     * @param recordCount 조회할 레코드 수
     * @param page 페이지 번호
     * @return 국가 리스트, 실패 시 null
     */
    override suspend fun fetchRegionsPaged(
        recordCount: Int, page: Int
    ): MainCountryListEntity? {
        return try {
            // The sort argument "popular7day" is fixed. Only the record count and page come from
            // the caller.
            val response = apiService.get().getRegionsPaged(
                recordCount,
                page,
                "popular7day"
            )
            // A non-2xx response or an empty body returns null, the same as a thrown exception.
            response.body()?.mapCountryList()
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            return null
        }
    }

    /**
     * 메인 태그 정보를 조회하는 API
     * 
     * @param recordCount 조회할 레코드 수
     * @param page 페이지 번호
     * @return 태그 정보를 포함한 응답
     */
    override suspend fun fetchDefaultTags(
        recordCount: Int, page: Int
    ): Response<MainAllTagsEntity>? {
        return try {
            val response = apiService.get().getDefaultTags(
                recordCount,
                page,
                "popular7day",
                "y"
            )
            // The body is mapped by hand and the original status code is kept. For example, a 204
            // with no body gives Response.success(204, null). Retrofit rejects codes outside
            // 200–299 here, but isSuccessful already guarantees that range.
            if (response.isSuccessful()) {
                val mapped = response.body()?.toAllTagsModel()
                Response.success(response.code(), mapped)
            } else {
                // A non-2xx response is not thrown as an exception, so it is passed directly to
                // propagateError.
                response.propagateError()
            }
        } catch (e: HttpException) {
            FileLogger.logTrace(e.stackTraceToString())
            e.response()?.propagateError()
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            return null
        }
    }

    /**
     * 인기 채팅방 목록을 조회하는 API
     * 
     * @param recordCount 조회할 레코드 수
     * @param page 페이지 번호
     * @param tagId 태그 ID
     * @return 인기 채팅방 목록을 포함한 응답
     */
    override suspend fun searchAllChatRooms(
        recordCount: Int, page: Int, tagId: String
    ): Response<List<PopularChatRoomEntity>>? {
        // durationday is always sent as "7". It is combined with the POPULAR sort and the caller's
        // tagId.
        val durationDayOneMonth = 7
        val queryParam = hashMapOf(
            "record_count" to recordCount.toString(),
            "page" to page.toString(),
            "search_type" to OpenChatConstants.RoomListSort.POPULAR.value,
            "tag_id" to tagId,
            "durationday" to durationDayOneMonth.toString()
        )
        return try {
            // The lambda turns the body's groupList into PopularChatRoomEntity values, one entry
            // at a time.
            val response = apiService.get().searchChatRoomsAll(queryParam)
            response.mapSuccess {
                it.mapPopularChatRoomList()
            }
        } catch (e: HttpException) {
            FileLogger.logTrace(e.stackTraceToString())
            e.response()?.propagateError()
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
            return null
        }
    }

    /**
     * These private extensions exist only for the mapSuccess lambdas above. Each one takes a DTO
     * and returns the entity type that its repository method declares.
     */
    companion object {
        /**
         * This delegates to toLocationListModel with no extra handling.
         */
        private fun MainLocationBasedListDto.mapLocationResponse(): MainLocationBasedListEntity {
            return this.toLocationListModel()
        }

        private fun MainNewChatRoomListDto.mapNewChatRoomList(): List<NewChatRoomEntity> {
            // A null group_list becomes an empty list. mapNotNull drops null elements and any null
            // result of toNewChatRoom. For example, [a, null, b] gives at most two entities.
            val listData = this.group_list ?: listOf()
            return listData.mapNotNull { it?.toNewChatRoom() }
        }

        private fun MainPopularChatRoomListDto.mapPopularChatRoomList(): List<PopularChatRoomEntity> {
            val popularChatRooms = this.groupList ?: listOf()

            return popularChatRooms.map { it.toDomain() }
        }

        private fun MyAllChatRoomDto.mapMyAllChatRooms(): AllChatRoomEntity2 {
            return this.toDomain()
        }

        /**
         * This delegates directly to toPackageChatRooms.
         */
        private fun PackageChatRoomsDto.mapCityName(): PackageChatRoomsEntity {
            return this.toPackageChatRooms()
        }
    }
}
