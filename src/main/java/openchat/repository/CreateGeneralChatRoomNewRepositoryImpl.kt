package openchat.repository

import app.di.NetworkModule
import app.openchat.push.OpenChatApi
import chatroom.FeedListResponseEntity
import chatroom.SearchRegionResponse
import chatroom.toEntity
import hj.e_2
import hk.a_2
import lp.t_2

class CreateGeneralChatRoomNewRepositoryImpl @a_2 constructor(
    @NetworkModule.OpenChatQualifier
    private val apiService: e_2<OpenChatApi>
) : DailyWeather {

    /**
     * Exceptions from the call propagate to the caller, since nothing here catches them.
     */
    override suspend fun translateChatMessage(search: String, rowStart: Int, limit: Int): t_2<SearchRegionResponse> {
        return apiService.get().getRegions(search, rowStart, limit)
    }

    /**
     * Returns null when a() gives null, instead of throwing.
     */
    override suspend fun getMyFeedAreaList(cCode: String): FeedListResponseEntity? {
        return apiService.get().getCitiesByCountryCode(
            mapOf("c_code" to cCode)
        ).a()?.toEntity()
    }
}
