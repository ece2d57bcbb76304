package app.toast

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.test.core.app.ApplicationProvider
import app.ads.AdIdentifiers
import app.ads.AdSize
import app.ads.AdsManager
import ads.banner.premium.ObleRiaImageBannerAdView
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import com.cylevo.dotcom.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer

/**
 * The pedometer's ad banners: PedometerObleRiaImageView as the pedometer home and its mileage popup
 * compose it (their placements, the pedometer listener), drawn in an activity against the stand-in
 * ad server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class PedometerObleRiaImageViewTest {
    private var port = 0
    private val started = mutableListOf<ActivityController<ComponentActivity>>()

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.ADS", "http://127.0.0.1:$port")
        AdsManager.initialize(ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() {
        started.forEach { it.pause().stop().destroy() }
        idle(200)
        System.clearProperty("server.ADS")
        StubServer.stop(port)
    }

    /**
     * Composes the banner for [placement] in its own activity, as the pedometer screens do; errors collects what
     * onError hears.
     */
    private fun show(placement: Int, errors: MutableList<Boolean>): ObleRiaImageBannerAdView {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { started += it }.get()
        val adView = ObleRiaImageBannerAdView(activity).apply {
            placementCode = activity.getString(placement)
            setAdSize(AdSize.FLUID)
        }
        activity.setContent { PedometerObleRiaImageView(adView, false, 2.5641026f) { errors += it } }
        return adView
    }

    @Test
    fun theHomeBannerShowsItsAdAndThePopupsEmptyPlacementReportsAnError() {
        val homeErrors = mutableListOf<Boolean>()
        val home = show(R.string.pedometer_ad_placement_code, homeErrors)
        // The creative is drawn once its image has loaded.
        waitFor { home.obleRiaLayout.childCount.takeIf { it > 0 } }
        assertEquals(AdIdentifiers(12, 102, 1002, 10002), home.adInfo)
        assertTrue(homeErrors.isEmpty())

        // The popup hides its banner area when told of the error (PedometerMileagePopup).
        val popupErrors = mutableListOf<Boolean>()
        val popup = show(R.string.pedometer_popup_ad_placement_code, popupErrors)
        waitFor { popupErrors.firstOrNull() }
        assertEquals(listOf(true), popupErrors)
        assertNull(popup.adInfo)
    }
}
