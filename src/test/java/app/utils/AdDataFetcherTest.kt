/*
 * Calls AdDataFetcher.fetchDataInfo for placements that StubServer answers from its ads data file,
 * and checks which NestAdResponseState each answer becomes: Success, InsufficientAds, or Error
 * with an ErrorCode. Both the ad server and the error log server point at the same local port, and
 * AdsManager is initialized after the properties are set. The last test reads the server's
 * error-log record to check that only a refused request is reported.
 */
package app.utils

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.ads.AdRequest
import app.ads.AdsManager
import app.error.ErrorCode
import com.obleria.sdk.model.response.NestAdResponseState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.google.gson.JsonParser
import app.util.AppUtils
import org.robolectric.shadows.ShadowLooper
import java.net.URL
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/**
 * An ad request of the in-house ad SDK (AdDataFetcher with its default connector and URL builder)
 * against the stand-in ad server, which answers from stubs/server/data/ads.json.
 */
@RunWith(RobolectricTestRunner::class)
class AdDataFetcherTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.ADS", "http://127.0.0.1:$port")
        // The error-log entry points here too, since a refused request is reported there.
        System.setProperty("server.ERROR_LOG", "http://127.0.0.1:$port")
        AdsManager.initialize(context)
    }

    @After
    fun tearDown() {
        System.clearProperty("server.ADS")
        System.clearProperty("server.ERROR_LOG")
        StubServer.stop(port)
    }

    private fun fetch(placement: String, specs: List<String>?, count: Int) = runBlocking {
        // Passes a default AdRequest; specs may be null, and adCount is how many ads are asked
        // for.
        AdDataFetcher.fetchDataInfo(context, placement, specs, AdRequest(), adCount = count)
    }

    @Test
    fun aPlacementWithAdsAnswersItsCreatives() {
        val state = fetch("placeholder_pedometer_ad_placement_code", listOf("pedometer_banner"), 2)

        assertTrue(state is NestAdResponseState.Success)
        val creatives = (state as NestAdResponseState.Success).result.creatives.orEmpty()
        // The creatives keep the order the server gave them.
        assertEquals(listOf(10002L, 10003L), creatives.map { it.adId })
        assertEquals("Walk and save", creatives[0].ctaButtons?.single()?.value)
        // Image addresses point at the local server's port.
        assertTrue(creatives[0].images!!.single().resourceUrl.startsWith("http://127.0.0.1:$port/"))
        // The answer is kept with the request in the action log entry.
        assertTrue(state.actionLog.adResponse!!.contains("pedometer_banner"))
    }

    @Test
    fun fewerAdsThanAskedStillArriveAsInsufficient() {
        // Asking for three where the placement has two gives InsufficientAds that still carries
        // both.
        val state = fetch("placeholder_pedometer_ad_placement_code", null, 3)

        assertTrue(state is NestAdResponseState.InsufficientAds)
        assertEquals(2, (state as NestAdResponseState.InsufficientAds).result.creatives?.size)
    }

    @Test
    fun anEmptyAnswerIsNoAdAndAnUnknownPlacementABadRequest() {
        val empty = fetch("placeholder_pedometer_popup_ad_placement_code", null, 1)
        assertEquals(ErrorCode.NO_ADS.code, (empty as NestAdResponseState.Error).error.code)

        // A known placement asked for a spec it does not have gives NO_ADS, not a bad request.
        val otherSpec = fetch("placeholder_splash_placement_code", listOf("no_such_spec"), 1)
        assertEquals(ErrorCode.NO_ADS.code, (otherSpec as NestAdResponseState.Error).error.code)

        val unknown = fetch("no_such_placement", null, 1)
        assertEquals(ErrorCode.BAD_REQUEST.code, (unknown as NestAdResponseState.Error).error.code)
    }

    /** A refused request is an error worth reporting: GlobalExceptionHandler sends it, encrypted, to the
     *  error log; no ads is an ordinary outcome and sends nothing. */
    @Test
    fun aRefusedRequestReachesTheErrorLogAndNoAdsDoesNot() {
        AppUtils.setUuidSystemProperties(context, "") // the log's key, as the splash sets it
        fun reports() = JsonParser.parseString(URL("http://127.0.0.1:$port/__error-logs").readText()).asJsonArray

        fetch("placeholder_pedometer_popup_ad_placement_code", null, 1)
        fetch("no_such_placement", null, 1)

        // Polls up to 100 times for the first report, idling the main looper and sleeping 50 ms
        // between checks.
        repeat(100) { if (reports().size() == 0) { ShadowLooper.idleMainLooper(); Thread.sleep(50) } }
        // Six more rounds give a second report, if one were sent, time to arrive before single()
        // checks there is exactly one.
        repeat(6) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        val report = reports().single().asString
        // The stored report is encrypted, so the placement name must not appear in it as plain
        // text.
        assertTrue(report.isNotEmpty() && !report.contains("no_such_placement"))
    }
}
