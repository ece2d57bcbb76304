/*
 * Checks how AnalyticsTracker passes screen views and events to its CynoDorService. Screen views
 * become postCynoDor page views with ClickType.COM, and events become logEvent calls with the
 * screen key and the caller's data. Each test installs a RecordingLog in the tracker's static
 * cynoDorService and sets it back to null afterwards, so calls are recorded in order and no test
 * sees another's. The last test parses a DraraVexData with Gson, passes it to
 * MainCrmUseCase.trackLiveBroadcast, and reads the product fields from the logged map.
 */
package app.crm

import app.draravex.DraraVexData
import app.repository.CynoDorService
import com.google.gson.Gson
import cynodor.ClickType
import kotlinx.coroutines.CoroutineScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class AnalyticsTrackerTest {

    /** Records what the tracker sends to the event log. */
    private class RecordingLog : CynoDorService {
        /**
         * Each postCynoDor call in order, as the page and its click type.
         */
        val pageViews = mutableListOf<Pair<String, ClickType>>()
        /**
         * Each logEvent call as the event name and its data; the coroutine scope is dropped.
         */
        val events = mutableListOf<Pair<String, Any>>()

        override fun logEvent(coroutineScope: CoroutineScope, eventNm: String, eventData: Any) {
            events += eventNm to eventData
        }

        /**
         * Headers are not checked, so an empty map is enough.
         */
        override fun getHeaders(currPage: String): HashMap<String, String> = HashMap()

        override fun postCynoDor(currPage: String, eventType: ClickType) {
            pageViews += currPage to eventType
        }
    }

    private val log = RecordingLog()

    @Before
    fun setUp() {
        // The service is a shared static field, so it is swapped in for each test and cleared in
        // tearDown.
        AnalyticsTracker.cynoDorService = log
    }

    @After
    fun tearDown() {
        AnalyticsTracker.cynoDorService = null
    }

    @Test
    fun screenViewIsPostedAsPageViewAndClickIsLoggedWithCallerKeys() {
        AnalyticsTracker.trackScreen("/native/openchat/chatlist")
        AnalyticsTracker.trackEvent(
            "/native/openchat/chatlist",
            ScreenId.OPENCHAT_LIST_CLICK.key,
            linkedMapOf<String, Any?>("cityNm" to "Seoul", "memberCnt" to 3, "chatImg" to null)
        )

        assertEquals(listOf("/native/openchat/chatlist" to ClickType.COM), log.pageViews)
        assertEquals(1, log.events.size)
        // single() also fails if more than one event was logged.
        val (name, data) = log.events.single()
        assertEquals("openchat_list_click", name)
        // Keys keep the callers' order, and a null value is still sent under its key.
        assertEquals(listOf("cityNm", "memberCnt", "chatImg"), (data as Map<*, *>).keys.toList())
        assertEquals(mapOf("cityNm" to "Seoul", "memberCnt" to 3, "chatImg" to null), data)
    }

    @Test
    fun everyEventVariantLogsTheSameKeyAndData() {
        val params = mapOf("selectCity" to "Y", "selectCreate" to "N")
        val key = ScreenId.OPENCHAT_LOCATION_SELECT_CLICK.key

        // All four entry points get the same path, key and params, and the test expects four
        // identical pairs and no page views.
        AnalyticsTracker.track("/native/openchat/locationselect", key, params)
        AnalyticsTracker.trackEvent(pageUrl = "/native/openchat/locationselect", screenId = key, params = params)
        AnalyticsTracker.logEvent(trackingName = "/native/openchat/locationselect", screenId = key, businessKeys = params)
        AnalyticsTracker.send(
            AnalyticsEvent(key).apply {
                setPath("/native/openchat/locationselect")
                putAll(params)
            }
        )

        assertEquals(List(4) { key to params }, log.events)
        assertEquals(emptyList<Pair<String, ClickType>>(), log.pageViews)
    }

    @Test
    fun screenViewWithDataAlsoLogsPageLoadEvent() {
        // With additional data, sendScreen posts the page view and also logs LOAD_PAGES with that
        // data; trackPage logs its key with an empty map.
        AnalyticsTracker.sendScreen(urlPath = "/native/login", additionalData = hashMapOf("domain" to "login.example"))
        AnalyticsTracker.trackPage("/native/raldatro", ScreenId.LOAD_HANA_ON.key)

        assertEquals(
            listOf("/native/login" to ClickType.COM, "/native/raldatro" to ClickType.COM),
            log.pageViews
        )
        assertEquals(
            listOf(
                ScreenId.LOAD_PAGES.key to mapOf("domain" to "login.example"),
                ScreenId.LOAD_HANA_ON.key to emptyMap<String, Any?>()
            ),
            log.events
        )
    }

    @Test
    fun aLiveBroadcastReportsItsFirstProductsPriceAsTheAmount() {
        val live = Gson().fromJson(
            """{"broadcastId": "B1", "broadcastName": "Spring live", "broadcastTypeCode": "LIVE", "totalDuration": "60",
               "productList": [{"productId": "P100", "productName": "Kyoto tour", "price": "399000"}]}""",
            DraraVexData::class.java
        )
        MainCrmUseCase.trackLiveBroadcast(live, 0, null)
        val data = log.events.single().second as Map<*, *>
        // The first product's price string goes into adtAmt unchanged, next to that product's name
        // and id.
        assertEquals(listOf("Kyoto tour", "399000", "P100"), listOf(data["saleProdNm"], data["adtAmt"], data["saleProdCd"]))
    }
}
