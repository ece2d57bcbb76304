/*
 * Runs CitySearchViewModel over CitySearchRepositoryImpl against a StubServer. It checks the
 * category rows the view model builds, the keyword search driven by queryFlow, and the click event
 * it sends. The search waits on the main looper's clock, so awaitUntil advances that clock in 50
 * ms steps as well as running queued work. Click events go through AnalyticsTracker's static
 * service: setUp points it at the same server, and tearDown clears it. The test reads the recorded
 * events back from the server's __events endpoint.
 */
package citysearch2

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.crm.AnalyticsTracker
import app.di.NetworkModule
import app.di.ServedClients
import app.repository.CynoDorRepositoryImpl
import app.search.model.CategoryType
import citysearch.CitySearchRepositoryImpl
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import dagger.Lazy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.net.URL
import java.time.Duration

/**
 * The city search: CitySearchViewModel with CitySearchRepositoryImpl against the stand-in server
 * (the cityCategories of data/search.json).
 */
@RunWith(RobolectricTestRunner::class)
class CitySearchViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private lateinit var viewModel: CitySearchViewModel

    @Before
    fun setUp() {
        port = StubServer.start(0)
        // The gateway and the log URL both go to the one server, so click events can be read back
        // from it.
        for (server in listOf("GW", "HANA_LOG_URL")) System.setProperty("server.$server", "http://127.0.0.1:$port")
        val clients = ServedClients(context)
        // AnalyticsTracker keeps this service in a static field that outlives the test, hence the
        // reset in tearDown.
        AnalyticsTracker.cynoDorService = CynoDorRepositoryImpl(NetworkModule.provideCynoDorService(), clients.authApi)
        viewModel = CitySearchViewModel(CitySearchRepositoryImpl(Lazy { clients.api }))
    }

    @After
    fun tearDown() {
        AnalyticsTracker.cynoDorService = null
        System.clearProperty("server.GW")
        System.clearProperty("server.HANA_LOG_URL")
        StubServer.stop(port)
    }

    /** Runs the main looper (and its clock, for the search's debounce) until [done] holds. */
    private fun awaitUntil(done: () -> Boolean) {
        // At most 200 rounds of 50 ms of looper time plus 20 ms of real sleep; it returns early
        // when done holds and otherwise just stops, leaving the asserts to fail.
        repeat(200) {
            // idleFor moves the paused looper's clock forward, so delayed tasks such as the
            // search's debounce run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * The events the server has recorded for the topic so far, as a JSON array that may be empty.
     */
    private fun events(topic: String): JsonArray =
        JsonParser.parseString(URL("http://127.0.0.1:$port/__events?topic=$topic").readText()).asJsonArray

    @Test
    fun categoriesListEachHeaderFollowedByItsPlacesTwoPerRow() {
        // With null access every category that has places is listed.
        viewModel.loadInitData(null)
        awaitUntil { viewModel.categories.value.isNotEmpty() }

        val rows = viewModel.categories.value
        // Rows alternate: a CATEGORY header, then CITY rows of two places each; an odd count
        // leaves secondPlace null, as in Okinawa's row.
        assertEquals(
            listOf(
                "CATEGORY Japan", "CITY Osaka,Tokyo", "CITY Kyushu,Sapporo", "CITY Okinawa,null",
                "CATEGORY Southeast Asia", "CITY Danang,Bangkok",
                "CATEGORY Europe", "CITY Western Europe,null",
            ),
            rows.map {
                if (it.type == CategoryType.CATEGORY) "CATEGORY ${it.category.categoryName}"
                else "CITY ${it.firstPlace?.placeName},${it.secondPlace?.placeName}"
            }
        )
        // a category without places (Oceania) shows nothing, not even its header
        assertEquals(listOf("C01", "C02", "C03"), viewModel.categoryItems.map { it.categoryId })
    }

    @Test
    fun productReviewAccessShowsOnlySinglePlaces() {
        // productReview access keeps only SINGLE places, dropping region groups such as Kyushu,
        // along with any category left with none.
        viewModel.loadInitData("productReview")
        awaitUntil { viewModel.categories.value.isNotEmpty() }

        // Flattens the two-per-row CITY rows back into one list of places.
        val places = viewModel.categories.value.filter { it.type == CategoryType.CITY }
            .flatMap { listOfNotNull(it.firstPlace, it.secondPlace) }
        assertEquals(listOf("Osaka", "Tokyo", "Sapporo", "Okinawa", "Danang", "Bangkok"), places.map { it.placeName })
        assertTrue(places.all { it.placeType == "SINGLE" })
        // Europe had only a region group, so it is left out
        assertEquals(listOf("Japan", "Southeast Asia"), viewModel.categoryItems.map { it.categoryName })
    }

    @Test
    fun aTypedKeywordFindsThePlacesOfThatNameOrCountry() {
        // nothing has been found before the first search
        assertNull(viewModel.searchResults.value)

        // Setting queryFlow starts a search once the debounce passes; "japan" finds all five
        // places of that country, so the match covers country names as well as place names.
        viewModel.queryFlow.value = "japan"
        awaitUntil { viewModel.searchResults.value != null }
        val results = viewModel.searchResults.value!!
        assertEquals(listOf("Osaka", "Tokyo", "Kyushu", "Sapporo", "Okinawa"), results.map { it.placeName })
        // getDisplayName joins place and country for a single place.
        assertEquals("Osaka, Japan", results[0].getDisplayName())
        // a region group shows its name only
        assertEquals("Kyushu", results[2].getDisplayName())

        viewModel.queryFlow.value = "bang"
        // Waits for exactly one result, since the earlier results stay in place until the new ones
        // arrive.
        awaitUntil { viewModel.searchResults.value?.size == 1 }
        assertEquals("Bangkok", viewModel.searchResults.value!!.single().placeName)
    }

    @Test
    fun aFailedSearchKeepsTheLastResults() {
        viewModel.queryFlow.value = "danang"
        awaitUntil { viewModel.searchResults.value != null }
        assertEquals(listOf("Danang"), viewModel.searchResults.value!!.map { it.placeName })

        // With the server stopped the next search fails, and searchResults is left as it was
        // rather than cleared.
        StubServer.stop(port)
        viewModel.queryFlow.value = "tokyo"
        // done never holds, so this runs all 200 rounds, giving the failed search time to finish.
        awaitUntil { false }
        assertEquals(listOf("Danang"), viewModel.searchResults.value!!.map { it.placeName })
    }

    @Test
    fun aCityClickIsLoggedWithItsPlace() {
        viewModel.loadInitData(null)
        awaitUntil { viewModel.categories.value.isNotEmpty() }
        // Row 1 is Japan's first CITY row; its second place is Tokyo.
        val tokyo = viewModel.categories.value[1].secondPlace!!

        // The country name is passed along with the place and is logged as countryNm.
        viewModel.trackCityClick(tokyo, "Japan")

        var clicks = events("HNT_LOG_CLK_01")
        // The event is sent in the background, so this polls the server up to 100 times, 50 ms
        // apart, until the topic has an entry.
        repeat(100) { if (clicks.size() == 0) { Thread.sleep(50); clicks = events("HNT_LOG_CLK_01") } }
        val click = clicks[0].asJsonObject
        assertEquals("main_place_list", click["eventNm"].asString)
        val data = click["eventData"].asJsonObject
        // orderNo 2 is Tokyo's position as the second place listed.
        assertEquals(2, data["orderNo"].asInt)
        assertEquals("Japan", data["countryNm"].asString)
        // placeType is logged as a display string rather than the SINGLE code the place carries.
        assertEquals("단일지역", data["placeType"].asString)
        assertEquals("P102", data["placeId"].asString)
        assertEquals("TYO", data["hntPlaceCd"].asString)
    }
}
