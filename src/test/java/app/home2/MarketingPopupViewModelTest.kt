package app.home2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.util.AppPreferences
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** When the home offers its marketing popup (MarketingPopupViewModel, as MainHomeComponent's Popup asks it). */
@RunWith(RobolectricTestRunner::class)
class MarketingPopupViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun thePopupShowsOncePerPlainStartOnTheMainTabUnlessPutOffForToday() {
        val popup = MarketingPopupViewModel(AppPreferences(context))
        // A start with a deep link never offers it.
        popup.requestShow()
        assertFalse(popup.popupVisibleState.value)

        // A plain start offers it once the home has loaded, on the main tab only.
        popup.setShownThisSession(false)
        popup.requestShow()
        assertTrue(popup.popupVisibleState.value)
        assertFalse(popup.canShow(isMainTabSelected = false))
        assertTrue(popup.canShow(isMainTabSelected = true))

        // Taken off for a moment, it comes back; closed, it stays away for the session.
        popup.hide(showAgain = true)
        popup.requestShow()
        assertTrue(popup.popupVisibleState.value)
        popup.finish()
        popup.requestShow()
        assertFalse(popup.popupVisibleState.value)

        // "Do not show today" holds for today, over the next start, until it is cleared.
        popup.setDoNotShowToday(true)
        assertFalse(MarketingPopupViewModel(AppPreferences(context)).canShow(isMainTabSelected = true))
        popup.setDoNotShowToday(false)
        assertTrue(popup.canShow(isMainTabSelected = true))
    }
}
