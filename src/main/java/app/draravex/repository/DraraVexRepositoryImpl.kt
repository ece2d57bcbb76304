/*
 * Fetches live broadcast data, broadcast products and a live token, and posts broadcast reminder
 * notifications, all through a gateway API service that is resolved lazily. Each call maps its
 * response to an entity, or to null. When mockEnabled is set, getLiveData and getLiveProduct skip
 * the network and parse bundled JSON assets instead. The token and notification calls go to the
 * network regardless of that flag.
 */
package app.draravex.repository

import dagger.Lazy
import api.TravelApiService
import api.valueOrNull
import app.di.NetworkModule
import app.draravex.DraraVexEntity
import app.fenrotia.FenroTiaCookieData
import app.fenrotia.LiveNotificationEntity
import app.util.AppUtils
import common.extension.fromJson
import com.google.gson.Gson
import com.google.gson.JsonParser
import api.NetworkResult
import kotlinx.coroutines.Dispatchers
import jakarta.inject.Inject
import kotlinx.coroutines.withContext
import live.product.LiveProductEntity
import live.token.LiveTokenEntity

internal class DraraVexRepositoryImpl @Inject constructor(
    @NetworkModule.GatewayQualifier private val apiService: Lazy<TravelApiService>
)  : DraraVexRepository {

    /**
     * Defaults to false and is read only by getLiveData and getLiveProduct, so it has no effect on
     * token or notification requests.
     */
    var mockEnabled = false

    /**
     * 방송 데이터 가져오기
     *
     * @param accessToken
     * @return 방송 정보
     */
    override suspend fun getLiveData(accessToken: String?): DraraVexEntity? {

        if (mockEnabled) {
            // Asset reading and JSON parsing run on Dispatchers.IO so file access does not block
            // the caller's dispatcher.
            return withContext(Dispatchers.IO) {
                val jsonObject = JsonParser.parseString(AppUtils.readAssetText(MOCK_ASSETS_LIVE_BROADCAST)).asJsonObject
                Gson().fromJson(jsonObject, DraraVexEntity::class.java)
            }
        }

        val param = HashMap<String, String>()
        param["_siteId"] = "examplesite"
        // A null token is replaced with an empty string, so the accessToken key is sent on every
        // request.
        param["accessToken"] = accessToken ?: ""
        param["requestType"] = "1"

        // Dagger's Lazy creates the service on the first get() and returns that same instance on
        // later calls.
        val response = apiService.get().getBroadcastAll(param)
        // A null response yields null; otherwise the entity comes from valueOrNull.
        return response?.valueOrNull()
    }

    /**
     * 라이브 예약 알림
     *
     * @param broadcastId 방송ID
     * @param startDate 날짜
     * @param title 방송명
     */
    override suspend fun pushLiveNotification(broadcastId: String, startDate: String, title: String) : LiveNotificationEntity? {
        // Stays null unless the result is a Success, or a ServerError that carries a body.
        var livePOJO: LiveNotificationEntity? = null
        val fenroTiaCookieData = FenroTiaCookieData(
            broadcastId = broadcastId,
            startDate = startDate,
            title = title
        )
        val response = apiService.get().postBroadcastNotification(fenroTiaCookieData)
        if (response is NetworkResult.Success) {
            livePOJO = response.data
        } else if (response is NetworkResult.ServerError) {
            // A server error body is parsed as the same entity type, so callers receive the
            // server's error payload rather than null; a missing body leaves the result null.
            response.errorBody?.let {
                livePOJO = it.fromJson(LiveNotificationEntity::class.java)
            }
        }
        return livePOJO
    }

    /**
     * 라이브 방송 상품 보기
     *
     * @param productCode 상품 코드
     * @param productType 상품 타입
     */
    override suspend fun getLiveProduct(productCode: String, productType: String) : LiveProductEntity? {

        if (mockEnabled) {
            return withContext(Dispatchers.IO) {
                val jsonObject = JsonParser.parseString(AppUtils.readAssetText(MOCK_ASSETS_LIVE_PRODUCT)).asJsonObject
                Gson().fromJson(jsonObject, LiveProductEntity::class.java)
            }
        }

        val param = HashMap<String, String>()
        param["_siteId"] = "examplesite"

        // Code and type go as separate arguments, while the map carries only the site id.
        val response = apiService.get().getProductDetail(productCode, productType, param)
        return response?.valueOrNull()
    }

    /**
     * 라이브 토큰 생성
     *
     */
    override suspend fun getLiveToken() : LiveTokenEntity? {
        val param = HashMap<String, String>()
        param["_siteId"] = "examplesite"
        val response = apiService.get().getLiveToken(param)
        return  response?.valueOrNull()
    }

    companion object {
        const val MOCK_ASSETS_LIVE_BROADCAST = "DraravexBroadcast.json"
        const val MOCK_ASSETS_LIVE_PRODUCT = "DraravexProductURL.json"
    }
}
