/*
 * Passes region search and city lookup straight to the lazily obtained open-chat API; neither
 * method catches exceptions, so network failures reach the caller.
 */
package openchat.repository

import app.di.NetworkModule
import app.openchat.push.OpenChatApi
import chatroom.FeedListResponseEntity
import chatroom.SearchRegionResponse
import chatroom.toEntity
import dagger.Lazy
import javax.inject.Inject
import retrofit2.Response

class CreateGeneralChatRoomNewRepositoryImpl @Inject constructor(
    @NetworkModule.OpenChatQualifier
    private val apiService: Lazy<OpenChatApi>
) : CreateGeneralChatRoomNewRepository {

    override suspend fun searchRegions(search: String, rowStart: Int, limit: Int): Response<SearchRegionResponse> {
        return apiService.get().getRegions(search, rowStart, limit)
    }

    /**
     * Returns null when body() gives null, instead of throwing.
     */
    override suspend fun fetchCitiesByCountryCode(cCode: String): FeedListResponseEntity? {
        // The country code is the only query-map entry, under c_code; Retrofit's body() is also
        // null for unsuccessful responses, so an error status yields null too.
        return apiService.get().getCitiesByCountryCode(
            mapOf("c_code" to cCode)
        ).body()?.toEntity()
    }
}
