package app.home2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import com.cylevo.dotcom.AppGlobals
import javax.inject.Inject

/**
 * State of the floating open-chat button that MainActivity draws over its screens. HanaEvent
 * OpenChatEvent.SHOW/HIDE set it. Hilt binds it through ChatListViewModel_HiltModules.
 */
class OverlayStatusViewModel @Inject constructor() : ViewModel() {

    /** The button is hidden until open chat is sent to the back. */
    val status: MutableState<VisibilityState> = mutableStateOf(VisibilityState.HIDE)

    fun setStatus(value: VisibilityState) {
        status.value = value
    }

    /**
     * The y offset that centres the button between the top limit and the bottom limit of a screen
     * of screenHeight (all in px).
     */
    fun calculateCenteredPosition(screenHeight: Int, topLimit: Float, bottomLimit: Float): Float {
        return topLimit + (screenHeight - bottomLimit - topLimit) / 2f
    }

    fun trackEvent(screenId: ScreenId, params: Map<String, Any?>? = null) {
        AnalyticsTracker.track(AppGlobals.getCurrentScreenName(), screenId.key, params)
    }
}
