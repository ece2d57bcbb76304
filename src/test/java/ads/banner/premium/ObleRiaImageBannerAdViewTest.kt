/*
 * Loads the banner in a Robolectric activity and judges it by the two listener flags, the view's
 * adInfo and the children of its obleRiaLayout. One placement code must end in a drawn creative,
 * another in no ad at all. Each test starts StubServer on a local port and sets the "server.ADS"
 * property to it before AdsManager is initialized, so the order in setUp matters; tearDown clears
 * the property and stops that server.
 */
package ads.banner.premium

import android.app.Activity
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import app.ads.AdIdentifiers
import app.ads.AdRequest
import app.ads.AdsManager
import app.toast.ObleRiaImageAdListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * The image banner of the pedometer and home screens (ObleRiaImageBannerAdView with the app's
 * ObleRiaImageAdListener), requesting its ad from the stand-in ad server.
 */
@RunWith(RobolectricTestRunner::class)
class ObleRiaImageBannerAdViewTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private var port = 0
    /**
     * The flags the listener is built from; load counts either one being true as the answer having
     * arrived.
     */
    private val adFailed = mutableStateOf(false)
    private val adLoaded = mutableStateOf(false)

    @Before
    fun setUp() {
        // Port 0 lets StubServer choose a free port; the one it returns goes into the property
        // below.
        port = StubServer.start(0)
        System.setProperty("server.ADS", "http://127.0.0.1:$port")
        AdsManager.initialize(activity.applicationContext)
    }

    @After
    fun tearDown() {
        System.clearProperty("server.ADS")
        StubServer.stop(port)
    }

    /**
     * Waits at most 200 rounds of idling the main looper and sleeping 25ms, about five seconds,
     * and returns the view even when no answer came, so a slow load fails on the test's
     * assertions.
     */
    private fun load(placement: String): ObleRiaImageBannerAdView {
        val view = ObleRiaImageBannerAdView(activity).apply {
            placementCode = placement
            setFontSizeUnit(TypedValue.COMPLEX_UNIT_SP)
            adListener = ObleRiaImageAdListener(adFailed, adLoaded)
        }
        activity.setContentView(view)
        view.loadAd(AdRequest.Builder().build())
        // The request runs in the background; its answer is handled on the main looper.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (adLoaded.value || adFailed.value) return view
            Thread.sleep(25)
        }
        return view
    }

    @Test
    fun aPlacementWithAnAdShowsItsCreative() {
        val view = load("placeholder_pedometer_ad_placement_code")

        assertTrue(adLoaded.value)
        assertFalse(adFailed.value)
        assertEquals(AdIdentifiers(12, 102, 1002, 10002), view.adInfo)
        assertTrue(view.obleRiaLayout.childCount > 0)
    }

    @Test
    fun aViewAddedBesideTheAdIsLaidOutAtItsOwnSize() {
        val view = load("placeholder_pedometer_ad_placement_code")
        val badge = View(activity).apply { layoutParams = ViewGroup.LayoutParams(40, 30) }

        view.addViewDirect(badge)
        // Idling lets the pending layout run before the sizes are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(40 to 30, badge.width to badge.height)
        assertEquals(view.width, view.obleRiaLayout.width)
    }

    @Test
    fun anEmptyAnswerShowsNoAd() {
        val view = load("placeholder_pedometer_popup_ad_placement_code")

        assertTrue(adFailed.value)
        assertFalse(adLoaded.value)
        assertEquals(null, view.adInfo)
        assertEquals(0, view.obleRiaLayout.childCount)
    }
}
