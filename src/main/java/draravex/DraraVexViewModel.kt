/*
 * Holds the screen mode, broadcast state and live URL that the live viewer UI observes, and
 * updates them from EventBus events and UI calls. The view model registers on the default EventBus
 * when created and unregisters in onCleared, so onEvent receives HanaEvent commands on the main
 * thread for its whole lifetime. A START command stores the broadcast parameters. When that
 * command carries a URL, it also switches to full screen and publishes the URL with an accessToken
 * query parameter taken from AppGlobals.pendingLink. reloadBroadcast refreshes that token from the
 * repository and republishes the last raw URL, and the tracking methods read the current broadcast
 * parameters.
 */
package draravex

import androidx.compose.runtime.mutableStateOf
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.cylevo.dotcom.AppGlobals
import app.crm.AnalyticsTracker
import dagger.hilt.android.lifecycle.HiltViewModel
import event2.HanaEvent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.hana.live.DraraVexBanner
import app.hana.live.DraraVexBroadcastStatus
import app.hana.live.DraraVexCoupon
import app.hana.live.DraraVexParams
import app.hana.live.DraraVexProduct
import app.draravex.repository.DraraVexRepository
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.pip.LiveEnums
import app.pip.LiveEvent
import app.repository.AuthApi

@HiltViewModel
class DraraVexViewModel @Inject constructor(
    private val authUserRepository: AuthApi,
    private val draraVexRepository: DraraVexRepository
) : ViewModel() {

    /**
     * The last raw URL given to updateLiveUrl, before the token is added, kept so reloadBroadcast
     * can rebuild it with a fresh token.
     */
    private var url : String? = null
    var liveUrlState = mutableStateOf<String?>(null)
        private set
    var statusState = mutableStateOf(LiveEnums.ScreenMode.NONE)
        private set
    /**
     * Written only by updateBroadcastState; onProductEvent reads it to decide between closing the
     * viewer and shrinking it to PIP.
     */
    val broadcastState = mutableStateOf(LiveEnums.BroadcastState.NONE)

    /**
     * Starts as forUserNo() defaults and is replaced on every START command; tracking sends blanks
     * for its null fields.
     */
    var broadcast : DraraVexParams = DraraVexParams.forUserNo()
        private set

    init {
        // Registering here and unregistering in onCleared keeps the subscription exactly as long
        // as the view model lives.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The default arguments below set broadcast state to NONE and both URL fields to null.
     */
    fun resetState() {
        setStatus(LiveEnums.ScreenMode.NONE)

        // 라방 상태 정보를 클리어
        updateBroadcastState()
        updateLiveUrl()
    }

    // 시청화면 내 상품, 배너, 쿠폰 영역 클릭 이벤트
    fun onProductEvent(event : LiveEvent) {
        // Only the linkUrl field of each JSON payload is used; any other event type gives null, so
        // the click is ignored.
        val uri = when (event) {
            is LiveEvent.Banner -> Gson().fromJson(event.value, DraraVexBanner::class.java).linkUrl
            is LiveEvent.Product -> Gson().fromJson(event.value, DraraVexProduct::class.java).linkUrl
            is LiveEvent.Coupon -> Gson().fromJson(event.value, DraraVexCoupon::class.java).linkUrl
            else -> null
        }

        // 관련 정보 페이지로 이동
        if (uri != null) {
            // 현재 라방이 없을 때 상품 클릭으로 이동했다면
            if (broadcastState.value == LiveEnums.BroadcastState.NONE) {
                resetState()
            } else {
                setStatus(LiveEnums.ScreenMode.PIP_MODE)
            }

            HanaEvent.moveToUrl(uri)

            // PIP 창 클릭 추적
            trackPipLoad("product_page")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HanaEvent)  {
        when (event.command) {
            HanaEvent.LoginEvent.LOGIN_SUCCESS -> {
                viewModelScope.launch {
                    // Running in viewModelScope means the switch is cancelled if the view model is
                    // cleared within the 500 ms.
                    delay(500)

                    setStatus(LiveEnums.ScreenMode.FULL_SCREEN_MODE)
                }
            }
            HanaEvent.LoginEvent.ENTER_PIP_MODE -> {
                setStatus(LiveEnums.ScreenMode.PIP_MODE)
            }
            HanaEvent.LiveCommand.START -> {
                // Falls back to parameters for the current user when the extra is absent or not
                // DraraVexParams.
                broadcast = event.getAny("data") as? DraraVexParams ?: DraraVexParams.forUserNo(authUserRepository.getEmail())
                // Without a draravex_url extra only the parameters change; screen mode and URL
                // keep their values.
                event.getString("draravex_url")?.let {
                    setStatus(LiveEnums.ScreenMode.FULL_SCREEN_MODE)
                    updateLiveUrl(it)
                }
            }
        }
    }

    fun reloadBroadcast() {
        viewModelScope.launch(Dispatchers.IO) {
            val tokenEntity = draraVexRepository.getLiveToken()

            // A missing token at any level becomes an empty string, which is still stored and
            // appended as accessToken.
            val token = tokenEntity?.liveTokenData?.coreToken?.trim() ?: ""
            if (AppGlobals.pendingLink != token) {
                AppGlobals.pendingLink = token
            }

            // Rebuilding from the stored raw URL puts the new token in place of the old one; a
            // null url leaves liveUrlState null.
            updateLiveUrl(url)
        }
    }

    // PIP 시작 이벤트 추적
    fun trackPipLoad(pipStartSourceProperty : String) {
        // pipStart records where PIP began, for example product_page from onProductEvent.
        AnalyticsTracker.trackEvent("/native/draravex/pip", "load_pip_on", mutableMapOf<String, String>().apply {
            put("pipStart", pipStartSourceProperty)
            put("broadcastId", broadcast.broadcastId ?: "")
            put("broadcastName", broadcast.broadcastName ?: "")
        })
    }

    // PIP 클릭 시 이벤트 추적
    fun trackButtonClick(buttonName : String = "") {
        AnalyticsTracker.trackEvent("/native/draravex/pip", "button_click_pip", mutableMapOf<String, String>().apply {
            put("buttonNm", buttonName)
            put("broadcastId", broadcast.broadcastId ?: "")
            put("broadcastName", broadcast.broadcastName ?: "")
            put("custNum", broadcast.custNum ?: "")
            put("liveEndDt", broadcast.liveEndDt ?: "")
            put("liveStartDt", broadcast.liveStartDt ?: "")
        })
    }

    // 라방 상태 갱신
    fun updateBroadcastState(broadcastJson : String = "") {
        try {
            // With the default empty string Gson returns null, the property read throws, and the
            // catch sets NONE; this is how resetState clears the state.
            val broadcastStatus = Gson().fromJson(broadcastJson, DraraVexBroadcastStatus::class.java)

            // Codes are matched exactly, so an unknown or differently cased code also maps to
            // NONE.
            broadcastState.value = when (broadcastStatus.broadcastStateCode) {
                "vod" -> LiveEnums.BroadcastState.VOD
                "onair" -> LiveEnums.BroadcastState.ONAIR
                "warning" -> LiveEnums.BroadcastState.WARNING
                "converting" -> LiveEnums.BroadcastState.CONVERTING
                else -> LiveEnums.BroadcastState.NONE
            }
        } catch (err: Throwable) {
            broadcastState.value = LiveEnums.BroadcastState.NONE
        }
    }

    fun updateLiveUrl(url : String? = null) {
        this.url = url
        // A URL without a query gains ?accessToken=token, one with a query gains
        // &accessToken=token, and the value is URL-encoded.
        liveUrlState.value = url
            ?.toUri()
            ?.buildUpon()
            ?.appendQueryParameter("accessToken", AppGlobals.pendingLink)
            ?.build()
            ?.toString()
    }

    fun setStatus(state : LiveEnums.ScreenMode) {
        statusState.value = state
    }
}
