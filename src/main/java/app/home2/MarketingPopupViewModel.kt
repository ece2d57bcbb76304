package app.home2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.util.AppPreferences
import app.util.AppUtils
import java.util.TimeZone
import javax.inject.Inject

/**
 * Whether the home shows its marketing popup. Scoped to MainActivity: the popup is offered once
 * per session, only after a start without a deep link, and not again on a day the user chose
 * "do not show today". Hilt binds it through SettingsViewModelModule.
 */
class MarketingPopupViewModel @Inject constructor(
    private val preference: AppPreferences
) : ViewModel() {
    companion object {
        const val DO_NOT_SHOW_DAY_KEY = "marketingPopupDoNotShowDay"
        const val DATE_PATTERN = "yyyyMMdd"
    }

    /** True while the home may draw the marketing popup. */
    val popupVisibleState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Starts true, so a start with a deep link never offers the popup; MainActivity clears it for
     * a plain start.
     */
    private var shownThisSession = true

    fun setShownThisSession(shown: Boolean) {
        shownThisSession = shown
    }

    /** Asks for the popup once the home has loaded; ignored once it was shown this session. */
    fun requestShow() {
        if (!shownThisSession) {
            popupVisibleState.value = true
        }
    }

    fun canShow(isMainTabSelected: Boolean): Boolean {
        return isMainTabSelected && preference.getString(DO_NOT_SHOW_DAY_KEY) != today()
    }

    fun setDoNotShowToday(doNotShow: Boolean) {
        if (doNotShow) {
            preference.putString(DO_NOT_SHOW_DAY_KEY, today())
        } else {
            preference.remove(DO_NOT_SHOW_DAY_KEY)
        }
    }

    /** The popup is done for this session. */
    fun finish() {
        shownThisSession = true
        popupVisibleState.value = false
    }

    /** Takes the popup off the screen; with showAgain false it is not offered again this session. */
    fun hide(showAgain: Boolean) {
        popupVisibleState.value = false
        if (!showAgain) {
            shownThisSession = true
        }
    }

    // The local day, so "today" ends at local midnight.
    private fun today(): String = AppUtils.formatNow(TimeZone.getDefault(), DATE_PATTERN)
}
