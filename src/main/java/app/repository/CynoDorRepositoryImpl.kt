/*
 * Builds click and page-view log records and posts them to the log endpoint, and also builds a
 * header map with the same fields. Page state lives in the shared AppGlobals.screenName and
 * previousScreen. postCynoDor updates these for COM events, and logEvent and getHeaders read them,
 * so the pages a later event reports depend on the latest COM call. User identifiers come from the
 * injected AuthApi, and each send runs in a launched coroutine that catches exceptions and writes
 * them to FileLogger instead of propagating them.
 */
package app.repository

import android.os.Build
import api.EventApi
import app.serverconfig.ServerEnvironment
import app.util.AppUtils
import app.util.FileLogger
import com.cylevo.dotcom.AppGlobals
import cynodor.ClickType
import cynodor.CynoDorData
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * [CynoDorService] 로그 이벤트 서비스의 구현체.
 *
 * 로그 이벤트를 백엔드로 전송하는 역할을 수행합니다.
 *
 * @property apiService 로그 이벤트를 전송할 API 서비스.
 * @property authUserRepository 사용자 정보를 제공하는 AuthApi.
 * @property coroutineScope 백그라운드 작업을 위한 CoroutineScope.
 */
class CynoDorRepositoryImpl @Inject constructor(
    private val apiService: EventApi,
    private val authUserRepository: AuthApi
) : CynoDorService {

    /**
     * Used only by postCynoDor. logEvent runs on the scope its caller passes in.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * 로그 이벤트를 생성하여 전송합니다.
     *
     * @param coroutineScope 전송 작업을 실행할 CoroutineScope
     * @param eventNm 이벤트 이름
     * @param eventData 이벤트 관련 데이터
     */
    override fun logEvent(coroutineScope: CoroutineScope, eventNm: String, eventData: Any) {
        // Runs on the caller's scope, so the send ends if that scope is cancelled; nothing is
        // returned and failures only reach FileLogger.
        coroutineScope.launch {
            try {
                // Click events go to the log base URL plus the CLK path, while postCynoDor uses
                // the COM path.
                val url =
                    ServerEnvironment.HANA_LOG_URL.url + ServerEnvironment.HANA_LOG_CLK_PATH.url
                // previousScreen is passed as the current page and screenName as the previous one,
                // which matches how postCynoDor assigns those globals.
                val message = buildLogEntry(
                    AppGlobals.previousScreen,
                    AppGlobals.screenName,
                    eventNm,
                    eventData
                ).toCynoDorData()
                apiService.postKafkaEvent(url, message)
            } catch (e: Exception) {
                FileLogger.logTrace(e.localizedMessage)
            }
        }
    }

    /**
     * Produces buildLogEntry's field set as string headers, but stamps connHms with the compact
     * server time instead of formatNow and takes the previous page from screenName.
     */
    override fun getHeaders(currPage: String): HashMap<String, String> {
        val prev = AppGlobals.screenName
        // Values starting with http, https included, are kept as they are; anything else, such as
        // /main, becomes ServerEnvironment.WEB.url followed by /main.
        val url =
            if (currPage.startsWith("http")) currPage else ServerEnvironment.WEB.url + currPage
        val prevPage =
            if (prev.startsWith("http")) prev else ServerEnvironment.WEB.url + prev
        val header = HashMap<String, String>()
        header["connHms"] = AppUtils.getCompactServerTime()
        header["prePage"] = prevPage
        header["curConnUrl"] = url
        header["osName"] = "Android"
        header["osVersion"] = Build.VERSION.RELEASE
        header["userAgent"] = ""
        header["browserEngine"] = ""
        header["browserVersion"] = ""
        header["userDevice"] = "MO"
        header["siteId"] = "examplesite"
        header["sessionId"] = AppGlobals.uuid
        header["uid"] = authUserRepository.getUserId()
        header["uidDomain"] = authUserRepository.getLocale()
        header["uidx"] = authUserRepository.getEmail()
        header["userIp"] = AppGlobals.versionInfo?.userIp ?: ""
        header["lat"] = ""
        header["lon"] = ""
        header["resPathCd"] = "MDA"
        return header
    }

    /**
     * 공통 로그 이벤트 전송
     *
     * @param currPage 현재 페이지
     * @param eventType 이벤트 타입
     */
    override fun postCynoDor(currPage: String, eventType: ClickType) {
        // 공통 이벤트일 때 이전/현재 화면 정보를 갱신
        if (eventType == ClickType.COM) {
            // Example: with previousScreen /a and currPage /b, screenName becomes /a and
            // previousScreen becomes /b; on a first call, with previousScreen empty, both become
            // currPage.
            AppGlobals.screenName = (AppGlobals.previousScreen.ifEmpty { currPage }).toString()
            AppGlobals.previousScreen = currPage
        }
        // Captured before launch so the coroutine logs this value even if another call changes
        // screenName in the meantime.
        val prevPage = AppGlobals.screenName
        coroutineScope.launch {
            try {
                val url =
                    ServerEnvironment.HANA_LOG_URL.url + ServerEnvironment.HANA_LOG_COM_PATH.url
                // The event type's enum name becomes eventNm, and the event data is an empty
                // string.
                val message =
                    buildLogEntry(currPage, prevPage, eventType.name, "").toCynoDorData()
                apiService.postKafkaEvent(url, message)
            } catch (e: Exception) {
                FileLogger.logTrace(e.localizedMessage)
            }
        }
    }

    /**
     * Assembles one record from the page pair, fixed device and site values, the session uuid and
     * the AuthApi identifiers; both send paths convert it with toCynoDorData before posting.
     */
    private fun buildLogEntry(
        currPage: String,
        prevPage: String,
        eventNm: String,
        eventData: Any
    ): CynoDorData.Record.RecordValue {
        val url =
            if (currPage.startsWith("http")) currPage else ServerEnvironment.WEB.url + currPage
        val prePage = if (prevPage.startsWith("http")) prevPage
        else ServerEnvironment.WEB.url + prevPage
        // The unnamed 0 argument is positional, so it must stay between lon and pathCd to match
        // the constructor's parameter order.
        return CynoDorData.Record.RecordValue(
            connHms = AppUtils.formatNow(),
            prevPage = prePage,
            curConnUrl = url,
            osName = "Android",
            osVersion = Build.VERSION.RELEASE,
            userAgent = "",
            browserEngine = "",
            browserVersion = "",
            userDevice = "MO",
            siteId = "examplesite",
            sessionId = AppGlobals.uuid,
            uid = authUserRepository.getUserId(),
            uidDomain = authUserRepository.getLocale(),
            uidx = authUserRepository.getEmail(),
            userIp = AppGlobals.versionInfo?.userIp ?: "",
            lat = "",
            lon = "",
            "0",
            pathCd = "MDA",
            eventNm = eventNm,
            eventData = eventData
        )
    }
}
