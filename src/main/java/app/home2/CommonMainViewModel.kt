package app.home2

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.crm.AnalyticsEvent
import app.crm.AnalyticsTracker
import app.crm.MainCrmUseCase
import app.crm.ScreenId
import app.model.SimpleLocationEntity
import app.openchat3.OpenChatNavigationHandler
import app.repository.AuthApi
import app.util.AppPreferences
import common.extension.booleanToYn
import com.google.android.gms.maps.model.LatLng
import common.extension.isYes
import event2.HanaEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import openchat.repository.OpenChatUserRepository
import pedometer.service.PedometerServiceRepository
import java.util.TimeZone
import javax.inject.Inject

/**
 * State shared by the home screen's toolbar and its floating buttons: the open chat unread badge,
 * the simple-home switch and the first-start flag.
 */
@HiltViewModel
class CommonMainViewModel @Inject constructor(
    private val authUserRepository: AuthApi,
    private val pedometerServiceRepository: PedometerServiceRepository,
    private val openChatUserRepository: OpenChatUserRepository,
    private val preference: AppPreferences,
    private val openChatMoveUseCase: OpenChatNavigationHandler,
) : ViewModel() {

    /**
     * True until MainHomeViewModel.setTourFirstStartShown stores "N" under the same key.
     */
    val isFirstStart: Boolean =
        preference.getString(AppPreferences.TOUR_FIRST_START_KEY, true.booleanToYn()).isYes()

    /** The open chat unread count as the server sends it; empty until fetched or when it fails. */
    val unreadMessageCount: MutableState<String> = mutableStateOf("")

    /** Whether the simple home shows in place of the main home; kept across starts. */
    val simpleHomeEnabled: MutableState<Boolean> =
        mutableStateOf(preference.getBoolean(AppPreferences.SIMPLE_HOME_KEY))

    fun observeLoginState(): Flow<Boolean> = authUserRepository.observeLoginState()

    fun syncPedometer() {
        pedometerServiceRepository.startPedometer()
    }

    fun fetchUnreadMessageCount() {
        viewModelScope.launch {
            // OpenChatUserRepository.fetchUnreadMessageCount answers the total unread message count.
            unreadMessageCount.value = openChatUserRepository.fetchUnreadMessageCount() ?: ""
        }
    }

    fun toggleSimpleHome() {
        simpleHomeEnabled.value = !simpleHomeEnabled.value
        preference.putBooleanOrRemove(AppPreferences.SIMPLE_HOME_KEY, simpleHomeEnabled.value)
    }

    fun openChatScreen(context: Context) {
        openChatMoveUseCase.moveOpenChat(context)
    }

    /**
     * The cities near the device as the simple home last loaded them, handed over by
     * SimpleHomeView; the default city's location goes with the home toggle event.
     */
    var countryInfo: SimpleLocationEntity? = null
        private set

    /** The device location the simple home last used, handed over by SimpleHomeView. */
    var locationInfo: LatLng? = null
        private set

    fun setCountryInfo(info: SimpleLocationEntity?) {
        countryInfo = info
    }

    fun setLocationInfo(location: LatLng?) {
        locationInfo = location
    }

    /** Tells the tab bar that the native home is the screen now shown. */
    fun openNativeHome() {
        EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.NATIVE).apply { putString("STR_SCREEN", "home") })
    }

    /**
     * Called on a logged-out emission. No marketing banner source (API, DTO or repository) exists
     * in the app, so there is nothing to load yet.
     */
    fun loadMarketingBannerInfo() {
    }

    /** The toolbar's home icon was tapped. */
    fun trackHeaderIconClick() {
        MainCrmUseCase.trackEvent(ScreenId.TOP.key)
    }

    /**
     * The main/simple home toggle was tapped. [location] is the simple home's "country.city" code;
     * as in the simple home's own button events, it is sent split in two when it has both parts.
     */
    fun trackHomeToggle(location: String?) {
        val event = AnalyticsEvent(ScreenId.BUTTON_CLICK_HOMETOGGLE.key).apply {
            put("timezone", TimeZone.getDefault().id)
            val items = location?.split(".")
            if (items != null && items.size == 2) {
                put("country", items[0])
                put("city", items[1])
            }
        }
        AnalyticsTracker.track(event)
    }
}
